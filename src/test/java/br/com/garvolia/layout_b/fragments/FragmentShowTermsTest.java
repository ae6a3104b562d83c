package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.webkit.WebView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terms tab shows the url_termos of the row "Termos e condições". Its default-site
 * branch is not tested: the home shows this fragment only for that row, so the row always exists.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentShowTermsTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void termsTabLoadsTheTermsUrl() {
        Activity_Show_Fragments home = Robolectric.buildActivity(Activity_Show_Fragments.class,
                StandIns.launch(new Intent())).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        StandIns.idleUntil(() -> navigation.getMenu().size() == 3);
        navigation.setSelectedItemId(3);
        home.getSupportFragmentManager().executePendingTransactions();

        WebView terms = home.findViewById(R.id.wVTermos);
        assertEquals("https://www.company-site.example/termos", shadowOf(terms).getLastLoadedUrl());
    }
}
