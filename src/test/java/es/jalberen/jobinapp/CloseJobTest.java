/*
 * Exercises the client's side of a job against a backend seeded before each test: deleting the
 * job, closing it by choosing the jober and writing a review, and the screens shown for expired
 * jobs. Setup leaves one open lead job owned by a fresh client and one acceptance notification
 * from the jober Marta, which makes her the single candidate in the close list. Each test starts
 * screens with Flow.start and reads the intent each screen launches with Flow.next. It hands
 * results back with Flow.returnTo from the innermost screen outward, then checks both the returned
 * extras and the stored rows.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;

import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.job.DeleteJobActivity;
import es.jalberen.jobinapp.job.autoClosing.ClosingActivity;
import es.jalberen.jobinapp.job.autoClosing.DemandReviewActivity;
import es.jalberen.jobinapp.job.autoClosing.NotFoundJoberActivity;
import es.jalberen.jobinapp.review.CloseJobActivity;
import es.jalberen.jobinapp.review.SetReview1Activity;
import es.jalberen.jobinapp.review.SetReview2Activity;
import es.jalberen.jobinapp.review.SetReview3Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deleting a job, closing it and reviewing the jober, and the auto-closing of an expired job. */
@RunWith(RobolectricTestRunner.class)
public class CloseJobTest {

    /**
     * Object id of the client created in setup; the job and the notification both point to this
     * user.
     */
    private String userId;
    /**
     * Object id of the jober whose acceptance notification links her to the job.
     */
    private String marta;
    private String jobId;

    /**
     * Logging out first makes Backend.client() start without a session, so each test gets its own
     * client, jober and job.
     */
    @Before
    public void openJobWithAJober() throws Exception {
        ParseUser.logOut();
        userId = Backend.client().getObjectId();
        marta = Backend.jober("Marta");
        jobId = Backend.create("Jobs", new JSONObject().put("Title", "Pintar el salón").put("Type", "Reformas")
                .put("JobType", "lead").put("State", "abierto").put("CreatedBy", Backend.pointer("_User", userId))
                .put("Images", new JSONArray()));
        // This aceptoT notification from Marta to the client on this job is what lists her as the
        // job's jober; the close screen's single row in the second test depends on it.
        Backend.create("Notifications", new JSONObject().put("Type", "aceptoT").put("FromUser", Backend.pointer("_User", marta))
                .put("ToUser", Backend.pointer("_User", userId)).put("Jobs", Backend.pointer("Jobs", jobId))
                .put("Read", false).put("Hidden", false));
    }

    /**
     * A new intent on each call, so a test can add TYPE_OPERATION or JOBER_ID without affecting
     * another start; name and title carry the same text.
     */
    private Intent job() {
        return new Intent().putExtra("JOB_ID", jobId).putExtra("JOB_NAME", "Pintar el salón").putExtra("JOB_TITLE", "Pintar el salón");
    }

    @Test
    public void deletingMarksTheJobDeletedAndHomeDropsIt() throws Exception {
        DeleteJobActivity delete = Flow.start(DeleteJobActivity.class, job());
        // The delete button only opens a confirmation dialog, and the job changes only when that
        // dialog's btAction is clicked.
        Flow.click(delete, R.id.btDelete);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        // The delete screen reports DELETE to its caller and the row's State becomes eliminado, so
        // Home, started afterwards, shows its empty placeholder and no open rows.
        assertEquals("DELETE", shadowOf(delete).getResultIntent().getStringExtra("TYPE_OPERATION"));
        assertEquals("eliminado", Backend.get("Jobs", jobId).getString("State"));
        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        RecyclerView open = home.findViewById(R.id.rvOpen);
        Backend.waitFor(() -> home.findViewById(R.id.contEmpty).isShown());
        assertEquals(0, open.getAdapter().getItemCount());
    }

