/*
 * Loads a YouTube playlist into a list in two steps and drives the progress bar and swipe refresh
 * around it. A playlist-items request yields video ids; each id starts its own videos request for
 * snippet and statistics, and each of those answers becomes rows handed to the presenter's
 * updateRecyclerView. getIdPlaylisOnBundle must run before getListenerSwipeRefresh or any answer
 * arrives, since it finds the views they use. refreshCount is shared by all callbacks, so answers
 * sent before the latest refresh are dropped.
 */
package br.com.garvolia.layout_b.MVP.models;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.recyclerview.PlayListVideosRecyclerView;
import br.com.garvolia.layout_b.domain.youtube_api.PlayListVideos;
import br.com.garvolia.layout_b.domain.youtube_api.VideoStats;
import br.com.garvolia.layout_b.model.retrofit.VideoInfo;
import br.com.garvolia.layout_b.model.retrofit.VideoList;
import br.com.garvolia.layout_b.retrofit.RetrofitBuilder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModelFragmentVideosFree implements MVP.ModelFragmentVideosFree {

    private final static String TAG = "ModelFragmentVideosFree";

    private MVP.PresenterFragmentVideosFree presenterFmtVF;
    private String idPlayList, netPageToken, titleTollBar, logo;
    private VideoList videoList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout  refreshLayout;
    private boolean isSwiRefreshActivated = false;
    /**
     * Counts the swipe refreshes. An answer to a request sent before the latest refresh is dropped,
     * since the refresh cleared the rows it was for.
     */
    private int refreshCount;
    private Handler handler;
    private ImageView imageView2;

    public ModelFragmentVideosFree(MVP.PresenterFragmentVideosFree presenterFmtVF) {
        this.presenterFmtVF = presenterFmtVF;
        handler = new Handler();
    }

    @Override
    public Call<PlayListVideos> getPlayListVideoOnApi(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/youtube/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MVP.ModelFragmentVideosFree api = retrofit.create(MVP.ModelFragmentVideosFree.class);
        return api.getPlayListVideoOnApi(url);
    }

    @Override
    public Call<VideoStats> getStatisticsVideo(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/youtube/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MVP.ModelFragmentVideosFree api = retrofit.create(MVP.ModelFragmentVideosFree.class);
        return api.getStatisticsVideo(url);
    }

    @Override
    public void parseGetObjectsFromApi(String urlApi, boolean isListVideos) {
        Log.i(TAG, "parseGetObjectsFromApi: urlAPI = " + urlApi);
            // Snapshot of the refresh count at send time; if the user swipes meanwhile, e.g. sent
            // at 0 and the count then rises to 1, the answer finds 0 != 1 and returns before
            // touching the cleared list.
            final int refresh = refreshCount;
            Call<VideoList> call = RetrofitBuilder.getCustomClient(presenterFmtVF.getContext()).getListVideosId(urlApi + "&key=YOUR_API_KEY");
            call.enqueue(new Callback<VideoList>() {
                @Override
                public void onResponse(@NonNull Call<VideoList> call, @NonNull Response<VideoList> response) {
                    if (refresh != refreshCount) return;
                    if (response.isSuccessful()) {
                        videoList = response.body();
                        if (videoList != null) {
                            ArrayList<PlayListVideosRecyclerView> tListOfVideos = new ArrayList<>();
                            for (VideoInfo item : videoList.items) {

                                // A playlist page: the token is saved and one details request goes
                                // out per id, but no rows are added, so the presenter gets an
                                // empty list for this answer; with no items the token keeps its
                                // old value.
                                if (isListVideos) {
                                    netPageToken = videoList.nextPageToken;
                                    Log.i(TAG, "onResponse: " + item.snippet.resourceId.videoId + "\n");
                                    geVideosInfo(item.snippet.resourceId.videoId);
                                } else {

                                    Log.i(TAG, "onResponse: !isListVideos = " + item.snippet.title + " views ; " + item.statistics.viewCount);
                                    // A details answer: each item becomes one row carrying the
                                    // page token saved from the last playlist page; item.id fills
                                    // both id arguments.
                                    tListOfVideos.add(new PlayListVideosRecyclerView(item.snippet.title, item.snippet.publishedAt, item.snippet.thumbnails.medium.url, item.id, item.id, netPageToken, item.statistics.viewCount, item.statistics.likeCount, item.statistics.commentCount));
                                }
                            }
                            // Details are requested only after the playlist answer arrives, so
                            // after a swipe that answer is the one that ends the refresh and shows
                            // the toast.
                            if (isSwiRefreshActivated) {
                                isSwiRefreshActivated = false;
                                refreshLayout.setRefreshing(false);
                                Toast.makeText(presenterFmtVF.getContext(), R.string.conteudo_atualizado, Toast.LENGTH_SHORT).show();
                            }
                            setProgresMessageInvisible();
                            presenterFmtVF.updateRecyclerView(tListOfVideos);
                        } else {
                            Log.i(TAG, "onResponse: Objeto veio nullo");
                            setProgresMessageInvisible();

                        }
                    } else {
                        // A non-2xx answer ends loading the same way as a network failure below.
                        Log.i(TAG, "onResponse: !response.isSuccessful() = " + response.message());
                        stopLoading();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoList> call, @NonNull Throwable t) {
                    if (refresh != refreshCount) return;
                    stopLoading();
                }
            });

    }

    /**
     * A refused or failed request ends the refresh or the next page it was for, so the user can
     * swipe or scroll again.
     */
    private void stopLoading() {
        setProgresMessageInvisible();
        isSwiRefreshActivated = false;
        // Needs refreshLayout, so getIdPlaylisOnBundle must have found it first.
        refreshLayout.setRefreshing(false);
        presenterFmtVF.setBooleanGetFromApi(false);
    }

    @Override
    public void parseGetObjectsFromApiVideoStats(String urlApi) {

    }

    /**
     * Sends one details request per video id; its answer comes back through parseGetObjectsFromApi
     * with isListVideos false.
     */
    private void geVideosInfo(String videoID){
        parseGetObjectsFromApi("https://www.googleapis.com/youtube/v3/videos?part=snippet%2Cstatistics&id=" + videoID + "&fields=eventId%2Citems(ageGating%2Cid%2Csnippet(localized%2Ftitle%2CpublishedAt%2Cthumbnails(maxres%2Cmedium)%2Ctitle)%2Cstatistics)%2CnextPageToken%2CpageInfo%2CprevPageToken%2CtokenPagination%2CvisitorId&key=YOUR_API_KEY", false);
    }

    @Override
    public void getIdPlaylisOnBundle(Bundle bundle) {
        // A null bundle leaves the earlier id, title and logo unchanged, but the views are still
        // looked up.
        if (bundle != null) {
            idPlayList = bundle.getString("idPlayList");
            titleTollBar = bundle.getString("titleTollbar");
            logo = bundle.getString("logo");
            Log.i(TAG, "getIdPlaylisOnBundle: idPlayList = " + idPlayList);
        }
        // The presenter's context must be an AppCompatActivity whose layout holds these views; a
        // missing progress bar is tolerated by the show and hide methods.
        progressBar = ((AppCompatActivity) presenterFmtVF.getContext()).findViewById(R.id.proBarCarregaConteudo);
        imageView2 = ((AppCompatActivity) presenterFmtVF.getContext()).findViewById(R.id.imageView2);

        refreshLayout = ((AppCompatActivity) presenterFmtVF.getContext()).findViewById(R.id.swipRefresh);

    }
    @Override
    public String idPlaylist() {
        Log.i(TAG, "public String idPlaylist() : " + idPlayList);
        return idPlayList;
    }

    /**
     * Null until a playlist page with at least one item has been answered.
     */
    @Override
    public String getNextPageToken() {
        return netPageToken;
    }

    @Override
    public ArrayList<PlayListVideosRecyclerView> gettListOfVideos() {
        return null;
    }


    /**
     * Needs refreshLayout from getIdPlaylisOnBundle; a second call replaces the earlier listener.
     */
    @Override
    public void getListenerSwipeRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores new swipes until the first page's answer, or its failure, clears the flag.
                if (!isSwiRefreshActivated){
                    // Rows are cleared and the count raised together, so answers still in flight
                    // for the old rows are ignored rather than appended.
                    presenterFmtVF.clearRecycleForUpdateOnSwipRefresh();
                    refreshCount++;
                    Log.i(TAG, "onRefresh: User acionou o refresh!");
                    isSwiRefreshActivated = true;
                    // Always restarts from the first page, since no page token is sent.
                    String urlAPI = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&fields=items(snippet(position%2CresourceId%2FvideoId))%2CnextPageToken&playlistId="+ idPlaylist() +"&key=YOUR_API_KEY";
                    parseGetObjectsFromApi(urlAPI, true);
                }
            }
        });


    }

    @Override
    public void setProgresMessageVisible() {

        // The new thread only posts; the Handler was made in the constructor on that thread's
        // looper, so the view change runs on the thread that built this model.
        Thread th = new Thread(() -> handler.post(() -> {
            if (progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
                // The logo is loaded into imageView2 each time the bar is shown.
                Glide.with(presenterFmtVF.getContext()).asBitmap().load(logo).into(imageView2);
            }
        }));
        th.start();

    }

    @Override
    public void setProgresMessageInvisible() {

        // Hides with GONE, so the bar gives up its space; posted the same way as above.
        Thread th = new Thread(() -> handler.post(() -> {
            if (progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }));
        th.start();



    }
}
