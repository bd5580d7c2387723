/*
 * Checks what Home shows and launches for a client created before each test, with jobs,
 * notifications, bids and reviews written straight to the backend first. The open tab is read
 * through Flow.text on its RecyclerView and the closed tab on lvClosed. The launch checks are read
 * from the first intent Home starts: a pending review, an expired job or a missing name each route
 * to a different screen. Other tests open job details and a jober's profile from Home's rows,
 * rebind recycled jober rows, and follow the drawer entries.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;

import es.jalberen.jobinapp.configuration.HelpActivity;
import es.jalberen.jobinapp.configuration.promos.PromosActivity;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.profile.ModifyProfileActivity;
import es.jalberen.jobinapp.job.JobDetailsActivity;
import es.jalberen.jobinapp.job.autoClosing.DemandReviewActivity;
import es.jalberen.jobinapp.profile.ProfileJoberActivity;
import es.jalberen.jobinapp.profile.ReviewsActivity;
import es.jalberen.jobinapp.review.SetReview1Activity;
import es.jalberen.jobinapp.signIn.register.RegisterNameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home with its open and closed tabs, the launch checks, job details and the jober's profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Object id of the client created in setup, owner of every job made by job().
     */
    private String userId;

    /**
     * Clears any session so Backend.client() signs in a new client for each test.
     */
    @Before
    public void client() throws Exception {
        ParseUser.logOut();
        userId = Backend.client().getObjectId();
    }

    /**
     * The description is "Se necesita arreglar " plus the lowercased title, which the details test
     * looks for; Type is always Hogar and Images empty.
     */
    private String job(String title, String jobType, String state) throws Exception {
        return Backend.create("Jobs", new JSONObject().put("Title", title).put("Type", "Hogar").put("JobType", jobType)
                .put("State", state).put("Description", "Se necesita arreglar " + title.toLowerCase())
                .put("CreatedBy", Backend.pointer("_User", userId)).put("Images", new JSONArray()));
    }

    /**
     * Writes the type and the three links into more and stores it, so extra fields such as Action,
     * Bid or Review ride along; every notification starts unread and not hidden.
     */
    private String notification(String type, String fromUser, String toUser, String jobId, JSONObject more) throws Exception {
        return Backend.create("Notifications", more.put("Type", type).put("FromUser", Backend.pointer("_User", fromUser))
                .put("ToUser", Backend.pointer("_User", toUser)).put("Jobs", Backend.pointer("Jobs", jobId))
                .put("Read", false).put("Hidden", false));
    }

    private static View openTab(HomeActivity home) {
        return home.findViewById(R.id.rvOpen);
    }

    /**
     * The tall screen lets the open tab lay out all four rows at once; Flow.text only reads shown
     * views, and a RecyclerView only has children for rows it has laid out.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void tabsListOpenJobsWithJobersAndPricesAndTheReviewsGiven() throws Exception {
        String marta = Backend.jober("Marta");
        // One open job of each kind: a lead with an accepting jober, a bid with a winning bid of
        // 80, a fixed job whose FixedInfo price is 100, and a transport job whose Transportation
        // price is 50.
        notification("aceptoT", marta, userId, job("Fuga en el baño", "lead", "abierto"), new JSONObject());
        String bid = Backend.create("Bid", new JSONObject().put("Price", 80));
        notification("aceptoT", Backend.jober("Pedro"), userId, job("Pintar el salón", "bid", "bidWinner"),
                new JSONObject().put("Action", "bidWinner").put("Bid", Backend.pointer("Bid", bid)));
        Backend.create("FixedInfo", new JSONObject().put("Job", Backend.pointer("Jobs", job("Montar un armario", "fixed", "full")))
                .put("Jober", Backend.pointer("_User", Backend.jober("Sara"))).put("FixedPrice", 100));
        String delivery = Backend.create("Delivery", new JSONObject().put("Jober", Backend.pointer("_User", Backend.jober("Iker"))));
        Backend.create("Transportation", new JSONObject().put("Job", Backend.pointer("Jobs", job("Llevar un sofá", "transport", "pending")))
                .put("Delivery", Backend.pointer("Delivery", delivery)).put("Price", 50));
        // The finished job, with a review notification from the client to Marta, belongs in the
        // closed tab.
        String done = job("Cambiar un enchufe", "lead", "finalizado");
        String review = Backend.create("Review", new JSONObject().put("Stars", 4).put("Text", "Rápido y limpio"));
        notification("review", userId, marta, done, new JSONObject().put("Review", Backend.pointer("Review", review)));

        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        Backend.waitFor(() -> ((RecyclerView) openTab(home)).getAdapter().getItemCount() == 4);
        Backend.waitFor(() -> Flow.text(home.findViewById(R.id.lvClosed)).contains("Rápido y limpio"));
        String open = Flow.text(openTab(home));
        // Besides titles and jober names, the open tab must show the price texts 80 €, 121 and 60
        // for the bid, fixed and transport jobs.
        for (String expected : new String[]{"Fuga en el baño", "Marta", "Pintar el salón", "Pedro", "80 €",
                "Montar un armario", "Sara", "121", "Llevar un sofá", "Iker", "60"}) {
            assertTrue(expected + " in\n" + open, open.contains(expected));
        }
        String closed = Flow.text(home.findViewById(R.id.lvClosed));
        assertTrue(closed, closed.contains("Cambiar un enchufe") && closed.contains("Marta"));
    }

    @Test
    public void jobRowOpensItsDetailsAndAJoberHisProfileAndReviews() throws Exception {
        String marta = Backend.jober("Marta");
        String jobId = job("Fuga en el baño", "lead", "abierto");
        notification("aceptoT", marta, userId, jobId, new JSONObject());
        Backend.create("Review", new JSONObject().put("Stars", 5).put("Text", "Muy amable")
                .put("Jober", Backend.pointer("_User", marta)).put("User", Backend.pointer("_User", userId))
                .put("Job", Backend.pointer("Jobs", jobId)));

        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        RecyclerView open = (RecyclerView) openTab(home);
        // Waits for both the adapter count and a laid-out child, since the click needs the row
        // view.
        Backend.waitFor(() -> open.getAdapter().getItemCount() == 1 && open.getChildCount() == 1);
        open.getChildAt(0).performClick();
        // Home itself starts the details screen, and the jober row nested in the job row starts
        // the profile, so both are followed from home.
        JobDetailsActivity details = Flow.follow(home);
        Backend.waitFor(() -> Flow.text(details.getWindow().getDecorView()).contains("Se necesita arreglar fuga en el baño"));

        RecyclerView jobers = open.getChildAt(0).findViewById(R.id.rvJobers);
        jobers.getChildAt(0).performClick();
        ProfileJoberActivity profile = Flow.follow(home);
        Backend.waitFor(() -> Flow.text(profile.getWindow().getDecorView()).contains("Marta"));
        Flow.click(profile, R.id.btReviews);
        ReviewsActivity reviews = Flow.follow(profile);
        Backend.waitFor(() -> Flow.text(reviews.findViewById(R.id.recyclerReviews)).contains("Muy amable"));
        // The pay button sets PAY as the profile's result TYPE_OPERATION.
        Flow.click(profile, R.id.btPay);
        assertEquals("PAY", shadowOf(profile).getResultIntent().getStringExtra("TYPE_OPERATION"));
    }

    @Test
    public void joberRowReusedForALevelOneJoberDropsTheEarlierMedal() throws Exception {
        String jobId = job("Fuga en el baño", "lead", "abierto");
        String pedro = Backend.jober("Pedro");
        // Pedro is set to Level 2, and Marta joins the same job, so its row holds two jober rows
        // that can differ in their medal.
        Backend.rest("PUT", "/users/" + pedro, new JSONObject().put("Level", 2));
        notification("aceptoT", pedro, userId, jobId, new JSONObject());
        notification("aceptoT", Backend.jober("Marta"), userId, jobId, new JSONObject());
        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        RecyclerView open = (RecyclerView) openTab(home);
        Backend.waitFor(() -> open.getChildCount() == 1);
        RecyclerView jobers = open.getChildAt(0).findViewById(R.id.rvJobers);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) jobers.getAdapter();
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound by hand, as the list would do, so both rows exist
            // whatever the layout.
            rows[i] = adapter.createViewHolder(jobers, adapter.getItemViewType(i));
            adapter.bindViewHolder(rows[i], i);
        }
        // The holder showing a medal is rebound to the other position, and its medal must become
        // GONE rather than stay from the earlier binding.
        int silver = rows[0].itemView.findViewById(R.id.imMedal).getVisibility() == View.VISIBLE ? 0 : 1;
        adapter.bindViewHolder(rows[silver], 1 - silver);
        assertEquals(View.GONE, rows[silver].itemView.findViewById(R.id.imMedal).getVisibility());
    }

    @Test
    public void jobWhoseSubverticalIsGoneShowsNoCategories() throws Exception {
        String jobId = job("Fuga en el baño", "lead", "abierto");
        // Subvertical points at an id with no stored Verticales row; details must still load, with
        // an empty category list.
        Backend.rest("PUT", "/classes/Jobs/" + jobId, new JSONObject().put("Subvertical", Backend.pointer("Verticales", "gone0000")));
        JobDetailsActivity details = Flow.start(JobDetailsActivity.class, new Intent().putExtra("JOB_ID", jobId));
        RecyclerView categories = details.findViewById(R.id.rvCategories);
        Backend.waitFor(() -> categories.getAdapter() != null);
        assertEquals(0, categories.getAdapter().getItemCount());
    }

    @Test
    public void homeClosedBeforeItsFirstLoadStaysClosed() throws Exception {
        // Home is torn down right after setup, and the one-second wait lets any pending load
        // callbacks run against the destroyed screen; the test fails only if one of them throws.
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().pause().stop().destroy();
        long later = System.currentTimeMillis() + 1000;
        Backend.waitFor(() -> System.currentTimeMillis() > later);
    }

    @Test
    public void drawerOpensProfileHelpPromosAndTheChat() throws Exception {
        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        Flow.click(home, R.id.btMenu);
        // Each pair maps a drawer button name, looked up as an id at run time, to the screen it
        // should start; btChat's intent has no component, so null is expected.
        String[][] routes = {{"btProfile", ModifyProfileActivity.class.getName()}, {"btHelp", HelpActivity.class.getName()},
                {"btPromo", PromosActivity.class.getName()}, {"btChat", null}};
        for (String[] route : routes) {
            Flow.click(home, home.getResources().getIdentifier(route[0], "id", home.getPackageName()));
            Intent next = Flow.next(home);
            assertEquals(route[1], next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void finishedJobWaitingForAReviewOpensTheReview() throws Exception {
        String marta = Backend.jober("Marta");
        String jobId = job("Cambiar un enchufe", "lead", "finalizado");
        // A finalizado notification from the client to Marta makes Home start the first review
        // step for her at launch.
        notification("finalizado", userId, marta, jobId, new JSONObject());
        Intent next = Flow.next(Flow.start(HomeActivity.class, new Intent()));
        assertEquals(SetReview1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(marta, next.getStringExtra("JOBER_ID"));
    }

    @Test
    public void expiredJobNotificationOpensDemandReviewAndIsMarkedRead() throws Exception {
        String marta = Backend.jober("Marta");
        String jobId = job("Pintar el salón", "lead", "caducado");
        // A caducado notification to the client makes Home open the demand screen with the job
        // title, and then mark the notification Read.
        String id = notification("caducado", marta, userId, jobId, new JSONObject());
        Intent next = Flow.next(Flow.start(HomeActivity.class, new Intent()));
        assertEquals(DemandReviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pintar el salón", next.getStringExtra("JOB_TITLE"));
        Backend.waitFor(() -> Backend.row("Notifications", id).optBoolean("Read"));
    }

    @Test
    public void userWithoutANameIsSentToRegisterIt() throws Exception {
        ParseUser.logOut();
        ParseUser user = Backend.signUpAndIn(new JSONObject().put("Active", true));
        // The username is set to the user's own object id, and Home must then send the user to the
        // name step.
        user.setUsername(user.getObjectId());
        user.save();
        Intent next = Flow.next(Flow.start(HomeActivity.class, new Intent()));
        assertEquals(RegisterNameActivity.class.getName(), next.getComponent().getClassName());
    }
}
