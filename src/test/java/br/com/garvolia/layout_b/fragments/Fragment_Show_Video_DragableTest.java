package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.LoginActivity;
import br.com.garvolia.layout_b.domain.realm.SaveVideoState;

import com.google.android.youtube.player.YouTubePlayer;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the player activity with comments (OAuth client) and the like. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_Show_Video_DragableTest {

    private Fragment_Show_Video_Dragable activity;
    private RecyclerView comments;
    private TextView likes;

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void showsCommentsFourAPageAndTheNextOnScroll() {
        signIn();
        open();
        StandIns.idleUntil(() -> comments.getAdapter().getItemCount() == 4);
        boolean[] settled = {false};
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                settled[0] |= state == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        comments.smoothScrollToPosition(3);
        StandIns.idleUntil(() -> settled[0]);
        StandIns.idleUntil(() -> comments.getAdapter().getItemCount() == 6);
    }

    @Test
    public void likeAnsweredWith204ShowsToastsAndSavesIt() {
        signIn();
        open();
        likes.performClick();
        String liked = activity.getString(R.string.video_liked);
        StandIns.idleUntil(() -> liked.equals(ShadowToast.getTextOfLatestToast()));
        assertLikedState();
        assertTrue(saved().isLiked());
    }

    @Test
    public void savedLikeIsShownAgainOnOpen() {
        SaveVideoState state = new SaveVideoState();
        state.setIdVideo("vidFree01");
        state.setLiked(true);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(state));
        open();
        StandIns.idleUntil(() -> !likes.isEnabled());
        assertLikedState();
    }

    @Test
    public void likeWithoutTokenIsRefusedAndNotRecorded() {
        open();
        likes.performClick();
        long until = SystemClock.uptimeMillis() + 2000;
        StandIns.idleUntil(() -> SystemClock.uptimeMillis() >= until);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(saved() != null && saved().isLiked());
        assertEquals(0, comments.getAdapter().getItemCount());
    }

    /** The app's way to a token: LoginActivity receives Google's redirect with the code. */
    private static void signIn() {
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("br.com.garvolia.layout_b:/oauth2redirect?code=4/stand-in-code"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, redirect).setup().get();
        StandIns.idleUntil(login::isFinishing);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fragment_Show_Video_Dragable.class)
                .putExtra("videoId", "vidFree01").putExtra("likes", "812").putExtra("views", "15230");
        activity = Robolectric.buildActivity(Fragment_Show_Video_Dragable.class, intent).setup().get();
        comments = activity.findViewById(R.id.rVComments);
        likes = activity.findViewById(R.id.tVLikes);
        StandIns.idleUntil(() -> {
            YouTubePlayer player = ReflectionHelpers.getField(activity, "youTubePlayer");
            return player != null && player.isPlaying();
        });
    }

    private void assertLikedState() {
        assertEquals(R.drawable.ic_liked, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(Color.BLUE, likes.getCurrentTextColor());
    }

    private static SaveVideoState saved() {
        return Realm.getDefaultInstance().where(SaveVideoState.class).equalTo("idVideo", "vidFree01").findFirst();
    }
}
