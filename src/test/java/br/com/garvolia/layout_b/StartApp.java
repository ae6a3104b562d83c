/*
 * Launches the app against the test servers and waits until the home has three bottom items and at
 * least one playlist row. It then prints each item's menu name and each row's title, likes and
 * views.
 */
package br.com.garvolia.layout_b;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;
import br.com.garvolia.layout_b.domain.realm.MenuList;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the app in Robolectric, served by the stand-ins, printing its home screen.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This class has no StandIns rule, so the servers are started by hand here and stopped in
        // the finally block even when a step throws.
        StandIns.serve();
        try {
            Activity_Show_Fragments home = Robolectric.buildActivity(Activity_Show_Fragments.class,
                    StandIns.launch(new Intent())).setup().get();
            BottomNavigationView navigation = home.findViewById(R.id.navigation);
            RecyclerView rows = home.findViewById(R.id.rVListVideosFree);
            // Both conditions are needed because the menu and the list are filled in separately.
            StandIns.idleUntil(() -> navigation.getMenu().size() == 3 && rows.getChildCount() > 0);

            System.out.println("Home screen");
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                MenuItem item = navigation.getMenu().getItem(i);
                // A bottom item's id is the order value of its MenuList row in Realm.
                MenuList row = Realm.getDefaultInstance().where(MenuList.class).equalTo("order", item.getItemId()).findFirst();
                System.out.println("  bottom item " + item.getItemId() + ": " + row.getMenu_name() + (item.isChecked() ? " (selected)" : ""));
            }
            // Only the rows currently laid out as children are printed, not every item in the
            // adapter.
            for (int i = 0; i < rows.getChildCount(); i++) {
                System.out.println("  " + text(rows.getChildAt(i).findViewById(R.id.tVTitle))
                        + " | likes " + text(rows.getChildAt(i).findViewById(R.id.tv_likes))
                        + " | views " + text(rows.getChildAt(i).findViewById(R.id.tVVideoViews)));
            }
        } finally {
            StandIns.stop();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
