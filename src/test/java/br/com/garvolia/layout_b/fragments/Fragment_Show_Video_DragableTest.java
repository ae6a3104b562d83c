/*
 * Runs the Fragment_Show_Video_Dragable activity for vidFree01 and checks its comments list
 * rVComments, its like control tVLikes and the position it saves in Realm. Where a test needs a
 * token, signIn goes through LoginActivity first. open then builds the activity fully and waits,
 * through the private youTubePlayer field, until the player plays. Comments come four to a page,
 * and a scroll to the end brings two more. A like is stored in the video's SaveVideoState row and
 * shown again on open; without a token nothing is liked, toasted or loaded.
 */
package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.LoginActivity;
import br.com.garvolia.layout_b.domain.realm.SaveVideoState;

import com.google.android.youtube.player.YouTubePlayer;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player activity with comments (OAuth client) and the like. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_Show_Video_DragableTest {

    private ActivityController<Fragment_Show_Video_Dragable> controller;
    private Fragment_Show_Video_Dragable activity;
    private RecyclerView comments;
    private TextView likes;

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void showsCommentsFourAPageAndTheNextOnScroll() {
        signIn();
        open();
        // First page: 4 comments.
        StandIns.idleUntil(() -> comments.getAdapter().getItemCount() == 4);
        boolean[] settled = {false};
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                settled[0] |= state == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // Position 3 is the last of the four; settling there asks for the next page, which brings
        // 2 more, 4 + 2 = 6.
        comments.smoothScrollToPosition(3);
        StandIns.idleUntil(() -> settled[0]);
        StandIns.idleUntil(() -> comments.getAdapter().getItemCount() == 6);
    }

    @Test
    public void dragWhileAPageIsLoadingDoesNotAskForItAgain() {
        signIn();
        // resumed, not yet drawn: the first page is on its way and the empty list stands at its bottom
        controller = Robolectric.buildActivity(Fragment_Show_Video_Dragable.class, video()).create().start().resume();
        comments = controller.get().findViewById(R.id.rVComments);
        long t = SystemClock.uptimeMillis();
        // Drags up from y 300 to 100, moving the empty list toward its bottom.
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        // the finger rests before it lifts: no fling, the list settles at once
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 100, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        // Once drawn, the page arrives; after one more second the count must still be 4, so the
        // drag did not ask for the page again.
        controller.visible();
        StandIns.idleUntil(() -> comments.getAdapter().getItemCount() >= 4);
        StandIns.idleFor(1000);
        assertEquals(4, comments.getAdapter().getItemCount());
    }

    @Test
    public void likeAnsweredWith204ShowsToastsAndSavesIt() {
        signIn();
        open();
        // The rate request is answered with 204, which gives the video_liked toast.
        likes.performClick();
        String liked = activity.getString(R.string.video_liked);
        StandIns.idleUntil(() -> liked.equals(ShadowToast.getTextOfLatestToast()));
        assertLikedState();
        // The like is written to the video's SaveVideoState row.
        assertTrue(saved().isLiked());
    }

    @Test
    public void savedLikeIsShownAgainOnOpen() {
        SaveVideoState state = new SaveVideoState();
        state.setIdVideo("vidFree01");
        state.setLiked(true);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(state));
        open();
        // The control is disabled once the stored like is applied, so the wait ends when the liked
        // state shows.
        StandIns.idleUntil(() -> !likes.isEnabled());
        assertLikedState();
    }

    @Test
    public void likeWithoutTokenIsRefusedAndNotRecorded() {
        // No signIn, so the client has no token to send.
        open();
        likes.performClick();
        StandIns.idleFor(2000);
        assertNull(ShadowToast.getTextOfLatestToast());
        // saved() is null when no row was written, hence the check before isLiked.
        assertFalse(saved() != null && saved().isLiked());
        // The comments need a token as well, so none are loaded.
        assertEquals(0, comments.getAdapter().getItemCount());
    }

    @Test
    public void positionAtVideosEndIsSavedAsZero() {
        SaveVideoState state = new SaveVideoState();
        state.setIdVideo("vidFree01");
        // 5000 ms before the 300000 ms end; six seconds of looper time reach the end, and stopping
        // there stores 0.
        state.setCurrentTime(295000);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(state));
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        controller.pause().stop();
        assertEquals(0, saved().getCurrentTime());
    }

    @Test
    public void seekBarAndRotationBeforeThePlayerIsReadyAreIgnored() {
        // resumed, not yet drawn: the player is handed out on the main looper after that
        controller = Robolectric.buildActivity(Fragment_Show_Video_Dragable.class, video()).create().start().resume();
        activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.video_seek_bar);
        assertTrue(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        // The key press and the rotation both come before the player is handed out; afterwards it
        // must play from under a second.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.visible();
        StandIns.idleUntil(() -> {
            YouTubePlayer player = ReflectionHelpers.getField(activity, "youTubePlayer");
            return player != null && player.isPlaying() && player.getCurrentTimeMillis() < 1000;
        });
    }

    /** The app's way to a token: LoginActivity receives Google's redirect with the code. */
    private static void signIn() {
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("br.com.garvolia.layout_b:/oauth2redirect?code=4/stand-in-code"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, redirect).setup().get();
        // The token is used only after LoginActivity finishes, so the test waits for that before
        // going on.
        StandIns.idleUntil(login::isFinishing);
    }

    private void open() {
        controller = Robolectric.buildActivity(Fragment_Show_Video_Dragable.class, video()).setup();
        activity = controller.get();
        comments = activity.findViewById(R.id.rVComments);
        likes = activity.findViewById(R.id.tVLikes);
        StandIns.idleUntil(() -> {
            YouTubePlayer player = ReflectionHelpers.getField(activity, "youTubePlayer");
            return player != null && player.isPlaying();
        });
    }

    private static Intent video() {
        return new Intent(RuntimeEnvironment.getApplication(), Fragment_Show_Video_Dragable.class)
                .putExtra("videoId", "vidFree01").putExtra("likes", "812").putExtra("views", "15230");
    }

    private void assertLikedState() {
        // Index 0 of getCompoundDrawables is the left drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.ic_liked, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(Color.BLUE, likes.getCurrentTextColor());
    }

    private static SaveVideoState saved() {
        return Realm.getDefaultInstance().where(SaveVideoState.class).equalTo("idVideo", "vidFree01").findFirst();
    }
}
