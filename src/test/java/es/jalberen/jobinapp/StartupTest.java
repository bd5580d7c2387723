/*
 * Checks which screen SplashActivity opens at start-up. Each test first sets a backend config
 * value or signs up a user through Backend, then reads the first activity the splash starts. Every
 * test begins signed out, and afterwards both config keys are reset so that one test's maintenance
 * flag or minimum version does not carry into the next.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.parse.ParseUser;

import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.job.createJob.Create1_1Activity;
import es.jalberen.jobinapp.modals.MaintenanceActivity;
import es.jalberen.jobinapp.modals.MinSDKActivity;
import es.jalberen.jobinapp.signIn.TermsConditionsActivity;
import es.jalberen.jobinapp.splash.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start-up routing through SplashActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void signOut() {
        ParseUser.logOut();
    }

    @After
    public void restoreConfig() throws Exception {
        // These are the values the other tests rely on to get past the maintenance and version
        // checks.
        Backend.config("serverInMaintenance", false);
        Backend.config("minVersionAppAndroid", 100);
    }

    private Intent routeFromSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 600 ms idle lets the splash's delayed work run before the started activity is polled
        // through Backend.waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void maintenanceOpensMaintenanceScreen() throws Exception {
        Backend.config("serverInMaintenance", true);
        assertEquals(MaintenanceActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void olderVersionThanTheMinimumOpensMinSdkScreen() throws Exception {
        // The test expects 127 to be above the app's own version, so the splash must stop at the
        // minimum-version screen.
        Backend.config("minVersionAppAndroid", 127);
        assertEquals(MinSDKActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void termsAcceptedBeforeTheUpdateAreAskedAgain() throws Exception {
        // This acceptance date is treated as older than the current terms, so the terms screen
        // comes back; the later date in the next test is not.
        Backend.signUpAndIn(new JSONObject().put("Active", true).put("Terms", Backend.date("2023-05-01T00:00:00.000Z")));
        assertEquals(TermsConditionsActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void activeUserWithCurrentTermsGoesHome() throws Exception {
        Backend.signUpAndIn(new JSONObject().put("Active", true).put("Terms", Backend.date("2024-02-01T00:00:00.000Z")));
        assertEquals(HomeActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void inactiveUserIsLoggedOutAndSentToCreate() throws Exception {
        // An inactive user is expected to get a toast, to be logged out and to land on the create
        // screen, all of which are checked below.
        Backend.signUpAndIn(new JSONObject().put("Active", false));
        Intent next = routeFromSplash();
        assertEquals(Create1_1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tu usuario no está activo", ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
    }
}
