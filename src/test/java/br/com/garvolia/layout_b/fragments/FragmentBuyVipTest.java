/*
 * Opens Activity_Show_Fragments, moves to the VIP tab and taps FragmentBuyVip's buy button, then
 * plays back the store's answer through onActivityResult and checks the Realm User row. buy
 * returns the IntentSender request the tap launched, and each test answers it under the same
 * request code, 1001. A paid result marks the user VIP and finishes the home; a canceled one
 * changes neither.
 */
package br.com.garvolia.layout_b.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;
import br.com.garvolia.layout_b.domain.realm.User;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying the VIP subscription from the home's VIP tab. */
@RunWith(RobolectricTestRunner.class)
public class FragmentBuyVipTest {

    private Activity_Show_Fragments home;

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void paidPurchaseMarksUserVipAndFinishes() {
        IntentSenderRequest request = buy();
        assertEquals(1001, request.requestCode);
        // The IntentSender wraps a PendingIntent; its saved Intent carries the product id and the
        // subscription type the flow was asked for.
        Intent flow = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        assertEquals("vip_mensal", flow.getStringExtra("sku"));
        assertEquals("subs", flow.getStringExtra("type"));

        // The RESULT_OK data comes from StandIns.billing.completePurchase for the same product.
        shadowOf(home).callOnActivityResult(1001, Activity.RESULT_OK, StandIns.billing.completePurchase("vip_mensal"));
        assertTrue(user().isVip());
        assertTrue(home.isFinishing());
    }

    @Test
    public void canceledPurchaseLeavesUserNotVip() {
        buy();
        // The Play store answers a purchase the user gave up with RESPONSE_CODE 1 (user canceled).
        shadowOf(home).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertFalse(user().isVip());
        assertFalse(home.isFinishing());
    }

    /** Opens the home, selects the VIP tab, waits for billing to bind and taps the buy button. */
    private IntentSenderRequest buy() {
        home = Robolectric.buildActivity(Activity_Show_Fragments.class, StandIns.launch(new Intent())).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // The menu is filled asynchronously; selecting before all three items exist would select
        // nothing.
        StandIns.idleUntil(() -> navigation.getMenu().size() == 3);
        // 2 is the id of the item to select, not a position.
        navigation.setSelectedItemId(2);
        // Runs the fragment swap at once so the container check below sees FragmentBuyVip.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fLContainer) instanceof FragmentBuyVip);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_buy_vip).performClick();
        // The last IntentSender the home launched, which the tests read as the purchase flow.
        return shadowOf(home).getLastIntentSenderRequest();
    }

    private static User user() {
        // Reads the first User row; the tests treat it as the only one.
        return Realm.getDefaultInstance().where(User.class).findFirst();
    }
}
