/*
 * Lists the videos of a YouTube playlist in a RecyclerView and loads further pages when the user
 * scrolls to the bottom. The playlist id comes from the fragment arguments through the presenter,
 * which performs each request and hands results back through updateRecyclerView. A presenter flag
 * is set true before each page request and false once rows are added, so paging is skipped while a
 * request is pending. Swipe refresh clears the list through clearRecycleForUpdateOnSwipRefresh,
 * and the progress message is shown or hidden through the presenter.
 */
package br.com.garvolia.layout_b.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.presenters.PresenterFragmentVideosFree;
import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.adapters.recyclerview.PlayListVideosAdapter;
import br.com.garvolia.layout_b.domain.recyclerview.PlayListVideosRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentVideosFree extends Fragment implements MVP.ViewFragmentVideosFree {

    public FragmentVideosFree() {
    }

    /**
     * Captured in onCreateView and must carry "text_color" for the adapter, plus whatever the
     * presenter reads to find the playlist id.
     */
    private Bundle args;
    public RecyclerView rVListVideosFree;
    public PlayListVideosAdapter listVideosAdapter;
    private MVP.PresenterFragmentVideosFree presenterFragVF;
    public ArrayList<PlayListVideosRecyclerView> playListVideosArrayList;

    private static final String TAG = "FragmentVideosFree";
    private String urlPlayList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        args = getArguments();
        return inflater.inflate(R.layout.fragment_list_videos_free, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter must exist before the presenter can deliver rows. The scroll
        // listener only reads presenterFragVF when a scroll happens, after it has been assigned
        // below.
        initRecyclerView();
        presenterFragVF = new PresenterFragmentVideosFree(this);
        presenterFragVF.setContext(getActivity());
        // The presenter must read the playlist id from the bundle before idPlaylist() is used to
        // build the URL.
        presenterFragVF.getIdPlaylisOnBundle(args);
        // The fields parameter is URL-encoded (%2C is a comma, %2F a slash), so each item returns
        // only position and resourceId/videoId, plus nextPageToken for paging.
        urlPlayList = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&fields=items(snippet(position%2CresourceId%2FvideoId))%2CnextPageToken&playlistId=" + presenterFragVF.idPlaylist() + "&key=YOUR_YOUTUBE_API_KEY";
        presenterFragVF.getListOnApi(urlPlayList, true);
        presenterFragVF.getListenerSwipeRefresh();
    }

    private void initRecyclerView() {

        playListVideosArrayList = new ArrayList<>();
        rVListVideosFree = Objects.requireNonNull(getActivity()).findViewById(R.id.rVListVideosFree);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rVListVideosFree.setLayoutManager(llm);
        listVideosAdapter = new PlayListVideosAdapter(getActivity(), playListVideosArrayList, args.getString("text_color"));
        rVListVideosFree.setAdapter(listVideosAdapter);
        rVListVideosFree.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list can move no further down, so this
                // branch runs only at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // A scroll at the bottom while a page request is still pending starts no
                    // second request.
                    if (!presenterFragVF.isGetFromApiSucsses()) {
                        setProgressMesssagVisible();
                        Log.i(TAG, "onScrollStateChanged: Last Item");
                        // Same query as the first page, with the presenter's last nextPageToken
                        // added so the API returns the following page.
                        urlPlayList = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&fields=items(snippet(position%2CresourceId%2FvideoId))%2CnextPageToken&pageToken=" +
                                presenterFragVF.getNextPageToken() +
                                "&playlistId=" + presenterFragVF.idPlaylist() +
                                "&key=YOUR_YOUTUBE_API_KEY";
                        presenterFragVF.setBooleanGetFromApi(true);
                        presenterFragVF.getListOnApi(urlPlayList, true);
                    }
                }
            }
        });
    }

    @Override
    public void updateRecyclerView(ArrayList<PlayListVideosRecyclerView> playListVideos) {
        Log.i(TAG, "updateRecyclerView: Entrou aqui updateRecyclerView( ArrayList<PlayListVideosRecyclerView> playListVideos) no Fragment");
        for (PlayListVideosRecyclerView list : playListVideos) {
            // Each row is appended and announced as one insertion, so existing rows are not
            // rebound. For example, 50 rows plus a page of 50 inserts at positions 50 through 99.
            playListVideosArrayList.add(playListVideosArrayList.size(), list);
            listVideosAdapter.notifyItemInserted(playListVideosArrayList.size() - 1);
        }
        // Clears the pending-request flag so the next bottom scroll can fetch another page.
        presenterFragVF.setBooleanGetFromApi(false);
    }

    @Override
    public void clearRecycleForUpdateOnSwipRefresh() {
        // Empties the list before a refresh reloads it, so the first page is not shown twice.
        playListVideosArrayList.clear();
        listVideosAdapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressMesssagVisible() {
        presenterFragVF.setProgresMessagVisible();
    }

    @Override
    public void setProgresMessageInvisible() {
        presenterFragVF.setProgresMessageInvisible();
    }

}