    @Test
    public void closingWithTheJoberAndAFourStarReviewStoresItAndTheClosedTabShowsIt() throws Exception {
        CloseJobActivity close = Flow.start(CloseJobActivity.class, job().putExtra("TYPE_OPERATION", "VALORATE"));
        ListView jobers = close.findViewById(R.id.lvCloseJob);
        // The jober list fills after a backend query, so the test waits for exactly one row,
        // Marta's, before clicking it.
        Backend.waitFor(() -> jobers.getAdapter() != null && jobers.getAdapter().getCount() == 1);
        // After the click, the test waits for the dialog holding btCancel and takes btAction from
        // that same dialog's root view to confirm the close.
        jobers.performItemClick(null, 0, 0);
        ((Button) Flow.inDialog(R.id.btCancel).getRootView().findViewById(R.id.btAction)).performClick();
        Backend.waitFor(close::isFinishing);
        Intent closed = shadowOf(close).getResultIntent();
        assertEquals(marta, closed.getStringExtra("JOBER_ID"));
        // The stored State is polled rather than read once, since the update may land after the
        // screen has finished.
        Backend.waitFor(() -> "finalizado".equals(Backend.row("Jobs", jobId).optString("State")));

        // The close result's extras, including JOBER_ID, become the input of the first review
        // step.
        SetReview1Activity review1 = Flow.start(SetReview1Activity.class, new Intent().putExtras(closed));
        RatingBar stars = review1.findViewById(R.id.rbSection1);
        Backend.waitFor(stars::isShown);
        // RatingBar keeps its listener in a private field; calling it with fromUser true stands in
        // for a touch, whereas setRating would report fromUser false.
        java.lang.reflect.Field listener = RatingBar.class.getDeclaredField("mOnRatingBarChangeListener");
        listener.setAccessible(true);
        ((RatingBar.OnRatingBarChangeListener) listener.get(stars)).onRatingChanged(stars, 4f, true);
        Intent toText = Flow.next(review1);
        SetReview2Activity review2 = Flow.start(SetReview2Activity.class, toText);
        Backend.waitFor(() -> review2.findViewById(R.id.section2).isShown());
        ((EditText) review2.findViewById(R.id.etSection2)).setText("Muy limpio y puntual");
        Flow.click(review2, R.id.btSection2);
        Intent toRecommend = Flow.next(review2);
        // The review row is stored by the text step, and its id travels on to the recommend step
        // in REVIEW_ID.
        String reviewId = toRecommend.getStringExtra("REVIEW_ID");
        JSONObject review = Backend.get("Review", reviewId);
        assertEquals(4, review.getInt("Stars"));
        assertEquals("Muy limpio y puntual", review.getString("Text"));
        JSONObject jober = Backend.get("_User", marta);
        assertEquals(3, jober.getInt("Reviews"));
        // Points is a double, so it is compared with a 0.001 tolerance.
        assertEquals(4.0, jober.getDouble("Points"), 0.001);

        SetReview3Activity review3 = Flow.start(SetReview3Activity.class, toRecommend);
        Backend.waitFor(() -> review3.findViewById(R.id.btSection32).isShown());
        // btSection32 answers the recommend question, and the stored RecommendJobin must then be
        // false.
        Flow.click(review3, R.id.btSection32);
        // Results go back innermost first: the recommend step's result reaches the text step,
        // whose result reaches the first step, which then finishes with DELETE.
        Flow.returnTo(review2, toRecommend, review3);
        Flow.returnTo(review1, toText, review2);
        Backend.waitFor(review1::isFinishing);
        assertEquals("DELETE", shadowOf(review1).getResultIntent().getStringExtra("TYPE_OPERATION"));
        assertFalse(Backend.get("Review", reviewId).getBoolean("RecommendJobin"));

        // The reviewed job shows in the closed tab alone, and Home's launch check asks for no second review.
        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        Backend.waitFor(() -> Flow.text(home.findViewById(R.id.lvClosed)).contains("Muy limpio y puntual"));
        Backend.waitFor(() -> home.findViewById(R.id.contEmpty).isShown());
        // Home's launch check for a pending review can run after the tabs load, so the test waits
        // 1.5 seconds before asserting nothing was started; asserting at once could pass before
        // the check had run.
        long settled = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void joberRowReusedForALevelOneJoberShowsNoMedal() throws Exception {
        String pedro = Backend.jober("Pedro");
        // Pedro is raised to Level 2 and added as a second jober, so the list holds two rows that
        // can differ in their medal.
        Backend.rest("PUT", "/users/" + pedro, new JSONObject().put("Level", 2));
        Backend.create("Notifications", new JSONObject().put("Type", "aceptoT").put("FromUser", Backend.pointer("_User", pedro))
                .put("ToUser", Backend.pointer("_User", userId)).put("Jobs", Backend.pointer("Jobs", jobId))
                .put("Read", false).put("Hidden", false));
        CloseJobActivity close = Flow.start(CloseJobActivity.class, job().putExtra("TYPE_OPERATION", "VALORATE"));
        ListView jobers = close.findViewById(R.id.lvCloseJob);
        Backend.waitFor(() -> jobers.getAdapter() != null && jobers.getAdapter().getCount() == 2);
        View[] rows = {jobers.getAdapter().getView(0, null, jobers), jobers.getAdapter().getView(1, null, jobers)};
        // Row 0 is taken as the medal row if its medal is visible, otherwise row 1 is.
        int silver = rows[0].findViewById(R.id.imMedal).getVisibility() == View.VISIBLE ? 0 : 1;
        // Passing the medal row as convertView for the other position checks that getView resets
        // the medal instead of keeping the earlier binding.
        View reused = jobers.getAdapter().getView(1 - silver, rows[silver], jobers);
        assertEquals(View.GONE, reused.findViewById(R.id.imMedal).getVisibility());
    }

    @Test
    public void reviewTextUnderTenCharactersIsRefused() throws Exception {
        // Starts the text step directly with the extras the first step would pass, skipping the
        // rating.
        SetReview2Activity review2 = Flow.start(SetReview2Activity.class,
                new Intent().putExtra("JOB_ID", jobId).putExtra("JOBER_ID", marta).putExtra("RATING", 4f));
        Backend.waitFor(() -> review2.findViewById(R.id.section2).isShown());
        ((EditText) review2.findViewById(R.id.etSection2)).setText("Bien");
        Flow.click(review2, R.id.btSection2);
        // "Bien" has 4 characters, under the minimum of 10, so the click shows this toast and
        // starts no next screen.
        assertEquals("Escribe al menos 10 caracteres", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(review2).getNextStartedActivity());
    }

    @Test
    public void expiredJobWithoutJoberIsPublishedAgain() throws Exception {
        // The job is marked caducado through the REST API before the closing screen opens.
        Backend.rest("PUT", "/classes/Jobs/" + jobId, new JSONObject().put("State", "caducado"));
        ClosingActivity closing = Flow.start(ClosingActivity.class, job());
        // btAutoClosing2 leads to the not-found-jober screen, whose btAutoClosing1 republishes the
        // job; once that result is returned, the closing screen finishes with RESULT_OK and State
        // is abierto again.
        Flow.click(closing, R.id.btAutoClosing2);
        Intent toNotFound = Flow.next(closing);
        NotFoundJoberActivity notFound = Flow.start(NotFoundJoberActivity.class, toNotFound);
        Flow.click(notFound, R.id.btAutoClosing1);
        Flow.returnTo(closing, toNotFound, notFound);
        Backend.waitFor(closing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(closing).getResultCode());
        assertEquals("abierto", Backend.get("Jobs", jobId).getString("State"));
    }

    @Test
    public void rejectedReviewDemandCanDeleteTheJob() throws Exception {
        // Marta is passed as the jober the review demand is about.
        DemandReviewActivity demand = Flow.start(DemandReviewActivity.class, job().putExtra("JOBER_ID", marta));
        Flow.click(demand, R.id.btAutoClosing2);
        // Rejecting the demand opens a dialog whose btAction2 moves on to the delete screen.
        Flow.dialogWith(R.id.btAction2).findViewById(R.id.btAction2).performClick();
        Intent toDelete = Flow.next(demand);
        DeleteJobActivity delete = Flow.start(DeleteJobActivity.class, toDelete);
        Flow.click(delete, R.id.btDelete);
        ((Button) Flow.inDialog(R.id.btAction)).performClick();
        // The delete result is handed to the demand screen, which then finishes with RESULT_OK
        // while the job is stored as eliminado.
        Flow.returnTo(demand, toDelete, delete);
        Backend.waitFor(demand::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(demand).getResultCode());
        assertTrue("eliminado".equals(Backend.get("Jobs", jobId).getString("State")));
    }
}
