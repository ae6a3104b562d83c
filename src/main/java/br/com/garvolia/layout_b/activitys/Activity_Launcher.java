/*
 * Startup screen: it builds a PresenterLauncher with itself as the view, gives it this activity as
 * context plus the launch intent's extras, and asks it to start in-app billing; on destroy it asks
 * the presenter to tear the service down.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.presenters.PresenterLauncher;
import br.com.garvolia.layout_b.R;

import com.android.vending.billing.IInAppBillingService;

public class Activity_Launcher extends AppCompatActivity implements MVP.ViewLauncher{
    private static final String TAG = "Activity_Launcher";
    private MVP.PresenterLauncher presenterLauncher;
    private ServiceConnection mServiceConn;
    private IInAppBillingService mService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__launcher);

        presenterLauncher = new PresenterLauncher(this);
        presenterLauncher.setContext(this);
        presenterLauncher.setBundle(getIntent().getExtras());
        presenterLauncher.getmServiceConn(mServiceConn);
        presenterLauncher.getmService(mService);
        // Called last, after the context and extras are in place on the presenter.
        presenterLauncher.startIInAppBilling();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterLauncher.destroyService();
    }

}
