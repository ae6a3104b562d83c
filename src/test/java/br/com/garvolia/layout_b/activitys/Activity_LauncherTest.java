/*
 * Drives the launcher through StandIns.launch and checks both the intent it passes to the home and
 * what it has written to Realm. Each test gets freshly started servers from the rule, and billing
 * and Firestore responses are changed through StandIns.billing and a system property. One test
 * also simulates OneSignal's late registration by calling its static methods.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.Intent;

import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.domain.realm.Configs;
import br.com.garvolia.layout_b.domain.realm.MenuList;
import br.com.garvolia.layout_b.domain.realm.User;

import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher stores what Firestore and billing answer, then opens the home. */
@RunWith(RobolectricTestRunner.class)
public class Activity_LauncherTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void storesMenuConfigsAndUserThenOpensHomeWithPushExtras() {
        // The launcher must pass type, videoId and both flags through unchanged, while abrir
        // reaches the home renamed as goToFragment.
        Intent home = StandIns.launch(new Intent().putExtra("type", "Videos").putExtra("videoId", "vidVip01")
                .putExtra("isVipVideo", true).putExtra("isNotification", true).putExtra("abrir", "vip"));

        assertEquals(Activity_Show_Fragments.class.getName(), home.getComponent().getClassName());
        assertEquals("Videos", home.getStringExtra("type"));
        assertEquals("vidVip01", home.getStringExtra("videoId"));
        assertTrue(home.getBooleanExtra("isVipVideo", false));
        assertTrue(home.getBooleanExtra("isNotification", false));
        assertEquals("vip", home.getStringExtra("goToFragment"));

        Realm realm = Realm.getDefaultInstance();
        // The three menu rows and four colour configs come from the served Firestore data.
        assertEquals(3, realm.where(MenuList.class).findAll().size());
        assertEquals("#1A237E", config(realm, "status_bar"));
        assertEquals("#283593", config(realm, "tool_bar"));
        assertEquals("#283593", config(realm, "menu_bottom"));
        assertEquals("#212121", config(realm, "text_color"));
        assertFalse(realm.where(User.class).findFirst().isVip());
    }

    @Test
    public void userIsVipOnlyWhileOwningTheVipSubscription() {
        // With vip_anual alone the user stays non-VIP; once vip_mensal is added, the next launch
        // stores the user as VIP.
        StandIns.billing.addOwnedSubscription("vip_anual");
        StandIns.launch(new Intent());
        assertFalse(Realm.getDefaultInstance().where(User.class).findFirst().isVip());

        StandIns.billing.addOwnedSubscription("vip_mensal");
        StandIns.launch(new Intent());
        assertTrue(Realm.getDefaultInstance().where(User.class).findFirst().isVip());
    }

    @Test
    public void withFirestoreUnreachableOpensHomeWithWhatAnEarlierLaunchStored() {
        StandIns.launch(new Intent());
        // The first launch stores the menu and configs, and pointing the Firestore data at a
        // missing file then makes the second launch rely on them.
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, "no-such-firestore.json");
        try {
            Intent home = StandIns.launch(new Intent());
            assertEquals(Activity_Show_Fragments.class.getName(), home.getComponent().getClassName());
        } finally {
            // Cleared in finally so the missing file cannot affect later tests.
            System.clearProperty(FirebaseFirestore.DATA_PROPERTY);
        }
    }

    @Test
    public void pushIdThatComesAfterTheUserWasSavedReplacesThePlaceholder() {
        StandIns.launch(new Intent());
        // Before OneSignal responds, the saved user has the id 1.
        assertEquals("1", Realm.getDefaultInstance().where(User.class).findFirst().getId());
        // OneSignal's registration answers now, as its server would
        ReflectionHelpers.callStaticMethod(OneSignal.class, "saveUserId", ClassParameter.from(String.class, "player-1"));
        ReflectionHelpers.callStaticMethod(OneSignal.class, "fireIdsAvailableCallback");
        StandIns.idleUntil(() -> "player-1".equals(Realm.getDefaultInstance().where(User.class).findFirst().getId()));
        // The id is replaced in place: there is still one User row, and its OneSignal id is set as
        // well.
        assertEquals(1, Realm.getDefaultInstance().where(User.class).findAll().size());
        assertEquals("player-1", Realm.getDefaultInstance().where(User.class).findFirst().getOneSignalId());
    }

    private static String config(Realm realm, String id) {
        return realm.where(Configs.class).equalTo("id", id).findFirst().getValue();
    }
}
