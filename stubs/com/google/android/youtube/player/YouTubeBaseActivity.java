// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API):
// an Activity that stops its YouTubePlayerViews' players in onStop and releases them in onDestroy.
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {

    private final List<StandInYouTubePlayer> players = new ArrayList<StandInYouTubePlayer>();

    void registerPlayer(StandInYouTubePlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    @Override
    protected void onStop() {
        // A player with a video reports onStopped() right here, synchronously.
        for (StandInYouTubePlayer player : new ArrayList<StandInYouTubePlayer>(players)) {
            player.stopForActivity();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (StandInYouTubePlayer player : players) {
            player.release();
        }
        players.clear();
        super.onDestroy();
    }
}
