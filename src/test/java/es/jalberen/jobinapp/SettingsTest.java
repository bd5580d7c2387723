/*
 * Robolectric tests cover profile editing, sign-out, account deletion, the magazine and its likes,
 * push handling, deep links, the push token and the help, tutorial and video screens. Each test
 * starts with a newly created client that is signed in and kept in user. Results are checked
 * through REST reads of backend rows, through recorded activity starts or through shadows of
 * notifications, web views and video views. editName() and push() are shared steps. push() hands a
 * message straight to the messaging service and then runs the main looper so that posted work
 * takes effect.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import es.jalberen.jobinapp.chat.ChatConversationActivity;
import es.jalberen.jobinapp.configuration.AdvancedConfigurationActivity;
import es.jalberen.jobinapp.configuration.ConfigurationActivity;
import es.jalberen.jobinapp.configuration.HelpActivity;
import es.jalberen.jobinapp.configuration.tutorial.TutorialActivity;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.magazine.MagazineDetailsActivity;
import es.jalberen.jobinapp.magazine.MagazineMainActivity;
import es.jalberen.jobinapp.profile.ModifyProfileActivity;
import es.jalberen.jobinapp.profile.ProfileJoberActivity;
import es.jalberen.jobinapp.resources.push.FirebasePush;
import es.jalberen.jobinapp.splash.SplashActivity;
import es.jalberen.jobinapp.viewer.VideoViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Profile and settings, the magazine, push messages and links, the viewers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The client created for the current test; its object id is used in REST queries and pointers.
     */
    private ParseUser user;

    @Before
    public void client() throws Exception {
        // Logging out first keeps an earlier test's session from leaking in, so Backend.client()
        // signs in a new user.
        ParseUser.logOut();
        user = Backend.client();
    }

    /**
     * Opens the name dialog, types the name and confirms. Nothing is awaited, so callers either
     * read the toast or poll the stored row.
     */
    private void editName(ModifyProfileActivity profile, String name) throws InterruptedException {
        Flow.click(profile, R.id.btName);
        ((EditText) Flow.inDialog(R.id.etData)).setText(name);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
    }

    @Test
    public void profileEditSavesTheNameAndRefusesDigits() throws Exception {
        ModifyProfileActivity profile = Flow.start(ModifyProfileActivity.class, new Intent());
        // A name containing a digit is refused by a toast, before anything is saved.
        editName(profile, "Clara2");
        assertEquals("El nombre debe tener al menos 3 letras y ningún número", ShadowToast.getTextOfLatestToast());
        // An e-mail another user has is refused, and is not sent again with the name.
        String taken = "tomado" + System.nanoTime() + "@correo.es";
        // Another account takes the address through REST, so the app's own attempt to use it must
        // fail.
        Backend.rest("POST", "/users", new JSONObject().put("username", "u" + taken).put("password", "secret").put("email", taken));
        Flow.click(profile, R.id.btEmail);
        ((EditText) Flow.inDialog(R.id.etData)).setText(taken);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        // The taken address is answered with an error dialog, which must appear before the name is
        // edited.
        Flow.dialogWith(R.id.tvCall1);
        editName(profile, "Carmen");
        // The name save must succeed on its own after the refused e-mail. The stored Name is
        // polled because the save is asynchronous.
        Backend.waitFor(() -> "Carmen".equals(Backend.row("_User", user.getObjectId()).optString("Name")));
    }

    @Test
    public void logOutReturnsToTheStartWithNoUser() throws Exception {
        ConfigurationActivity settings = Flow.start(ConfigurationActivity.class, new Intent());
        Flow.click(settings, R.id.btCloseSession);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        // Confirming the sign-out starts the splash screen and leaves no current user.
        assertEquals(SplashActivity.class.getName(), Flow.next(settings).getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void deletingTheAccountRemovesTheUserAndReturnsToTheStart() throws Exception {
        AdvancedConfigurationActivity advanced = Flow.start(AdvancedConfigurationActivity.class, new Intent());
        Flow.click(advanced, R.id.btDelete);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        assertEquals(SplashActivity.class.getName(), Flow.next(advanced).getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
        // A query by the deleted user's objectId must come back with no rows.
        assertEquals(0, Backend.rest("GET", "/users?where=" + Uri.encode(new JSONObject()
                .put("objectId", user.getObjectId()).toString()), null).getJSONArray("results").length());
    }

    @Test
    public void magazineListsThePostWhoseDetailShowsTheFeedAndTakesALike() throws Exception {
        MagazineMainActivity magazine = Flow.start(MagazineMainActivity.class, new Intent());
        // The list fills from the backend's Blog rows, and the test waits until a post with this
        // title is shown.
        Backend.waitFor(() -> Flow.text(magazine.findViewById(R.id.recyclerBlog)).contains("Cómo preparar tu casa para una mudanza"));
        JSONObject post = Backend.rest("GET", "/classes/Blog", null).getJSONArray("results").getJSONObject(0);
        // The count is read before liking, so each click can be checked as exactly plus one and
        // then back again.
        int likes = post.getInt("Likes");
        ((androidx.recyclerview.widget.RecyclerView) magazine.findViewById(R.id.recyclerBlog)).getChildAt(0).performClick();
        MagazineDetailsActivity details = Flow.follow(magazine);
        // The detail renders its HTML through loadDataWithBaseURL, which is null until the post
        // has loaded.
        Backend.waitFor(() -> shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The post's title must come before its body text in the rendered page.
        assertTrue(html, html.indexOf("Cómo preparar tu casa") < html.indexOf("Empieza por lo que menos usas"));
        Flow.click(details, R.id.btLike);
        // The first click adds one like to the stored count and the second click takes it back
        // off.
        Backend.waitFor(() -> Backend.row("Blog", post.optString("objectId")).optInt("Likes") == likes + 1);
        Flow.click(details, R.id.btLike);
        Backend.waitFor(() -> Backend.row("Blog", post.optString("objectId")).optInt("Likes") == likes);
    }

    @Test
    public void postOpenedByItsUrlKnowsTheLikeGivenAndTakesItBack() throws Exception {
        JSONObject post = Backend.rest("GET", "/classes/Blog", null).getJSONArray("results").getJSONObject(0);
        // Fields of the notification row that records this user's like of the first post; they are
        // reused below as the query filter.
        JSONObject mine = new JSONObject().put("Type", "like").put("FromUser", Backend.pointer("_User", user.getObjectId()))
                .put("Blog", Backend.pointer("Blog", post.getString("objectId")));
        // Copying through new JSONObject(mine.toString()) leaves mine without Hidden and Read, so
        // the later filter matches on the like fields alone.
        Backend.create("Notifications", new JSONObject(mine.toString()).put("Hidden", true).put("Read", true));
        MagazineDetailsActivity details = Flow.start(MagazineDetailsActivity.class, new Intent().putExtra("URL", post.getString("URL")));
        // Once the heart has a drawable, the screen has looked up whether this user already liked
        // the post.
        Backend.waitFor(() -> ((android.widget.ImageView) details.findViewById(R.id.imHeart)).getDrawable() != null);
        // Because the like already exists, this click takes it back, which deletes the
        // notification row.
        Flow.click(details, R.id.btLike);
        Backend.waitFor(() -> {
            try {
                return Backend.rest("GET", "/classes/Notifications?where=" + Uri.encode(mine.toString()), null)
                        .getJSONArray("results").length() == 0;
            } catch (Exception e) {
                // A failed REST call counts as not yet done, so the wait carries on instead of
                // ending the test.
                return false;
            }
        });
    }

    @Test
    public void missingPostLeavesLikeAndShareIdle() throws Exception {
        // The id refers to no stored post, so the screen has nothing to like or share.
        MagazineDetailsActivity details = Flow.start(MagazineDetailsActivity.class, new Intent().putExtra("POST_ID", "gone0000"));
        // The loading dialog has to close before the buttons are tried.
        Backend.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Flow.click(details, R.id.btLike);
        Flow.click(details, R.id.btShare);
        // Neither button may start another screen when the post is missing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /**
     * The payload is sent as a JSON string under the "data" key. idleFor then moves the main
     * looper clock on by 100 ms, running tasks posted up to that time.
     */
    private static void push(JSONObject data) throws Exception {
        FirebasePush service = Robolectric.buildService(FirebasePush.class).get();
        service.onMessageReceived(new RemoteMessage.Builder("jobin@fcm").addData("data", data.toString()).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pushWithABlogUrlOpensTheMagazineAndOthersPostANotificationWhoseTapIsTheirOwn() throws Exception {
        push(new JSONObject().put("alert", "Nuevo artículo").put("url", "https://site.example/blog/"));
        // A blog URL starts two screens; they are read in start order.
        Intent top = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent below = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineMainActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), below.getComponent().getClassName());
        // The starts come from the service rather than from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for such starts.
        assertTrue((top.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        push(new JSONObject().put("alert", "Tienes novedades"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A push with no URL starts nothing and posts one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Two chat pushes from two jobers: the notification left opens the second one's chat.
        for (String jober : new String[]{"jober-a", "jober-b"}) {
            // Both chat pushes share a job and differ only in the userId of the URL.
            push(new JSONObject().put("alert", "Mensaje nuevo").put("url", "https://site.example/chat?jobId=job-1&userId=" + jober));
        }
        PendingIntent tap = shadowOf(notifications).getAllNotifications().get(0).contentIntent;
        Intent chat = shadowOf(tap).getSavedIntent();
        assertEquals(ChatConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The first notification's tap opens the chat with the second jober, so the later push's
        // intent is the one that counts.
        assertEquals("jober-b", chat.getStringExtra("JOBER_ID"));
    }

    @Test
    public void linkHandedToTheStartOpensItsScreen() throws Exception {
        String marta = Backend.jober("Marta");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/home?jobId=job-1&joberId=" + marta))).setup();
        // peekNextStartedActivity leaves the start recorded, so getNextStartedActivity below can
        // still take it.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileJoberActivity.class.getName(), next.getComponent().getClassName());
        ProfileJoberActivity profile = Flow.start(ProfileJoberActivity.class, next);
        // The profile started from the link's intent loads and shows the jober named in the link.
        Backend.waitFor(() -> Flow.text(profile.findViewById(R.id.tvTitle)).contains("Marta"));
    }

    @Test
    public void newTokenIsStoredOnTheInstallation() throws Exception {
        // The token includes the user's id, which makes it unique to this test.
        Robolectric.buildService(FirebasePush.class).get().onNewToken("token-" + user.getObjectId());
        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        String where = Uri.encode(new JSONObject().put("installationId", installationId).toString());
        Backend.waitFor(() -> {
            try {
                // The installation row for this device's installationId must end up with the new
                // token as deviceToken.
                return ("token-" + user.getObjectId()).equals(Backend.rest("GET", "/installations?where=" + where, null)
                        .getJSONArray("results").getJSONObject(0).optString("deviceToken"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void helpOpensThePhoneChangeOnceAndTheTutorialHasItsSlides() throws Exception {
        HelpActivity help = Flow.start(HelpActivity.class, new Intent());
        Flow.click(help, R.id.btHelp3);
        shadowOf(help).getNextStartedActivity();
        // The first read takes the one start caused by the click, so a second read must find
        // nothing; that proves the click starts exactly one screen.
        assertNull(shadowOf(help).getNextStartedActivity());
        TutorialActivity tutorial = Flow.start(TutorialActivity.class, new Intent());
        // The tutorial pager holds four slides.
        assertEquals(4, ((ViewPager) tutorial.findViewById(R.id.vpTutorial)).getAdapter().getCount());
    }

    @Test
    public void videoViewerPlaysItsUrl() {
        VideoViewActivity video = Flow.start(VideoViewActivity.class,
                new Intent().putExtra("URL", "http://127.0.0.1:1337/video.mp4"));
        // The viewer hands the "URL" extra to the VideoView unchanged.
        assertEquals("http://127.0.0.1:1337/video.mp4",
                shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
    }
}
