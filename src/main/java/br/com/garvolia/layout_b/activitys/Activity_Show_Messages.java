package br.com.garvolia.layout_b.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.garvolia.layout_b.R;

/**
 * Shows fragmentShowMessages, which reads the extra "typeMessages" from this activity's intent.
 */
public class Activity_Show_Messages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__show__messages);
    }
}
