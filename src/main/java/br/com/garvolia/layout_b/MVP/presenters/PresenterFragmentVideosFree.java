/*
 * Sits between the free-videos fragment and ModelFragmentVideosFree. Requests from the view about
 * loading, paging, pull-to-refresh and the progress message go to the model. updateRecyclerView
 * and clearRecycleForUpdateOnSwipRefresh are passed back to the view. The presenter also holds the
 * Context set by the view and a success flag.
 */
package br.com.garvolia.layout_b.MVP.presenters;

import android.content.Context;
import android.os.Bundle;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.MVP.models.ModelFragmentVideosFree;
import br.com.garvolia.layout_b.domain.recyclerview.PlayListVideosRecyclerView;

import java.util.ArrayList;

public class PresenterFragmentVideosFree implements MVP.PresenterFragmentVideosFree{
    private MVP.ViewFragmentVideosFree viewFragVF;
    private MVP.ModelFragmentVideosFree modelFragVF;
    private Context context;
    /**
     * Starts false; setBooleanGetFromApi is the only method here that changes it, and
     * isGetFromApiSucsses reports it.
     */
    private boolean isgetFromApiSucesses = false;

    public PresenterFragmentVideosFree(MVP.ViewFragmentVideosFree viewFragVF) {
        this.viewFragVF = viewFragVF;
        this.modelFragVF = new ModelFragmentVideosFree(this);
    }

    @Override
    public void getListOnApi(String urlApi, boolean isListVideos) {
        // isListVideos is passed to the model unchanged; its effect lies in
        // parseGetObjectsFromApi.
        modelFragVF.parseGetObjectsFromApi(urlApi, isListVideos);
    }

    /*
        Context
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        // Returns null until setContext has run.
        return this.context;
    }

    /*
        Bundle
     */
    @Override
    public void getIdPlaylisOnBundle(Bundle bundle) {
        modelFragVF.getIdPlaylisOnBundle(bundle);
    }

    @Override
    public String idPlaylist() {
        return modelFragVF.idPlaylist();
    }

    /*
        View
     */
    @Override
    public void updateRecyclerView(ArrayList<PlayListVideosRecyclerView> videos) {
        viewFragVF.updateRecyclerView(videos);
    }

    @Override
    public String getNextPageToken() {
        return modelFragVF.getNextPageToken();
    }

    @Override
    public boolean isGetFromApiSucsses() {
        return isgetFromApiSucesses;
    }

    @Override
    public void setBooleanGetFromApi(boolean bool) {
        this.isgetFromApiSucesses = bool;
    }

    @Override
    public void getListenerSwipeRefresh() {
        modelFragVF.getListenerSwipeRefresh();
    }

    @Override
    public void clearRecycleForUpdateOnSwipRefresh() {
        viewFragVF.clearRecycleForUpdateOnSwipRefresh();
    }

    @Override
    public void setProgresMessagVisible() {
        modelFragVF.setProgresMessageVisible();
    }

    @Override
    public void setProgresMessageInvisible() {
        modelFragVF.setProgresMessageInvisible();
    }
}
