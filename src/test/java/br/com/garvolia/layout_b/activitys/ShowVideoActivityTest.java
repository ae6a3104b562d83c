/*
 * Drives ShowVideoActivity through Robolectric's ActivityController for video vidFree01 and checks
 * playback against the SaveVideoState row that Realm keeps for each video id. save writes a
 * starting position, then open builds the activity with the video's id, likes and views extras and
 * waits until the private youTubePlayer field, read by reflection, holds a playing player. Tests
 * move the main looper's clock to let playback advance. They then read the stored position back
 * with savedTime after a pause, a stop or the video's end. The worked numbers rest on a video of
 * 300000 ms, the position the end-of-video test reaches.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.domain.realm.SaveVideoState;

import com.google.android.youtube.player.YouTubePlayer;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, its saved position, controls and statistics. */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoActivityTest {

    /**
     * Kept so a test can drive later lifecycle steps, such as pause, stop and configurationChange,
     * on the same activity that open built.
     */
    private ActivityController<ShowVideoActivity> controller;
    private ShowVideoActivity activity;
    /**
     * Read from the activity's private youTubePlayer field; null until open or a test's own wait
     * finds it set.
     */
    private YouTubePlayer player;

    @Test
    public void cuesAtSavedPositionAndPlaysWithStatistics() {
        // Saved at 60000 of 300000 ms. The player must start within a second after that point, and
        // the time label shows the 240000 ms left as 04:00, or 03:59 once a moment has played. The
        // seek bar stands at 60000 * 100 / 300000 = 20.
        save(60000);
        open();
        assertTrue(player.getCurrentTimeMillis() >= 60000 && player.getCurrentTimeMillis() < 61000);
        assertTrue(text(R.id.tv_video_time).matches("04:00|03:59"));
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.video_seek_bar)).getProgress());
        // The counts are the likes and views extras of video(), shown as given.
        assertEquals("812", text(R.id.tVLikes));
        assertEquals("15230", text(R.id.tVViews));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lLStatistics).getVisibility());
    }

    @Test
    public void pauseSavesPositionAsyncAndStopSavesItToo() {
        save(60000);
        open();
        // Five seconds of looper time pass, so the position at the pause is at least 60000 + 5000.
        idleFor(5000);
        activity.findViewById(R.id.iV_play_pause).performClick();
        int paused = player.getCurrentTimeMillis();
        assertTrue(paused >= 65000);
        // The pause writes the position asynchronously, so the test waits until the stored value
        // matches instead of reading it at once.
        StandIns.idleUntil(() -> savedTime() == paused);
        // The second click resumes play; stopping three seconds later must store the position
        // again, at least three seconds past the pause.
        activity.findViewById(R.id.iV_play_pause).performClick();
        idleFor(3000);
        controller.pause().stop();
        assertEquals(player.getCurrentTimeMillis(), savedTime());
        assertTrue(savedTime() >= paused + 3000);
    }

    @Test
    public void landscapeHidesStatisticsAndCloseFinishes() {
        open();
        // Switching to landscape and delivering the change to the running activity; the statistics
        // panel is hidden asynchronously, hence the wait.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        StandIns.idleUntil(() -> activity.findViewById(R.id.lLStatistics).getVisibility() == View.GONE);
        activity.findViewById(R.id.iv_close_video).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seekBarPercentageCountsWholeSeconds() {
        open();
        // 65400 ms and 200000 ms, counted as 65 s and 200 s, give 32.5 %, kept as 32.
        assertEquals(32, activity.getProgressPercentage(65400, 200000));
    }

    @Test
    public void positionAtVideosEndIsSavedAsZero() {
        // Five seconds before the end: six seconds of looper time carry the player to 300000 ms.
        save(295000);
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(300000, player.getCurrentTimeMillis());
        controller.pause().stop();
        // A position at the end is stored as 0, so the next open starts from the beginning rather
        // than at the end.
        assertEquals(0, savedTime());
        open();
        assertTrue(player.getCurrentTimeMillis() < 1000);
    }

    @Test
    public void seekBarMovedBeforeThePlayerIsReadyIsIgnored() {
        // resumed, not yet drawn: the player is handed out on the main looper after that
        controller = Robolectric.buildActivity(ShowVideoActivity.class, video()).create().start().resume();
        activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.video_seek_bar);
        // onKeyDown returns true, so the bar did move while the activity had no player yet.
        assertTrue(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        controller.visible();
        // Playing from under a second shows the earlier move did not seek the player once it
        // arrived.
        StandIns.idleUntil(() -> (player = ReflectionHelpers.getField(activity, "youTubePlayer")) != null && player.isPlaying());
        assertTrue(player.getCurrentTimeMillis() < 1000);
    }

    private void open() {
        // setup() runs create through visible; the player is handed out on the main looper only
        // after that, hence the wait below.
        controller = Robolectric.buildActivity(ShowVideoActivity.class, video()).setup();
        activity = controller.get();
        StandIns.idleUntil(() -> (player = ReflectionHelpers.getField(activity, "youTubePlayer")) != null && player.isPlaying());
    }

    private static Intent video() {
        return new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class)
                .putExtra("videoId", "vidFree01").putExtra("likes", "812").putExtra("views", "15230");
    }

    private static void save(int time) {
        SaveVideoState state = new SaveVideoState();
        state.setIdVideo("vidFree01");
        state.setCurrentTime(time);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(state));
    }

    private static int savedTime() {
        // Assumes the row exists; findFirst gives null for a video never saved.
        return Realm.getDefaultInstance().where(SaveVideoState.class).equalTo("idVideo", "vidFree01").findFirst().getCurrentTime();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
