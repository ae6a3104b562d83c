/*
 * Declares the contracts for three screens, a free video list, a launcher and a VIP purchase
 * screen, each split into a presenter, a view and a model interface nested in one outer interface.
 * In the video screen the model calls back into the presenter for its context and for list
 * updates, and the video model interface also serves as a Retrofit service through its two
 * annotated calls.
 */
package br.com.garvolia.layout_b.MVP;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;

import br.com.garvolia.layout_b.domain.recyclerview.PlayListVideosRecyclerView;
import br.com.garvolia.layout_b.domain.youtube_api.PlayListVideos;
import br.com.garvolia.layout_b.domain.youtube_api.VideoStats;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MVP {

    /**
     * Implemented by the presenter the video model holds: the model reads its context, hands it
     * each batch of rows through updateRecyclerView, asks it to clear rows before a swipe refresh
     * and reports a failed fetch with setBooleanGetFromApi(false).
     */
    interface PresenterFragmentVideosFree{
        void setContext(Context context);
        Context getContext();
        void getIdPlaylisOnBundle(Bundle bundle);
        String idPlaylist();
        String getNextPageToken();
        void getListOnApi(String urlApi, boolean isListVideos);
        boolean isGetFromApiSucsses();
        void setBooleanGetFromApi(boolean isSuccuses);
        void updateRecyclerView(ArrayList<PlayListVideosRecyclerView> tListOfVideos);
        void getListenerSwipeRefresh();
        void clearRecycleForUpdateOnSwipRefresh();

        void setProgresMessagVisible();
        void setProgresMessageInvisible();
    }
    interface ViewFragmentVideosFree{
        void updateRecyclerView(ArrayList<PlayListVideosRecyclerView> tListOfVideos);
        void clearRecycleForUpdateOnSwipRefresh();
        void setProgressMesssagVisible();
        void setProgresMessageInvisible();
    }
    interface ModelFragmentVideosFree{
        @GET
        Call<PlayListVideos> getPlayListVideoOnApi(@Url String url);
        @GET
        Call<VideoStats> getStatisticsVideo(@Url String url);
        String idPlaylist();
        void parseGetObjectsFromApi(String urlApi, boolean isListVideos);
        void parseGetObjectsFromApiVideoStats(String urlApi);
        String getNextPageToken();
        ArrayList<PlayListVideosRecyclerView> gettListOfVideos();
        void getIdPlaylisOnBundle(Bundle bundle);
        void getListenerSwipeRefresh();

        void setProgresMessageVisible();
        void setProgresMessageInvisible();
    }


    interface PresenterLauncher{
        void setContext(Context context);
        Context getContext();
        void getmService(IInAppBillingService mIInAppBillingService);
        void startIInAppBilling();
        void setBundle(Bundle bundle);
        void destroyService();

        void getmServiceConn(ServiceConnection serviceConn);
    }
    interface ViewLauncher{

    }
    interface ModelLauncher{
        void hideMenuIfIsVip();
        void getmService(IInAppBillingService mIInAppBillingService);
        void startIInAppBilling();
        void setBundle(Bundle bundle);
        void destroyService();
        boolean checkIfIsVip();

        void getmServiceConn(ServiceConnection serviceConn);
    }

    interface ViewBuyVip{
        void btnBuyVip(View view);
    }
    interface PresenterBuyVip{
        void setContext(Context context);
        Context getContext();
        void btnBuyVip();
        void initService();
        void destroyService();
    }
    /**
     * initService must run before btnBuyVip, since initBuyVip needs the service that the bind
     * delivers.
     */
    interface ModelBuyVip{
        void btnBuyVip();
        void initService();
        void initBuyVip();
        void destroyService();
    }



}
