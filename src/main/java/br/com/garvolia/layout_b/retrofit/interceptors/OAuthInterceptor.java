/*
 * Adds headers to each request passing through the chain. Every request gets a JSON content type.
 * When a token and its type are present, it also gets an Authorization header built from them.
 * Without them, it opens the login screen from the application context and still sends the
 * request, without that header. The token is reloaded through OAuthToken.Factory.create() on every
 * request, so a newly stored token applies from the next call.
 */
package br.com.garvolia.layout_b.retrofit.interceptors;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import br.com.garvolia.layout_b.activitys.LoginActivity;
import br.com.garvolia.layout_b.model.OAuthToken;
import br.com.garvolia.layout_b.tasks.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthInterceptor implements Interceptor {

    private static final String TAG = "OAuthInterceptor";
    /**
     * Reassigned at the start of every intercept call, so these hold only the latest request's
     * values.
     */
    private String accessToken;
    private String accessTokenType;

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        OAuthToken oAuthTokenFromSP = OAuthToken.Factory.create();
        accessToken = oAuthTokenFromSP.getAccessToken();
        accessTokenType = oAuthTokenFromSP.getTokenType();


        Request original = chain.request();

        // configurações para este request
        final Request.Builder requestBuilder = original.newBuilder()
                .header("Content-Type", "application/json");
        // Only a stored token is sent; with it the header reads like "Bearer abc".

        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(accessTokenType)) {

            Log.e(TAG, "In the interceptor adding the header authorization with : " + accessTokenType);

            // This repeats the content type set above. header() replaces the value, so the request
            // keeps a single Content-Type.
            requestBuilder.header("Content-Type", "application/json");
            requestBuilder.header("Authorization", accessTokenType + " " + accessToken);
        } else {
            Log.e(TAG, "In the interceptor there is a fuck with : " + accessTokenType);

            // The application context is not an Activity, so NEW_TASK is needed to start one from
            // it.
            Intent intent = new Intent(MyApplication.instance, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(intent);

        }

        // Reached on both branches, so a request is never dropped here.
        return chain.proceed(requestBuilder.build());
    }

}
