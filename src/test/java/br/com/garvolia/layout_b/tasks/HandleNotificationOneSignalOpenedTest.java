/*
 * Robolectric tests of opening a OneSignal notification, run end to end through the SDK's
 * NotificationOpenedReceiver. Each test first fakes the app's importance in ActivityManager,
 * because the outcome turns on it. When cached, a "Vip" open is expected to start
 * Activity_Show_Fragments with bottom navigation item 2 selected. When in the foreground, it only
 * toasts verify_message plus the type. StandIns.idleUntil waits for each condition to be met.
 */
package br.com.garvolia.layout_b.tasks;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;

import com.onesignal.NotificationOpenedReceiver;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandleNotificationOneSignalOpenedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void openWhileNotInForegroundShowsTheTypeScreen() throws Exception {
        StandIns.launch(new Intent());
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        open("Vip");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Show_Fragments.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the very intent that was started, so its extras decide which tab
        // ends up selected.
        BottomNavigationView navigation = Robolectric.buildActivity(Activity_Show_Fragments.class, started).setup().get()
                .findViewById(R.id.navigation);
        // Item id 2 is what a "Vip" open is expected to select.
        StandIns.idleUntil(() -> navigation.getSelectedItemId() == 2);
    }

    @Test
    public void openWhileInForegroundOnlyToastsTheType() throws Exception {
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        open("Termos");
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.verify_message) + " Termos", ShadowToast.getTextOfLatestToast());
        // In the foreground no screen is started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void appProcess(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        // Replaces the whole process list, so this one entry alone carries the app's importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The open as the SDK's notification delivers it: a broadcast to its NotificationOpenedReceiver. */
    private void open(String type) throws Exception {
        // A random "i" gives each open a fresh notification id; the "a" object carries the data
        // whose "type" decides the toast text and the tab.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", new JSONObject().put("type", type));
        // custom goes into the payload as a JSON string, not as a nested object.
        JSONObject push = new JSONObject().put("custom", custom.toString()).put("title", "t").put("alert", "b");
        app.sendBroadcast(new Intent(app, NotificationOpenedReceiver.class)
                .putExtra("onesignal_data", push.toString()).putExtra("notificationId", 7));
    }
}
