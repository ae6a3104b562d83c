/*
 * Checks the OAuth client from RetrofitBuilder.getCustomOAuthClient together with LoginActivity.
 * LoginActivity turns a redirect's code, or a stored refresh token when started with no data, into
 * a token that OAuthToken.Factory.create reads back. rate sends one like request through the
 * client, and its status shows whether a token went along. It gets 204 with a Bearer Authorization
 * header, or 401 without a token, which also starts LoginActivity. login waits for LoginActivity
 * to finish, so the token is stored before the next step.
 */
package br.com.garvolia.layout_b.retrofit.interceptors;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.LoginActivity;
import br.com.garvolia.layout_b.model.OAuthToken;
import br.com.garvolia.layout_b.retrofit.RetrofitBuilder;

import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The OAuth client's token header, and LoginActivity getting and storing the token. */
@RunWith(RobolectricTestRunner.class)
public class OAuthInterceptorTest {

    /**
     * The application context the client is built with and whose shadow records started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void codeExchangeStoresTokenThatRequestsCarry() throws Exception {
        login("br.com.garvolia.layout_b:/oauth2redirect?code=4/stand-in-code");
        OAuthToken token = OAuthToken.Factory.create();
        assertEquals("Bearer", token.getTokenType());
        Response<ResponseBody> rate = rate();
        assertEquals(204, rate.code());
        // The header is the token type and the access token joined by a space.
        assertEquals("Bearer " + token.getAccessToken(), rate.raw().request().header("Authorization"));
        // With a token, the client starts no LoginActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutTokenOpensLoginAndRequestIsRefused() throws Exception {
        assertEquals(401, rate().code());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Started from the application context, outside any activity, so the Intent needs
        // FLAG_ACTIVITY_NEW_TASK; the mask checks that one flag and ignores any others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void storedRefreshTokenIsTradedForNewAccessToken() throws Exception {
        login("br.com.garvolia.layout_b:/oauth2redirect?code=4/stand-in-code");
        OAuthToken first = OAuthToken.Factory.create();
        // No redirect data: LoginActivity uses the stored refresh token, so the access token
        // changes while the refresh token stays the same.
        login(null);
        OAuthToken refreshed = OAuthToken.Factory.create();
        assertNotEquals(first.getAccessToken(), refreshed.getAccessToken());
        assertEquals(first.getRefreshToken(), refreshed.getRefreshToken());
        assertEquals(204, rate().code());
    }

    @Test
    public void unknownCodeStoresNothing() {
        // A code the exchange does not accept leaves no token behind.
        login("br.com.garvolia.layout_b:/oauth2redirect?code=4/unknown");
        assertEquals("", OAuthToken.Factory.create().getAccessToken());
        assertEquals("", OAuthToken.Factory.create().getRefreshToken());
    }

    /** LoginActivity as Android starts it: from the browser's redirect, or with no data. */
    private static void login(String redirect) {
        Intent intent = redirect == null ? new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(redirect));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        StandIns.idleUntil(login::isFinishing);
    }

    private Response<ResponseBody> rate() throws Exception {
        // execute() runs the call synchronously on this thread, so its status can be read at once.
        return RetrofitBuilder.getCustomOAuthClient(app).sendRateVideo("vidFree01", "like").execute();
    }
}
