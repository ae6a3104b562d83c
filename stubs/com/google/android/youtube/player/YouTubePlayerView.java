// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API):
// a black FrameLayout standing for the video; initialize() hands out a StandInYouTubePlayer.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private StandInYouTubePlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Reports on the main Looper, later: onInitializationSuccess(this, player, false), or
     * onInitializationFailure(this, DEVELOPER_KEY_INVALID) when the key is null or empty.
     * The same player is handed out again if called twice.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer.Provider provider = this;
        if (developerKey == null || developerKey.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFailure(provider,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                }
            });
            return;
        }
        if (player == null) {
            player = new StandInYouTubePlayer();
            YouTubeBaseActivity activity = findActivity(getContext());
            // A view outside any YouTubeBaseActivity still gets a player here, only unregistered,
            // so onStop and onDestroy never reach it. The real YouTubePlayerView throws
            // IllegalStateException for such a context.
            if (activity != null) activity.registerPlayer(player);
        }
        final StandInYouTubePlayer handedOut = player;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(provider, handedOut, false);
            }
        });
    }

    private static YouTubeBaseActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof YouTubeBaseActivity) return (YouTubeBaseActivity) context;
            if (!(context instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) return null;
            context = base;
        }
        return null;
    }
}
