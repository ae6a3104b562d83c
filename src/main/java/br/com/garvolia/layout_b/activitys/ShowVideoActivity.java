/*
 * Plays one YouTube video in a chromeless player with a custom seek bar, play/pause and close
 * buttons, and remembers the playback position per video in Realm. onCreate reads the video id and
 * statistics from the intent extras, then getVideoStateIfExists loads any saved position into
 * VIDEO_TIME and calls initViews, which starts asynchronous player initialization.
 * onInitializationSuccess cues the video at that position, onLoaded starts playback, and onPlaying
 * starts a 100 ms handler loop that refreshes the remaining-time label and the seek bar. Pausing,
 * stopping and closing record the current position and write it back to Realm. youTubePlayer stays
 * null until initialization succeeds, and the Realm instance opened at startup is shared by both
 * save methods until onDestroy closes it.
 */
package br.com.garvolia.layout_b.activitys;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.abstract_class.YouTubeFailureRecoveryActivity;
import br.com.garvolia.layout_b.domain.realm.SaveVideoState;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

/**
 * Acts as both the player's initialization listener and the owner of the playback and state
 * listeners below, so every callback shares these fields.
 */
public class ShowVideoActivity extends YouTubeFailureRecoveryActivity {
    private YouTubePlayerView youTubePlayerView;
    private String videoId;
    /**
     * Position in milliseconds. It comes from Realm at startup, from the player on start, pause or
     * stop, and is reset to 0 at the end. It is passed to cueVideo as the start offset.
     */
    private int VIDEO_TIME;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayer youTubePlayer;
    private static final String TAG = "FragmentShowVideoActivi";
    private YouTubeStatePlayer youTubeStatePlayer;
    private MyPlaybackEventListener myPlaybackEventListener;
    private String nextPageToken = "0";
    private SeekBar video_seek_bar;
    private TextView tv_video_time;
    /**
     * Created in initViews on the main thread, so the refresh runnable and posted icon updates run
     * there. It is null before initViews runs.
     */
    private Handler mHandler = null;
    private boolean isCatchComments = false;
    private Realm realm;
    private String likes;
    private String views;
    private ImageView iV_play_pause;
    private ConstraintLayout lLStatistics;
    private boolean isFullScreen;
    private String likeOrDeslike;
    private TextView tVLikes;
    private ImageView iv_close_video;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        //Pegando extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("videoId");
            likes = extras.getString("likes");
            views = extras.getString("views");
        }
        // Must come after the extras are read because the Realm query filters by videoId. It also
        // calls initViews, so the views and player exist only after this call.
        getVideoStateIfExists();
    }

    private void initViews() {
        mHandler = new Handler();
        youTubePlayerView = findViewById(R.id.videoView1);
        // Initialization is asynchronous and reports back to this activity through
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        youTubeStatePlayer = new YouTubeStatePlayer();
        myPlaybackEventListener = new MyPlaybackEventListener();


        video_seek_bar = findViewById(R.id.video_seek_bar);
        video_seek_bar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // A maximum of 100 makes progress a percentage, which is the unit used by
        // getProgressPercentage and onProgressChanged.
        video_seek_bar.setMax(100);


        tv_video_time = findViewById(R.id.tv_video_time);
        lLStatistics = findViewById(R.id.lLStatistics);
        tVLikes = findViewById(R.id.tVLikes);
        tVLikes.setText(likes);
        TextView tVViews = findViewById(R.id.tVViews);
        tVViews.setText(views);

        iV_play_pause = findViewById(R.id.iV_play_pause);
        iv_close_video = findViewById(R.id.iv_close_video);
        // Pausing before finishing triggers the playback listener's onPaused, which records and
        // saves the position. Before initialization the activity just closes.
        this.iv_close_video.setOnClickListener(view -> {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
                this.finish();
            } else {
                this.finish();
            }
        });

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {

        this.youTubePlayer = youTubePlayer;

        // Chromeless hides the player's own controls, so in portrait the seek bar and play/pause
        // icon are the only controls.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        youTubePlayer.setPlaybackEventListener(myPlaybackEventListener);
        youTubePlayer.setPlayerStateChangeListener(youTubeStatePlayer);
        youTubePlayer.addFullscreenControlFlag(8);
        // This flag lets the player change the screen orientation when it enters or leaves
        // fullscreen.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);

        // A restored player keeps its own state, so cueing again would reset the position.
        // cueVideo loads without playing, and playback starts in onLoaded.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId, VIDEO_TIME);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog with request code 1. Other errors only show
        // a toast, and the player stays null.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)",
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Hands the view to the base class as the player provider and refreshes the field at the
        // same time.
        return youTubePlayerView = findViewById(R.id.videoView1);
    }

    public void toucOnPlayerShowControl(View view) {
        Toast.makeText(view.getContext(), "cliquei no player", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles playback and swaps the icon to match. Taps before the player exists do nothing.
     */
    public void playOrPause(View view) {
        if (view.getId() == R.id.iV_play_pause) {
            if (youTubePlayer != null && !youTubePlayer.isPlaying()) {
                youTubePlayer.play();
                iV_play_pause.setImageResource(R.drawable.ic_pause);
            } else if (youTubePlayer != null) {
                youTubePlayer.pause();
                iV_play_pause.setImageResource(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The handler is bound to the main thread here, so the posted blocks change views and
        // player style on that thread even though a new thread posts them.
        Handler handler = new Handler();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            new Thread(() -> {
                handler.post(() -> {
                    // isFullScreen must change before showOrHideLoading runs, because that method
                    // hides the statistics whenever it is true. Portrait with (false, true) shows
                    // them again.
                    isFullScreen = false;
                    this.showOrHideLoading(false, true);
                    // The player is null until initialization succeeds.
                    if (youTubePlayer != null) this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                });
            }).start();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new Thread(() -> {
                handler.post(() -> {
                    // Landscape hides the statistics, and the minimal style brings back the
                    // player's own controls.
                    isFullScreen = true;
                    this.showOrHideLoading(false, false);
                    if (youTubePlayer != null) this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                });
            }).start();
        }
    }

    /**
     * Veririca no Realm se tem o video , se tiver vai dar o tempo de execução
     */
    private void getVideoStateIfExists() {
        try {
            // This instance is kept in the field, reused by both save methods and closed in onDestroy.
            realm = Realm.getDefaultInstance();
            // findFirst returns null when no row has this id, and that case starts the video from
            // 0.
            SaveVideoState saveVideoState = realm.where(SaveVideoState.class).equalTo("idVideo", videoId).findFirst();

            if (saveVideoState != null) {
                VIDEO_TIME = saveVideoState.getCurrentTime();
            } else {
                VIDEO_TIME = 0;
            }
        } catch (NullPointerException pointerException) {
            Log.i(TAG, "getVideoStateIfExists: ERROR = " + pointerException.getMessage());
        }
        initViews();
    }

    /**
     * Salvar quando o usuario pausar
     */
    private void saveCuurentTimeVideoToRealm() {
        try {
            SaveVideoState saveVideoState = new SaveVideoState();
            saveVideoState.setIdVideo(videoId);
            saveVideoState.setCurrentTime(VIDEO_TIME);
            // The write runs on a background thread, and the success or error callback logs on
            // this thread. copyToRealmOrUpdate replaces any existing row with the same primary key
            // instead of adding another.
            realm.executeTransactionAsync(tRealm -> {
                tRealm.copyToRealmOrUpdate(saveVideoState);
            }, () -> {
                Log.i(TAG, "onSuccess: Realm Gravou Novo Objeto video");
            }, error -> {
                Log.e(TAG, "onError: Realm  Novo Objeto ERROR = " + error.getMessage());
            });
        } catch (RealmException rE) {
            Log.e(TAG, "saveCuurentTimeVideoToRealm: ERRO = " + rE.getMessage());
        }
    }

    /**
     * Salvar quando o usuario parar o video por completo
     */
    private void saveCurrentTimeVideoToRelamOnStop() {
        try {
            SaveVideoState saveVideoState = new SaveVideoState();
            saveVideoState.setIdVideo(videoId);
            saveVideoState.setCurrentTime(VIDEO_TIME);
            // Unlike the pause path, this transaction blocks the calling thread until the write
            // commits.
            realm.executeTransaction(tRealm -> {
                tRealm.copyToRealmOrUpdate(saveVideoState);
            });
        } catch (RealmException rE) {
            Log.e(TAG, "saveCuurentTimeVideoToRealm: ERRO = " + rE.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // Closes the instance opened in getVideoStateIfExists. After this the save methods can no
        // longer use it.
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: ");
        if (youTubePlayer != null) {
            // Stopping the activity stops the player, so either way the next tap plays.
            if (!youTubePlayer.isPlaying()) {
                iV_play_pause.setImageResource(R.drawable.ic_play);
            } else {
                iV_play_pause.setImageResource(R.drawable.ic_play);
            }
        }
        // Stops the refresh loop while the activity is hidden. onPlaying starts it again.
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Controlador do seekBar
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The player is null until initialization succeeds.
            if (fromUser && youTubePlayer != null) {
                // Maps the percentage back to milliseconds. For example, a 200000 ms video at
                // progress 25 seeks to 50000 ms. The product is computed in long before the int
                // cast.
                long total = youTubePlayer.getDurationMillis();
                long current = (total * progress / 100);
                youTubePlayer.seekToMillis((int) current);
                Log.i(TAG, "onProgressChanged: Fui eu ");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Remove callbacks that will otherwise interfere
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restart callbacks
            mHandler.postDelayed(runnable, 100);
        }
    };


    /*********************************************************************
     * Executor de  displayCurrentTime
     */
    private Runnable runnable = new Runnable() {
        // Reposts itself every 100 ms and keeps running until a removeCallbacks call cancels it.
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * mostrar current time e controlar seekbar
     */
    private void displayCurrentTime() {

        if (youTubePlayer == null) return;

        // Shows the remaining time, not the elapsed time. For example, with a 3725000 ms duration
        // at position 0 the label reads 1:02:05.
        String formattedTime = formatTime(youTubePlayer.getDurationMillis() - youTubePlayer.getCurrentTimeMillis());
        tv_video_time.setText(formattedTime);

        long duration = youTubePlayer.getDurationMillis();
        // The seek bar is driven by elapsed time even though the label counts down.
        int progressPercentage = getProgressPercentage(youTubePlayer.getCurrentTimeMillis(), duration);
        video_seek_bar.setProgress(progressPercentage);

    }

    /**
     * retorna o porcentagem do seekbar
     * Function to get Progress percentage
     *
     * @param currentDuration in milliseconds
     * @param totalDuration  in milliseconds
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both values are truncated to whole seconds before dividing. For example, 45500 ms of
        // 180000 ms gives 45 / 180 = 0.25, which returns 25. With a total under one second the
        // divisor is 0, and a zero current gives NaN, which intValue turns into 0.
        currentDuration = (int) (currentDuration / 1000);
        totalDuration = (int) (totalDuration / 1000);

        double progress = (double) currentDuration / totalDuration;
        double aDiff = progress * 100.0;

        return Double.valueOf(aDiff).intValue();
    }
    @SuppressLint("DefaultLocale")
    private String formatTime(int millis) {
        // Integer division drops the remainder at each step. For example, 125000 ms gives 125 s
        // and 2 min, so it returns 02:05 with no hours part. 3725000 ms gives 1 hour, 62 % 60 = 2
        // minutes and 5 seconds.
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        //use string formatter to keep leading zeros on sec, else we'd see 0:0:0.
        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    /**
     * Controlla o exibição de percarregnado
     *
     * @param isBuffer
     * @param isVideoPlaying
     */
    private void showOrHideLoading(boolean isBuffer, boolean isVideoPlaying) {
        // The statistics panel is visible only outside fullscreen when playback is running without
        // buffering. Every other combination hides it.
        if (isFullScreen) {
            lLStatistics.setVisibility(View.GONE);
        } else {
            if (isBuffer && !isVideoPlaying) {
                lLStatistics.setVisibility(View.GONE);
            } else if (!isBuffer && isVideoPlaying) {
                lLStatistics.setVisibility(View.VISIBLE);
            } else {
                lLStatistics.setVisibility(View.GONE);
            }
        }
    }

    private void setComment() {
    }

    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        String bufferingState = "";

        @Override
        public void onPlaying() {
            // Shows the statistics, starts the refresh loop, and calls displayCurrentTime once
            // right away so the label updates without waiting 100 ms.
            showOrHideLoading(false, true);
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
            Log.i(TAG, "onPlaying: Começou a rodar o Vídeo");
        }

        @Override
        public void onBuffering(boolean isBuffer) {
            bufferingState = isBuffer ? "(BUFFERING)" : "";
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
            // At the end the current time can reach the duration. Storing 0 then makes the next
            // opening start from the beginning.
            if (youTubePlayer.getCurrentTimeMillis() >= youTubePlayer.getDurationMillis()) {
                VIDEO_TIME = 0;
            } else {
                VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            }

            Log.i(TAG, "onStopped: Stop no video  Currente time  = " + VIDEO_TIME);
            // Uses the synchronous save, so the position is committed before this callback
            // returns.
            saveCurrentTimeVideoToRelamOnStop();
        }

        @Override
        public void onPaused() {
            //remove runnble
            mHandler.removeCallbacks(runnable);
            // é necessário verificar caso ele tenha terminado o video
            if (youTubePlayer.getCurrentTimeMillis() >= youTubePlayer.getDurationMillis()) {
                VIDEO_TIME = 0;
            } else {
                VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            }
            Log.i(TAG, "onPaused: Pausou o video  Currente time  = " + VIDEO_TIME);
            // Uses the asynchronous save, so a pause does not block the main thread.
            saveCuurentTimeVideoToRealm();
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // Restarts the refresh loop after a seek, because onPaused or a seek-bar drag may have
            // removed it.
            mHandler.postDelayed(runnable, 100);
        }
    }

    private final class YouTubeStatePlayer implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {
            // The (false, false) arguments fall through to the branch that hides the statistics
            // while the video loads.
            showOrHideLoading(false, false);
            Log.i(TAG, "onLoading: Carregando Video");
        }

        @Override
        public void onLoaded(String s) {
            // Starts playback as soon as the cued video loads, from the offset given to cueVideo.
            // The icon change is posted through mHandler so it runs on the main thread.
            youTubePlayer.play();
            new Thread(() -> {
                mHandler.post(() -> {
                    iV_play_pause.setImageResource(R.drawable.ic_pause);
                });
            }).start();
            Log.i(TAG, "onLoaded: Carreado");
        }

        @Override
        public void onAdStarted() {
            Log.i(TAG, "onAdStarted: Começou o ad");
        }

        @Override
        public void onVideoStarted() {
            // Records the start position, which equals the cued offset when playback resumes from
            // a saved time.
            VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            Log.i(TAG, "onVideoStarted: Começou o video Tamanho = " + youTubePlayer.getDurationMillis() + "  Currente time  = " + VIDEO_TIME);
        }

        @Override
        public void onVideoEnded() {
            // Resets only the in-memory value. The pause and stop handlers persist it, and they
            // recompute it from the player first.
            VIDEO_TIME = 0;
            Log.i(TAG, "onVideoEnded: Video acabou");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            Log.e(TAG, "onError: " + reason.name());
        }
    }
}
