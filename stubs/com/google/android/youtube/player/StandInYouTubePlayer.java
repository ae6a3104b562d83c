// Stand-in implementation of com.google.android.youtube.player.YouTubePlayer (YouTube Android
// Player API): a clock-driven fake player, no real video. Every video lasts DURATION_MILLIS.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class StandInYouTubePlayer implements YouTubePlayer {

    /** Fixed length of every cued video. */
    static final int DURATION_MILLIS = 300000;

    private enum State { EMPTY, CUED, PLAYING, PAUSED, STOPPED, ENDED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;

    private State state = State.EMPTY;
    private String videoId;
    private int cueCount;
    private boolean startedSinceCue;
    /** Position when playback last (re)started or froze. */
    private int basePosition;
    /** uptimeMillis when playback last (re)started. */
    private long baseUptime;

    /** Styles and fullscreen flags only matter on a real screen: ignored here. */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
    }

    @Override
    public void cueVideo(final String videoId, int startTimeMillis) {
        handler.removeCallbacks(endRunnable);
        this.videoId = videoId;
        state = State.CUED;
        startedSinceCue = false;
        basePosition = clamp(startTimeMillis);
        final int cue = ++cueCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cue == cueCount && stateListener != null) stateListener.onLoading();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This stub loads any id and never reports onError, onBuffering or onAdStarted;
                // the real player answers a video it cannot play with onError.
                if (cue == cueCount && stateListener != null) stateListener.onLoaded(videoId);
            }
        });
    }

    @Override
    public void play() {
        if (state == State.EMPTY || state == State.PLAYING) return;
        if (basePosition >= DURATION_MILLIS) basePosition = 0;
        startClock();
        if (playbackListener != null) playbackListener.onPlaying();
        if (!startedSinceCue) {
            startedSinceCue = true;
            if (stateListener != null) stateListener.onVideoStarted();
        }
    }

    @Override
    public void pause() {
        if (state != State.PLAYING) return;
        freezeClock();
        state = State.PAUSED;
        if (playbackListener != null) playbackListener.onPaused();
    }

    @Override
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    @Override
    public int getDurationMillis() {
        return state == State.EMPTY ? 0 : DURATION_MILLIS;
    }

    @Override
    public int getCurrentTimeMillis() {
        if (state == State.PLAYING) {
            return clamp(basePosition + (SystemClock.uptimeMillis() - baseUptime));
        }
        return basePosition;
    }

    @Override
    public void seekToMillis(int millis) {
        if (state == State.EMPTY) return;
        basePosition = clamp(millis);
        if (state == State.PLAYING) startClock();
        if (playbackListener != null) playbackListener.onSeekTo(basePosition);
    }

    /** Called by YouTubeBaseActivity.onStop: a loaded video stops, keeping its position. */
    void stopForActivity() {
        if (state == State.EMPTY || state == State.STOPPED) return;
        freezeClock();
        state = State.STOPPED;
        if (playbackListener != null) playbackListener.onStopped();
    }

    /** Called by YouTubeBaseActivity.onDestroy: drops every pending callback. */
    void release() {
        // Calls made after this still act on the stopped player, whereas the real YouTubePlayer
        // throws IllegalStateException for calls once released.
        if (state == State.PLAYING) freezeClock();
        if (state != State.EMPTY) state = State.STOPPED;
        cueCount++;
        handler.removeCallbacksAndMessages(null);
    }

    private void startClock() {
        state = State.PLAYING;
        baseUptime = SystemClock.uptimeMillis();
        handler.removeCallbacks(endRunnable);
        handler.postAtTime(endRunnable, baseUptime + (DURATION_MILLIS - basePosition));
    }

    private void freezeClock() {
        basePosition = getCurrentTimeMillis();
        handler.removeCallbacks(endRunnable);
    }

    private void onReachedEnd() {
        if (state != State.PLAYING) return;
        basePosition = DURATION_MILLIS;
        state = State.ENDED;
        if (stateListener != null) stateListener.onVideoEnded();
    }

    private static int clamp(long millis) {
        return (int) Math.max(0, Math.min(DURATION_MILLIS, millis));
    }
}
