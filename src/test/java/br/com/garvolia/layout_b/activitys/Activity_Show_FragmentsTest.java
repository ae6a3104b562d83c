/*
 * Builds the home from the intent the launcher passes on, then checks its colours, bottom icons,
 * tab fragments and push routing. open and select wrap the waits that the asynchronous menu and
 * icon loading need, and every fragment check reads whatever is in fLContainer. Each test gets
 * fresh servers from the rule, and VIP state is set through StandIns.billing before the launch.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.fragments.FragmentBuyVip;
import br.com.garvolia.layout_b.fragments.FragmentShowTerms;
import br.com.garvolia.layout_b.fragments.FragmentVideosFree;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: the home built from Realm, its tabs, and routing from a notification. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Show_FragmentsTest {

    /**
     * Reassigned by every open, so a test can open the home more than once.
     */
    private Activity_Show_Fragments home;
    private BottomNavigationView navigation;

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void homeShowsConfigsMenuAndFirstPlaylist() {
        open(new Intent());
        ImageView logo = home.findViewById(R.id.iVIcVip);
        // The logo and the container background load asynchronously, so the colour checks wait for
        // both first.
        StandIns.idleUntil(() -> logo.getDrawable() != null && home.findViewById(R.id.container).getBackground() != null);

        assertEquals(Color.parseColor("#1A237E"), home.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#283593"), ((ColorDrawable) navigation.getBackground()).getColor());
        // Menu item ids run from 1 to 3, and each icon must have been loaded as a bitmap.
        for (int item = 1; item <= 3; item++) {
            assertTrue(navigation.getMenu().findItem(item).getIcon() instanceof BitmapDrawable);
        }
        assertTrue(shown() instanceof FragmentVideosFree);
        assertEquals("PL_FREE", shown().getArguments().getString("idPlayList"));
    }

    @Test
    public void tabsForNonVipUserShowBuyVipAndTermsAndTintTheSelectedIcon() {
        open(new Intent());
        assertTrue(select(2) instanceof FragmentBuyVip);
        assertTrue(select(3) instanceof FragmentShowTerms);
        for (int item = 1; item <= 3; item++) {
            // select(3) ran last, so only item 3 has the yelow_gray tint and items 1 and 2 have
            // menu_color, each applied with MULTIPLY.
            int color = ContextCompat.getColor(home, item == 3 ? R.color.yelow_gray : R.color.menu_color);
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY),
                    navigation.getMenu().findItem(item).getIcon().getColorFilter());
        }
    }

    @Test
    public void vipTabForVipUserShowsVipPlaylist() {
        // Owned before the launch, so the launcher stores the user as VIP and tab 2 shows the VIP
        // playlist instead of the buy screen.
        StandIns.billing.addOwnedSubscription("vip_mensal");
        open(new Intent());
        Fragment videos = select(2);
        assertTrue(videos instanceof FragmentVideosFree);
        assertEquals("PL_VIP", videos.getArguments().getString("idPlayList"));
    }

    @Test
    public void videoPushOpensThePlayer() {
        open(push("Videos").putExtra("videoId", "vidFree01"));
        // The player is started asynchronously after the home is built, so the test peeks first
        // and takes the intent only once it exists.
        StandIns.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vidFree01", player.getStringExtra("videoId"));
    }

    @Test
    public void vipVideoPushForNonVipUserOnlyToasts() {
        open(push("Videos").putExtra("videoId", "vidVip01").putExtra("isVipVideo", true));
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.video_only_for_vip), ShadowToast.getTextOfLatestToast());
        // A non-VIP user gets only the toast, and no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void vipAndTermsPushesSelectTheirTabs() {
        open(push("Vip"));
        StandIns.idleUntil(() -> shown() instanceof FragmentBuyVip);
        assertEquals(2, navigation.getSelectedItemId());

        // A second home from a new launch, since open replaces both home and navigation.
        open(push("Termos"));
        StandIns.idleUntil(() -> shown() instanceof FragmentShowTerms);
        assertEquals(3, navigation.getSelectedItemId());
    }

    /** The VIP row's icon is not an image, so that item never shows: the others still work. */
    @Test
    public void tabsWorkWhileAnIconIsMissing() throws Exception {
        // A temporary copy of the served Firestore data with the VIP icon renamed to a .txt file,
        // which the home cannot decode as an image.
        File data = File.createTempFile("firestore", ".json");
        data.deleteOnExit();
        try (InputStream in = getClass().getResourceAsStream("/firestore.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Files.write(data.toPath(), json.replace("icon_vip.png", "icon_vip.txt").getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, data.getPath());
        try {
            home = Robolectric.buildActivity(Activity_Show_Fragments.class, StandIns.launch(new Intent())).setup().get();
        } finally {
            System.clearProperty(FirebaseFirestore.DATA_PROPERTY);
        }
        navigation = home.findViewById(R.id.navigation);
        // Waiting for a menu size of 3 would time out here, so the wait is on item 3 itself.
        StandIns.idleUntil(() -> navigation.getMenu().findItem(3) != null);
        assertTrue(select(3) instanceof FragmentShowTerms);
    }

    /**
     * A push is marked by isNotification plus the type that picks the target.
     */
    private static Intent push(String type) {
        return new Intent().putExtra("type", type).putExtra("isNotification", true);
    }

    /**
     * Launches with these extras and waits until all three bottom items exist before a test uses
     * them.
     */
    private void open(Intent extras) {
        home = Robolectric.buildActivity(Activity_Show_Fragments.class, StandIns.launch(extras)).setup().get();
        navigation = home.findViewById(R.id.navigation);
        StandIns.idleUntil(() -> navigation.getMenu().size() == 3);
    }

    private Fragment select(int item) {
        navigation.setSelectedItemId(item);
        // Runs the committed transaction now, so the fragment is already in fLContainer when shown
        // reads it.
        home.getSupportFragmentManager().executePendingTransactions();
        return shown();
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fLContainer);
    }
}
