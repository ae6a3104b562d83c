/*
 * Robolectric tests of MyCustomOneSignalReceivedMessage handling an incoming push. It is expected
 * to store the push as a MessagesRealm row and raise a per-type MessagesReceivedCount. It also
 * posts a notification on the channel named after the type, whose tap opens Activity_Launcher. The
 * push helper hands a raw FCM receive broadcast to the OneSignal SDK, takes the service Intent the
 * SDK starts, and runs the service with it by hand. Results are then read from Realm and from the
 * shadow NotificationManager.
 */
package br.com.garvolia.layout_b.tasks;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Launcher;
import br.com.garvolia.layout_b.domain.realm.MessagesRealm;
import br.com.garvolia.layout_b.domain.realm.MessagesReceivedCount;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCustomOneSignalReceivedMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushIsStoredCountedAndNotifiedOpeningTheLauncher() throws Exception {
        String id = push("Videos", "Novo video", "Assista agora");
        MessagesRealm message = Realm.getDefaultInstance().where(MessagesRealm.class).equalTo("id", id).findFirst();
        assertEquals("Videos", message.getType());
        assertEquals("Novo video", message.getTitle());
        assertEquals("Assista agora", message.getMesage());
        // The stored date is only checked for its shape: a four-digit year, then two-digit month,
        // day, hour, minute and second.
        assertTrue(message.getDate().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, count("Videos"));

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Videos", notification.getChannelId());
        assertEquals("Novo video", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Assista agora", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent reads the Intent wrapped in the notification's PendingIntent without
        // sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_Launcher.class.getName(), tap.getComponent().getClassName());
        assertEquals("Videos", tap.getStringExtra("type"));
        // videoId and isVip pass from the push data to the tap Intent; isVip arrives as the string
        // "true" and leaves as the boolean isVipVideo.
        assertEquals("vidFree01", tap.getStringExtra("videoId"));
        assertTrue(tap.getBooleanExtra("isVipVideo", false));
        assertTrue(tap.getBooleanExtra("isNotification", false));
    }

    @Test
    public void unreadCountGrowsPerTypeAndEachNotificationOpensItsOwnPush() throws Exception {
        push("Videos", "a", "a");
        push("Videos", "b", "b");
        push("Vip", "c", "c");
        // Counts are kept per type: two Videos pushes give 2 and the one Vip push gives 1.
        assertEquals(2, count("Videos"));
        assertEquals(1, count("Vip"));

        List<Notification> posted = notifications();
        assertEquals(3, posted.size());
        for (Notification notification : posted) {
            // Matching channel and type per notification catches a tap Intent shared or
            // overwritten across the three pushes.
            assertEquals(notification.getChannelId(), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("type"));
        }
    }

    @Test
    public void pushWithoutDataIsStoredAndNotifiedToo() throws Exception {
        String id = push(null, "Aviso", "Sem dados");
        assertEquals("Aviso", Realm.getDefaultInstance().where(MessagesRealm.class).equalTo("id", id).findFirst().getTitle());
        // A push without data is counted under the empty type.
        assertEquals(1, count(""));
    }

    /** Delivers the push as FCM does (with no data for a null type), runs the extender service the SDK starts; answers the notification id. */
    private String push(String type, String title, String body) throws Exception {
        String id = UUID.randomUUID().toString();
        // A null type leaves data null, and putOpt then leaves the "a" key out entirely.
        JSONObject data = type == null ? null : new JSONObject().put("type", type).put("videoId", "vidFree01").put("isVip", "true");
        // The app's package as category is what an FCM receive intent filter matches on.
        Intent fcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("custom", new JSONObject().put("i", id).putOpt("a", data).toString())
                .putExtra("title", title).putExtra("alert", body).putExtra("pri", "10");
        app.sendOrderedBroadcast(fcm, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services instead of running them, so the Intent the SDK
        // started is taken here and given to the service built below.
        Intent extender = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyCustomOneSignalReceivedMessage.class, extender).create().startCommand(0, 1);
        // the message is stored before the notification is posted
        StandIns.idleUntil(() -> notifications().stream().anyMatch(
                n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        return id;
    }

    private List<Notification> notifications() {
        // Every notification currently posted through the NotificationManager in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static int count(String type) {
        // Throws NullPointerException when no count row exists for the type.
        return Realm.getDefaultInstance().where(MessagesReceivedCount.class).equalTo("type", type).findFirst().getCount();
    }
}
