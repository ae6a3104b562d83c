/*
 * Chooses one of three paths in onCreate, in a fixed order: a code in the launching intent's data
 * comes first, then a stored refresh token, then opening the authorization page. The two token
 * paths share getToken, which sends the call on the plain client and saves the token if the
 * response body holds one. Every path ends in finish, either right after the browser starts or
 * inside the callback once the call settles.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import br.com.garvolia.layout_b.model.OAuthToken;
import br.com.garvolia.layout_b.retrofit.RetrofitBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets a token for the OAuth client: a stored refresh token is traded for a new one; else Google's
 * authorization page opens in the browser, whose redirect brings a code back here to exchange.
 * Either way the token is stored and the screen finishes.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private static final String CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
    private static final String REDIRECT_URI = "br.com.garvolia.layout_b:/oauth2redirect";
    private static final String AUTHORIZATION_URL = "https://accounts.google.com/o/oauth2/v2/auth";
    private static final String SCOPE = "https://www.googleapis.com/auth/youtube.force-ssl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Factory.create returns an empty string, not null, when no refresh token is stored, which
        // is why the check below uses TextUtils.isEmpty.
        String refreshToken = OAuthToken.Factory.create().getRefreshToken();
        Uri redirect = getIntent().getData();
        // A launch without data, or a redirect without a code parameter, leaves code null and
        // falls through to the refresh or browser path.
        String code = redirect != null ? redirect.getQueryParameter("code") : null;

        if (code != null) {
            // getCustomClient adds no OAuthInterceptor, so this token request does not carry the
            // stored access token.
            getToken(RetrofitBuilder.getCustomClient(this).requestTokenForm(code, CLIENT_ID, REDIRECT_URI, "authorization_code"));
        } else if (!TextUtils.isEmpty(refreshToken)) {
            getToken(RetrofitBuilder.getCustomClient(this).refreshTokenForm(refreshToken, CLIENT_ID, "refresh_token"));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AUTHORIZATION_URL).buildUpon()
                    .appendQueryParameter("client_id", CLIENT_ID)
                    .appendQueryParameter("redirect_uri", REDIRECT_URI)
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("scope", SCOPE)
                    .build()));
            finish();
        }
    }

    private void getToken(Call<OAuthToken> call) {
        call.enqueue(new Callback<OAuthToken>() {
            @Override
            public void onResponse(@NonNull Call<OAuthToken> call, @NonNull Response<OAuthToken> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().save();
                } else {
                    // A refused grant is only logged, and the stored token stays as it was.
                    Log.i(TAG, "onResponse: token not granted, code " + response.code());
                }
                finish();
            }

            @Override
            public void onFailure(@NonNull Call<OAuthToken> call, @NonNull Throwable t) {
                Log.i(TAG, "onFailure: " + t.getMessage());
                finish();
            }
        });
    }
}
