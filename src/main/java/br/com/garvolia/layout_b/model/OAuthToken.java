package br.com.garvolia.layout_b.model;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.garvolia.layout_b.tasks.MyApplication;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer. It is kept in the SharedPreferences of MyApplication.instance, where
 * OAuthInterceptor reads it through Factory.create().
 */
public class OAuthToken {

    private static final String PREFERENCES = "OAuthToken";

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * A refresh answer carries no refresh token, so the stored one stays.
     */
    public void save() {
        SharedPreferences.Editor editor = preferences().edit()
                .putString("access_token", accessToken)
                .putString("token_type", tokenType)
                .putLong("expires_in", expiresIn);
        if (refreshToken != null) {
            editor.putString("refresh_token", refreshToken);
        }
        editor.apply();
    }

    private static SharedPreferences preferences() {
        return MyApplication.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static class Factory {
        /**
         * The stored token; its fields are empty when none is stored.
         */
        public static OAuthToken create() {
            SharedPreferences sp = preferences();
            OAuthToken token = new OAuthToken();
            token.accessToken = sp.getString("access_token", "");
            token.tokenType = sp.getString("token_type", "");
            token.expiresIn = sp.getLong("expires_in", 0);
            token.refreshToken = sp.getString("refresh_token", "");
            return token;
        }
    }
}
