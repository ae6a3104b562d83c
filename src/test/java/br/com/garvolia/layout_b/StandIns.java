package br.com.garvolia.layout_b;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.GoogleApisServer;
import standin.PlayBillingService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start and the tests need around the app: the stand-ins of stubs/ serving it (as a test
 * rule, for each test), and a way to wait on Robolectric's paused main looper while background work
 * posts back to it.
 */
public final class StandIns extends ExternalResource {

    public static GoogleApisServer server;
    public static PlayBillingService billing;

    /**
     * Starts the Google APIs stand-in and binds the billing stand-in where Android routes the Play
     * store's billing intent.
     */
    public static void serve() throws IOException {
        server = GoogleApisServer.start();
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
    }

    public static void stop() {
        server.stop();
    }

    @Override
    protected void before() throws IOException {
        serve();
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Runs the main looper, with the clock, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, with the clock, for this long. */
    public static void idleFor(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        idleUntil(() -> SystemClock.uptimeMillis() >= until);
    }

    /**
     * Starts the launcher from its MAIN/LAUNCHER entry, with these extras, and answers the
     * activity it opens once the launcher has stored what the home needs.
     */
    public static Intent launch(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtras(extras);
        Activity launcher = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        idleUntil(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
