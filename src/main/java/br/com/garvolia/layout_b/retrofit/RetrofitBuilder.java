package br.com.garvolia.layout_b.retrofit;

import android.content.Context;

import br.com.garvolia.layout_b.retrofit.interceptors.OAuthInterceptor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the clients of OAuthServerIntf. Its relative paths sit under BASE_URL, and its @Url calls
 * name the host in full.
 */
public class RetrofitBuilder {

    private static final String BASE_URL = "https://www.googleapis.com/";

    /**
     * When this system property holds an address such as http://127.0.0.1:8080, every request of
     * both clients goes there instead of Google (the Google APIs stand-in of runs and tests).
     */
    public static final String GOOGLE_APIS_URL_PROPERTY = "googleapis.url";

    public static OAuthServerIntf getCustomClient(Context context) {
        return build(new OkHttpClient.Builder());
    }

    /**
     * Requests of this client carry the stored token through OAuthInterceptor.
     */
    public static OAuthServerIntf getCustomOAuthClient(Context context) {
        return build(new OkHttpClient.Builder().addInterceptor(new OAuthInterceptor()));
    }

    private static OAuthServerIntf build(OkHttpClient.Builder client) {
        String googleApisUrl = System.getProperty(GOOGLE_APIS_URL_PROPERTY);
        if (googleApisUrl != null) {
            HttpUrl target = HttpUrl.get(googleApisUrl);
            client.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OAuthServerIntf.class);
    }
}
