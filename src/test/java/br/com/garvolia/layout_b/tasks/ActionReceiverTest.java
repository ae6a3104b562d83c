/*
 * Robolectric tests of ActionReceiver. Each sends it an Intent with an "action" extra, drains the
 * main Looper, then reads what the shadow Application recorded. Whether MyApplication was last
 * told activityPaused or activityResumed decides the case. When paused, an Activity_Launcher start
 * is expected, with isNotification true and an "abrir" extra. When resumed, no start is expected.
 */
package br.com.garvolia.layout_b.tasks;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import br.com.garvolia.layout_b.activitys.Activity_Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void vipActionOpensLauncherOnVipWhenNothingIsVisible() {
        MyApplication.activityPaused();
        assertLauncherOpensWith("vip", "vip");
    }

    @Test
    public void otherActionOpensLauncherPlainly() {
        MyApplication.activityPaused();
        // Any action other than "vip" is expected to map to abrir "abrir"; "novidade" covers that
        // case.
        assertLauncherOpensWith("abrir", "novidade");
    }

    @Test
    public void whileAnActivityIsVisibleNothingOpensButDialogsClose() {
        MyApplication.activityResumed();
        for (String action : new String[]{"vip", "novidade"}) {
            receive(action);
            // getNextStartedActivity takes the started intent off the queue, so each pass of the
            // loop sees only its own broadcast.
            assertNull(action, shadowOf(app).getNextStartedActivity());
        }
    }

    private void assertLauncherOpensWith(String abrir, String action) {
        receive(action);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals(abrir, started.getStringExtra("abrir"));
        assertTrue(started.getBooleanExtra("isNotification", false));
    }

    /** Broadcasts the action to the receiver, and checks it closed the system dialogs. */
    private void receive(String action) {
        app.sendBroadcast(new Intent(app, ActionReceiver.class).putExtra("action", action));
        // Runs the receiver, which the broadcast only queues on the main Looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, last.getAction());
    }
}
