/*
 * Declares the Retrofit HTTP calls the app makes. Two form posts go to the token endpoint: one
 * trades an authorization code for a token and one renews it. The others list videos, list
 * comments and send a rating. Relative paths resolve against the Retrofit instance's base URL. The
 * @Url methods take an address built by the caller.
 */
package br.com.garvolia.layout_b.retrofit;

import br.com.garvolia.layout_b.model.OAuthToken;
import br.com.garvolia.layout_b.model.retrofit.CommentList;
import br.com.garvolia.layout_b.model.retrofit.VideoList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OAuthServerIntf {

    /**
     * The grant_type value comes from the caller and is not fixed here, like the refresh variant
     * below.
     */
    @FormUrlEncoded
    @POST("oauth2/v4/token")
    Call<OAuthToken> requestTokenForm(@Field("code") String code,
                                      @Field("client_id") String clientId,
                                      @Field("redirect_uri") String redirect,
                                      @Field("grant_type") String authorizationCode);


    @FormUrlEncoded
    @POST("oauth2/v4/token")
    Call<OAuthToken> refreshTokenForm(@Field("refresh_token") String refreshToken,
                                      @Field("client_id") String clientId,
                                      @Field("grant_type") String refreshTokenType);


    @GET
    Call<VideoList> getListVideosId(@Url String url);


    /**
     * The reply is taken as a raw body and is not parsed into a model.
     */
    @FormUrlEncoded
    @POST("youtube/v3/videos/rate")
    Call<ResponseBody> sendRateVideo(@Field("id") String id,
                             @Field("rating") String rating);


    @GET
    Call<CommentList> getComments(@Url String url);
}
