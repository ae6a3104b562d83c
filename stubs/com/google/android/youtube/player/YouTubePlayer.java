// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API):
// only the members this app calls. The implementation is StandInYouTubePlayer.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Lets the player control the screen orientation when going full screen. */
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    /**
     * This stub lists fewer reasons than the player API's ErrorReason, which also has others, such
     * as PLAYER_VIEW_TOO_SMALL.
     */
    enum ErrorReason { EMBEDDING_DISABLED, NETWORK_ERROR, NOT_PLAYABLE, INTERNAL_ERROR, UNKNOWN }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void addFullscreenControlFlag(int flag);

    void setFullscreenControlFlags(int flags);

    void cueVideo(String videoId, int startTimeMillis);

    void play();

    void pause();

    boolean isPlaying();

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);
}
