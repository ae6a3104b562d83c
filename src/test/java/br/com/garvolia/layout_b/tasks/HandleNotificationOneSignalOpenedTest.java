package br.com.garvolia.layout_b.tasks;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;

import com.onesignal.NotificationOpenedReceiver;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandleNotificationOneSignalOpenedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openWhileNotRunningShowsTheTypeScreen() throws Exception {
        runningProcess("com.android.systemui");
        open("Vip");
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Show_Fragments.class.getName(), started.getComponent().getClassName());
        assertEquals("Vip", started.getAction());
    }

    @Test
    public void openWhileRunningOnlyToastsTheType() throws Exception {
        runningProcess(app.getPackageName());
        open("Termos");
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.verify_message) + " Termos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void runningProcess(String name) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The open as the SDK's notification delivers it: a broadcast to its NotificationOpenedReceiver. */
    private void open(String type) throws Exception {
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", new JSONObject().put("type", type));
        JSONObject push = new JSONObject().put("custom", custom.toString()).put("title", "t").put("alert", "b");
        app.sendBroadcast(new Intent(app, NotificationOpenedReceiver.class)
                .putExtra("onesignal_data", push.toString()).putExtra("notificationId", 7));
    }
}
