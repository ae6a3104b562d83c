/*
 * Shows one YouTube video in a draggable panel with its own play/pause icon, seek bar,
 * remaining-time label, like button and paged comment list, and keeps each video's playback
 * position and liked flag in Realm. onCreate reads videoId, likes and views from the launching
 * intent, loads any saved state for that video, then builds the views and starts player
 * initialization. Once the player is ready it cues the video at the saved position, and it plays
 * as soon as it has loaded. The playback listeners start and stop a 100 ms refresh loop on
 * mHandler, and they write the position back to Realm on pause and stop. Comments arrive four at a
 * time from the YouTube Data API whenever the list is scrolled to its bottom, and nextPageToken
 * tracks which page comes next.
 */
package br.com.garvolia.layout_b.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.adapters.recyclerview.CommentsAdapter;
import br.com.garvolia.layout_b.domain.abstract_class.YouTubeFailureRecoveryActivity;
import br.com.garvolia.layout_b.domain.realm.SaveVideoState;
import br.com.garvolia.layout_b.domain.recyclerview.CommentsRecyclerView;
import br.com.garvolia.layout_b.model.retrofit.CommentList;
import br.com.garvolia.layout_b.retrofit.RetrofitBuilder;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Show_Video_Dragable extends YouTubeFailureRecoveryActivity {

    DraggablePanel draggablePanel;

    private ImageView iV_play_pause,iv_close_video;

    private LinearLayout lLControls;

    private ConstraintLayout lLStatistics;

    private TextView tVLikes,tVViews,tv_video_time;

    private SeekBar video_seek_bar;

    /**
     * nextPageToken starts as "0", which getComments treats as "request the first page". After
     * each page it holds the token from the response. It becomes null once a response carries no
     * token, and that stops further loads.
     */
    private String videoId,likes,views,likeOrDeslike,nextPageToken = "0";

    /**
     * isLiked is loaded from Realm and set after a successful like; when it is true, the like
     * button is drawn as liked and disabled. isFullScreen follows the orientation and makes
     * showOrHideLoading hide every overlay.
     */
    private boolean isLiked,isFullScreen;

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private YouTubePlayerView youTubePlayerView;

    private YouTubePlayer youTubePlayer;

    private MyPlaybackEventListener myPlaybackEventListener;

    private YouTubeStatePlayer youTubeStatePlayer;

    private static final String TAG = "FragmentShowVideoActivi";

    /**
     * Playback position in milliseconds. It is passed to cueVideo, saved to Realm on pause and
     * stop, and reset to 0 when the video ends, so that the next open starts from the beginning.
     */
    private int VIDEO_TIME;

    /**
     * Created in initViews on the main thread, and every UI update from the player callbacks and
     * the refresh loop is posted through it. It stays null until initViews runs.
     */
    private Handler mHandler = null;

    public CommentsAdapter commentsAdapter;
    public ArrayList<CommentsRecyclerView> commentsRecyclerViewArrayList;

    public RecyclerView rVComments;
    private ProgressBar pBLoadComments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dragable_show_video);
        // Without extras, videoId, likes and views stay null; the Realm lookup, the labels and the
        // player cue then all use null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("videoId");
            likes = bundle.getString("likes");
            views = bundle.getString("views");

        }
        // Loads the saved state before the views are built, because initViews starts the player,
        // and the player needs VIDEO_TIME when it cues the video.
        getVideoStateIfExists();
    }

    private void initViews() {
        draggablePanel = findViewById(R.id.draggable_view);
        draggablePanel.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        youTubePlayerView = findViewById(R.id.videoView1);
        // Initialization is asynchronous; the result arrives later in onInitializationSuccess or
        // onInitializationFailure. Until then youTubePlayer stays null, which is why the handlers
        // below check it.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        youTubeStatePlayer = new YouTubeStatePlayer();
        myPlaybackEventListener = new MyPlaybackEventListener();

        video_seek_bar = findViewById(R.id.video_seek_bar);
        video_seek_bar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // With a maximum of 100, the bar's progress is a percentage of the duration, in both
        // directions: getProgressPercentage feeds it, and the seek listener turns it back into
        // milliseconds.
        video_seek_bar.setMax(100);
        tv_video_time = findViewById(R.id.tv_video_time);
        lLControls = findViewById(R.id.lLControls);
        lLStatistics = findViewById(R.id.lLStatistics);
        tVLikes = findViewById(R.id.tVLikes);
        tVLikes.setText(likes);
        // A tap sends a "like" rating; the button is only turned blue once the server answers with
        // 204.
        tVLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRateVideo("like");
            }
        });
        tVViews = findViewById(R.id.tVViews);
        tVViews.setText(views);
        iV_play_pause = findViewById(R.id.iV_play_pause);
        iv_close_video = findViewById(R.id.iv_close_video);
        // Pauses the player before finishing, if it exists. The pause fires onPaused, which saves
        // the current position to Realm.
        iv_close_video.setOnClickListener(v -> {
            if (youTubePlayer != null){
                youTubePlayer.pause();
                finish();
            }else {
                finish();
            }
        });
        rVComments = findViewById(R.id.rVComments);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rVComments.setLayoutManager(mLayoutManager);
        commentsRecyclerViewArrayList = new ArrayList<>();
        commentsAdapter = new CommentsAdapter(this, commentsRecyclerViewArrayList);
        rVComments.setAdapter(commentsAdapter);
        // Each time scrolling settles with no room left to scroll down, the next page is
        // requested. getComments itself drops the request while a page is in flight or after the
        // last page.
        rVComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)){
                    // we have reached the bottom of the list and now we can load more
                    // loading and displaying data
                    getComments();
                }
            }
        });
        pBLoadComments = findViewById(R.id.pBLoadComments);
        // Loads the first page straight away, because the scroll listener only fires once the user
        // scrolls.
        getComments();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // The chromeless style removes YouTube's own controls, so the custom play/pause icon and
        // seek bar are the only controls shown.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        youTubePlayer.setPlaybackEventListener(myPlaybackEventListener);
        youTubePlayer.setPlayerStateChangeListener(youTubeStatePlayer);
        youTubePlayer.addFullscreenControlFlag(8);
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        // cueVideo loads the video at VIDEO_TIME milliseconds without starting it; playback starts
        // in YouTubeStatePlayer.onLoaded. If the player restored its own state, the cue is skipped
        // so that state is kept.
        if (!wasRestored)
            player.cueVideo(videoId, VIDEO_TIME);

    }




    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors open the library's fix-it dialog with request code 1; any other error
        // is only reported in a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format("There was an error initializing the YouTubePlayer (%1$s)",
                    errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Looks the player view up again, so a valid provider is returned even if this is called
        // before initViews has set the field.
        youTubePlayerView = findViewById(R.id.videoView1);
        return youTubePlayerView;
    }



    public void toucOnPlayerShowControl(View view) {
        Toast.makeText(view.getContext(), "cliquei no player", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reacts only to the play/pause icon. The icon is flipped straight away, without waiting for
     * the player callbacks, and nothing happens while the player is still null.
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait leaves full screen and shows the overlays with the chromeless style. Landscape
        // sets isFullScreen first, so showOrHideLoading hides every overlay, and switches to the
        // minimal built-in player controls.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Instructions to execute if the phone is in portrait.
            isFullScreen = false;
            showOrHideLoading(false,true);
            // The player is null until initialization succeeds.
            if (youTubePlayer != null) youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //Instructions to execute if the phone is in landscape.
            isFullScreen = true;
            showOrHideLoading(false,false);
            if (youTubePlayer != null) youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        }

    }

    private void getVideoStateIfExists() {
        try {
            // This instance is kept in the field and reused by every save, so it belongs to the
            // main thread that opened it; onDestroy closes it.
            realm = Realm.getDefaultInstance();
            SaveVideoState videoState = realm.where(SaveVideoState.class).equalTo("idVideo", videoId).findFirst();
            // With no saved record for this videoId, playback starts at 0 and isLiked keeps its
            // default of false.
            if (videoState != null) {
                VIDEO_TIME = videoState.getCurrentTime();
                isLiked = videoState.isLiked();
                Log.i(TAG, "getVideoStateIfExists: isLiked = videoState.isLiked() = " + isLiked);
            } else {
                VIDEO_TIME = 0;
            }
        } catch (NullPointerException e) {
            Log.i(TAG, "getVideoStateIfExists: ERROR = " + e.getMessage());
        }
        // Runs even when the lookup throws, so the screen is always built; VIDEO_TIME is then
        // still 0.
        initViews();
    }

    private final class YouTubeStatePlayer implements YouTubePlayer.PlayerStateChangeListener {
        @Override
        public void onLoading() {
            showOrHideLoading(false, false);
            Log.i(TAG, "onLoading: Carregando Video");
        }

        @Override
        public void onLoaded(String videoID) {
            // The video was only cued, so play() here is what starts playback; it triggers
            // onPlaying, which starts the refresh loop.
            youTubePlayer.play();
            // The icon change is posted to mHandler, which belongs to the main thread, so the view
            // is touched on the UI thread.
            new Thread(() ->mHandler.post(() ->iV_play_pause.setImageResource(R.drawable.ic_pause))).start();
            Log.i(TAG, "onLoaded: Carreado");
        }

        @Override
        public void onAdStarted() {
            Log.i(TAG, "onAdStarted: Começou o ad");
        }


        @Override
        public void onVideoStarted() {
            // Records where playback began, so a later save has a position even before any pause.
            VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            Log.i(TAG, "onVideoStarted: Começou o video Tamanho = " + youTubePlayer.getDurationMillis() + "  Currente time  = " + VIDEO_TIME);
        }

        @Override
        public void onVideoEnded() {
            // Reaching the end resets the position, so the next opening of this video starts from
            // the beginning.
            VIDEO_TIME = 0;
            Log.i(TAG, "onVideoEnded: Video acabou");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            Log.e(TAG, "onError: " + errorReason.name());
        }

    }

    private Realm realm;

    private void saveCuurentTimeVideoToRealm() {
        try {
            final SaveVideoState videoStateGOingToSave = new SaveVideoState();
            videoStateGOingToSave.setIdVideo(videoId);
            videoStateGOingToSave.setCurrentTime(VIDEO_TIME);
            videoStateGOingToSave.setLiked(isLiked);
            // The asynchronous transaction writes on a background thread; copyToRealmOrUpdate
            // replaces any existing record for this video. The object passed in is built fresh on
            // this thread.
            realm.executeTransactionAsync(transactionRealm ->{
                    transactionRealm.copyToRealmOrUpdate(videoStateGOingToSave);
            }
                    , ()-> Log.i(TAG, "onSuccess: Realm Gravou Novo Objeto video"),error -> {
                Log.e(TAG, "onError: Realm  Novo Objeto ERROR = " + error.getMessage());
            });
        } catch (RealmException e) {
            Log.e(TAG, "saveCuurentTimeVideoToRealm: ERRO = " + e.getMessage());
        }
    }

    private void saveCurrentTimeVideoToRelamOnStop() {
        try {
            final SaveVideoState videoStateGoingToSave = new SaveVideoState();
            videoStateGoingToSave.setIdVideo(videoId);
            videoStateGoingToSave.setCurrentTime(VIDEO_TIME);
            videoStateGoingToSave.setLiked(isLiked);
            // This write is synchronous, so it has finished before onStopped returns, unlike the
            // asynchronous write done on pause.
            realm.executeTransaction(transactionRealm ->{transactionRealm.copyToRealmOrUpdate(videoStateGoingToSave);});
        } catch (RealmException e) {
            Log.e(TAG, "saveCuurentTimeVideoToRealm: ERRO = " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        realm.close();
        super.onDestroy();
    }

    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener{

        String bufferingState = "";

        @Override
        public void onPlaying() {
            showOrHideLoading(false, true);
            // Starts the 100 ms refresh loop, and also refreshes the label and bar once right away
            // instead of waiting for the first tick.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
            Log.i(TAG, "onPlaying: Começou a rodar o Vídeo");
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // The flag is only stored here; it has no effect on the label or the seek bar.
            bufferingState = isBuffering ? "(BUFFERING)" : "";
        }

        @Override
        public void onStopped() {
            // Ends the refresh loop, so the bar and label stop at their last values.
            mHandler.removeCallbacks(runnable);
            // The position drops to 0 when the player has reached the end of the video; otherwise
            // it takes the player's current position.
            if (youTubePlayer.getCurrentTimeMillis() >= youTubePlayer.getDurationMillis()){
                VIDEO_TIME = 0;
            }else {
                VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            }
            Log.i(TAG, "onStopped: Stop no video  Currente time  = " + VIDEO_TIME);
            saveCurrentTimeVideoToRelamOnStop();
        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
            // Uses the same end-of-video rule as onStopped, but saves asynchronously.
            if (youTubePlayer.getCurrentTimeMillis() >= youTubePlayer.getDurationMillis()){
                VIDEO_TIME = 0;
            }else {
                VIDEO_TIME = youTubePlayer.getCurrentTimeMillis();
            }
            Log.i(TAG, "onPaused: Pausou o video  Currente time  = " + VIDEO_TIME);
            saveCuurentTimeVideoToRealm();

        }

        @Override
        public void onSeekTo(int i) {
            // Restarts the loop after a seek, so the bar and label catch up with the new position.
            mHandler.postDelayed(runnable, 100);
        }
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: ");
        if (youTubePlayer != null){
            // Stopping the activity stops the player, so either way the next tap plays.
            if (!youTubePlayer.isPlaying()){
                iV_play_pause.setImageResource(R.drawable.ic_play);
            }else {
                iV_play_pause.setImageResource(R.drawable.ic_play);
            }
        }
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Each run refreshes the display and then re-posts itself 100 ms later. It keeps running until
     * removeCallbacks is called on pause, stop, onStop or the start of a drag.
     */
    private Runnable runnable = new Runnable(){
        @Override
        public void run(){
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Only drags by the user move the player; the progress changes made by displayCurrentTime
     * arrive with fromUser false and are ignored.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // When the user drags the bar, seek the player to the matching position; the player is
            // null until initialization succeeds.
            if(fromUser && youTubePlayer != null) {

                // The value is widened to long before multiplying, so duration × 100 cannot
                // overflow an int for videos longer than about 21,474,836 ms. For example, 240,000
                // ms at progress 25 gives 60,000 ms.
                long millis = (long) youTubePlayer.getDurationMillis() * progress / 100;
                youTubePlayer.seekToMillis((int) millis);
                Log.i(TAG, "onProgressChanged: Fui eu ");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            // Halts the refresh loop while the finger is on the bar, so the thumb is not moved
            // under it.
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Restarts the refresh loop 100 ms after the drag ends.
            mHandler.postDelayed(runnable, 100);
        }



    };

    private void displayCurrentTime() {

        if (youTubePlayer != null){
            // The label shows the time remaining, not the time elapsed: 240,000 ms minus 90,000 ms
            // shows "02:30".
            String formattedTime = formatTime(youTubePlayer.getDurationMillis() - youTubePlayer.getCurrentTimeMillis());
            tv_video_time.setText(formattedTime);
            long totalMilliSeconds = youTubePlayer.getDurationMillis();
            long currentMilliSeconds = youTubePlayer.getCurrentTimeMillis();
            // For example, 90,500 ms of 240,000 ms gives 90 s of 240 s, which is 37 after the
            // fraction is cut off.
            int value = getProgressPercentage(currentMilliSeconds, totalMilliSeconds);
            video_seek_bar.setProgress(value);
        }

    }

    /**
     * Function to get Progress percentage
     * @param currentDuration current position in milliseconds
     * @param totalDuration total duration in milliseconds
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage;

        // Both values are truncated to whole seconds before dividing, so the percentage moves only
        // once per second. A total under 1000 ms gives 0 seconds, and the double division then
        // yields NaN, whose intValue is 0.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }



    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    @SuppressLint("DefaultLocale")
    private String formatTime(int milliseconds) {
        String finalTimerString = "";

        // Convert total duration into time
        int hours = milliseconds / (1000 * 60 * 60);
        // For example, 3,725,000 ms gives 1 hour, then 125,000 ms remain, which is 2 minutes and 5
        // seconds, so the result is "1:02:05". For 65,000 ms the hour part is left out, giving
        // "01:05".
        int minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours != 0) {
            finalTimerString = hours + ":";
        }

        finalTimerString = finalTimerString + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

        // return timer string
        return finalTimerString;
    }

    /**
     * Overlay visibility is decided on the main thread through mHandler. Full screen always hides
     * the controls, close button, statistics and comments. Otherwise they are shown only when
     * isLoading is false and isVideoStarted is true, and every other combination hides them.
     */
    private void showOrHideLoading(boolean isLoading, boolean isVideoStarted) {
        new Thread(()-> {
            mHandler.post(() ->{
                if (isFullScreen){
                    lLControls.setVisibility(View.GONE);
                    iv_close_video.setVisibility(View.GONE);
                    lLStatistics.setVisibility(View.GONE);
                    rVComments.setVisibility(View.GONE);
                }else if (isLoading && !isVideoStarted){
                    lLControls.setVisibility(View.GONE);
                    iv_close_video.setVisibility(View.GONE);
                    lLStatistics.setVisibility(View.GONE);
                    rVComments.setVisibility(View.GONE);
                }else if (!isLoading && isVideoStarted){
                    lLControls.setVisibility(View.VISIBLE);
                    lLStatistics.setVisibility(View.VISIBLE);
                    iv_close_video.setVisibility(View.VISIBLE);
                    rVComments.setVisibility(View.VISIBLE);
                    // A video that was already liked is drawn as liked, and its button is
                    // disabled, so no second rating request can be sent.
                    if (isLiked){
                        tVLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,R.drawable.ic_liked),null,null,null);
                        tVLikes.setTextColor(Color.BLUE);
                        tVLikes.setEnabled(false);
                    }
                }else {
                    lLControls.setVisibility(View.GONE);
                    iv_close_video.setVisibility(View.GONE);
                    lLStatistics.setVisibility(View.GONE);
                    rVComments.setVisibility(View.GONE);
                }
            });
        }).start();

    }

    private void sendRateVideo(String rate) {
        // The rating request runs asynchronously; Retrofit delivers the answer to the main thread
        // on Android, which is why the callback can update views directly.
        final Call<ResponseBody> call = RetrofitBuilder.getCustomOAuthClient(this).sendRateVideo(videoId,rate);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Success is accepted only as a 204 reply; any other answer, even a 2xx one,
                // leaves the button unchanged and logs nothing.
                if (response.isSuccessful() && response.code() == 204) {
                    tVLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Fragment_Show_Video_Dragable.this,R.drawable.ic_liked),null,null,null);
                    tVLikes.setTextColor(Color.BLUE);
                    Toast.makeText(Fragment_Show_Video_Dragable.this, R.string.video_liked, Toast.LENGTH_SHORT).show();
                    isLiked = true;
                    try {
                        final SaveVideoState videoStateGOingToSave = new SaveVideoState();
                        videoStateGOingToSave.setIdVideo(videoId);
                        videoStateGOingToSave.setCurrentTime(VIDEO_TIME);
                        videoStateGOingToSave.setLiked(isLiked);
                        // Saves the liked flag right away with the current position, on the same
                        // Realm instance that was opened in getVideoStateIfExists.
                        realm.executeTransaction(transactionRealm -> {
                            transactionRealm.copyToRealmOrUpdate(videoStateGOingToSave);
                        });
                        Log.i(TAG, "sendRateVideo: isLiked = videoState.isLiked() = " + isLiked);
                    } catch (RealmException e) {
                        Log.e(TAG, "saveCuurentTimeVideoToRealm: ERRO = " + e.getMessage());
                    }
                    Log.i(TAG, "onResponse: sendRateVideo Sucessfully");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.i(TAG, "onResponse: onFailure ; " + t.getMessage());
            }
        });
    }


    private void getComments() {
        if (nextPageToken == null || !rVComments.isEnabled()) {
            // the last page has already been loaded, or a page is still loading (the list stays
            // disabled until it arrives)
            return;
        }
        pBLoadComments.setVisibility(View.VISIBLE);
        rVComments.setEnabled(false);
        String url;
        // The "0" marker means no page has been loaded yet, so the URL has no pageToken. Both URLs
        // ask for up to four top-level threads ordered by relevance, and fields limits the reply
        // to the comment data shown here plus nextPageToken.
        if (nextPageToken.equals("0")){
            url = "https://www.googleapis.com/youtube/v3/commentThreads?part=snippet&maxResults=4&order=relevance&textFormat=html&videoId=" + videoId + "&fields=items(snippet(topLevelComment(id%2Csnippet(authorDisplayName%2CauthorProfileImageUrl%2ClikeCount%2CparentId%2CpublishedAt%2CtextDisplay%2CupdatedAt%2CvideoId%2CviewerRating))%2CtotalReplyCount))%2CnextPageToken%2CpageInfo%2CtokenPagination%2CvisitorId";
        }else {
            url = "https://www.googleapis.com/youtube/v3/commentThreads?part=snippet&maxResults=4&order=relevance&pageToken=" + nextPageToken + "&textFormat=html&videoId=" + videoId + "&fields=items(snippet(topLevelComment(id%2Csnippet(authorDisplayName%2CauthorProfileImageUrl%2ClikeCount%2CparentId%2CpublishedAt%2CtextDisplay%2CupdatedAt%2CvideoId%2CviewerRating))%2CtotalReplyCount))%2CnextPageToken%2CpageInfo%2CtokenPagination%2CvisitorId";
        }
        // The full request URL is passed through the custom OAuth client created by
        // RetrofitBuilder for this activity.
        final Call<CommentList> commentListCall = RetrofitBuilder.getCustomOAuthClient(Fragment_Show_Video_Dragable.this).getComments(url);
        commentListCall.enqueue(new Callback<CommentList>() {
            @Override
            public void onResponse(@NonNull Call<CommentList> call, @NonNull Response<CommentList> response) {
                if (response.isSuccessful()){
                    Log.i(TAG, "onResponse: code " + response.code());
                    if (response.code() == 200){
                        CommentList list = response.body();
                        // The token is saved before the items are added, so each new row carries
                        // the token of the page that follows it. A missing token leaves null here,
                        // and that stops any further loading.
                        nextPageToken = list.nextPageToken;
                        for (CommentList.MyItem myItem : list.items){
                            commentsRecyclerViewArrayList.add(new CommentsRecyclerView(
                                    myItem.snippet.topLevelComment.id,
                                    nextPageToken,
                                    videoId,
                                    myItem.snippet.topLevelComment.id,
                                    myItem.snippet.topLevelComment.snippet.authorDisplayName,
                                    myItem.snippet.topLevelComment.snippet.authorProfileImageUrl,
                                    myItem.snippet.topLevelComment.snippet.textDisplay,
                                    myItem.snippet.topLevelComment.snippet.publishedAt,
                                    myItem.snippet.topLevelComment.snippet.updatedAt,
                                    myItem.snippet.topLevelComment.snippet.likeCount,
                                    myItem.snippet.totalReplyCount));
                            // Announces each row as it is appended at the end, so existing rows
                            // are not rebound.
                            commentsAdapter.notifyItemInserted(commentsRecyclerViewArrayList.size() - 1);


                        }
                    }
                }else {
                    Log.i(TAG, "onResponse: !sucessfuly");
                }
                // Whatever the answer, the spinner is hidden and the list re-enabled, so a later
                // scroll can ask again.
                pBLoadComments.setVisibility(View.GONE);
                rVComments.setEnabled(true);
            }

            @Override
            public void onFailure(@NonNull Call<CommentList> call, @NonNull Throwable t) {
                Log.i(TAG, "onFailure: Error : " + t.getMessage());
                // A network failure also hides the spinner and re-enables the list; without this,
                // the isEnabled guard would block every later load.
                pBLoadComments.setVisibility(View.GONE);
                rVComments.setEnabled(true);
            }
        });
    }
}
