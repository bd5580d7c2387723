/*
 * Drives the job-creation wizard screen by screen with no signed-in user, feeding each step's
 * launched intent to the next. It then returns results from the last screen back to the first
 * before checking the stored job and Home's open list. Picture picking is faked with small PNG
 * files from Flow.pictureFile, answered in a RESULT extra the way GetImageActivity returns its own
 * result, which the gallery and camera tests check directly. The other tests cover the description
 * length rule, keeping picture slots after leaving the next step, and the full-screen image pager.
 */
package es.jalberen.jobinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseUser;

import es.jalberen.jobinapp.getImage.GetImageActivity;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.image.ImageActivity;
import es.jalberen.jobinapp.job.createJob.CategoryActivity;
import es.jalberen.jobinapp.job.createJob.Create1_1Activity;
import es.jalberen.jobinapp.job.createJob.Create2Activity;
import es.jalberen.jobinapp.job.createJob.Create3Activity;
import es.jalberen.jobinapp.job.createJob.Create4Activity;
import es.jalberen.jobinapp.job.createJob.Create5Activity;
import es.jalberen.jobinapp.job.createJob.JobCreatedActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

/** Creating a job step by step, picking its pictures and viewing them. */
@RunWith(RobolectricTestRunner.class)
public class CreateJobTest {

    /**
     * Long enough to pass the 40-character minimum that descriptionUnderFortyCharactersIsRefused
     * checks.
     */
    private static final String DESCRIPTION = "Gotea el grifo de la cocina desde ayer y no para de perder agua";

    @Before
    public void signOut() {
        ParseUser.logOut();
    }

    /**
     * Waits until a visible child of the list shows the text and returns it; the one-element array
     * lets the lambda record the match, and when several children match the last one wins because
     * the loop does not stop early.
     */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        Backend.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Flow.text(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks the last visible cell of the photo grid, takes the intent it starts and answers it
     * with RESULT_OK and a new picture path in RESULT, as the picker screen would.
     */
    private void addPicture(Create3Activity create3) throws Exception {
        RecyclerView photos = create3.findViewById(R.id.rvPhotos);
        Backend.waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent pick = Flow.next(create3);
        shadowOf(create3).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("RESULT", Flow.pictureFile(create3)));
    }

    @Test
    public void runFromTheStartWithoutUserCreatesTheJobThatHomeLists() throws Exception {
        // FROM_START false and tipo "1" are the extras this entry screen is started with in this
        // run.
        Create1_1Activity create1 = Flow.start(Create1_1Activity.class,
                new Intent().putExtra("FROM_START", false).putExtra("tipo", "1"));
        row(create1.findViewById(R.id.rvVerticals), "Fontanería").performClick();
        Intent toCategory = Flow.next(create1);
        CategoryActivity category = Flow.start(CategoryActivity.class, toCategory);
        ListView categories = category.findViewById(R.id.lvCategory);
        // The chosen vertical gives two categories; picking the first one gives the job its title,
        // later checked as Fugas de agua.
        Backend.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        categories.performItemClick(null, 0, 0);
        Intent toDescription = Flow.next(category);
        Create2Activity create2 = Flow.start(Create2Activity.class, toDescription);
        ((EditText) create2.findViewById(R.id.etCreate)).setText(DESCRIPTION);
        Flow.click(create2, R.id.btNext);
        Intent toPictures = Flow.next(create2);
        Create3Activity create3 = Flow.start(Create3Activity.class, toPictures);
        addPicture(create3);
        addPicture(create3);
        // With two pictures added, the location step must receive both paths in IMAGE_PATHS.
        Flow.click(create3, R.id.btNext);
        Intent toLocation = Flow.next(create3);
        assertEquals(2, toLocation.getStringArrayListExtra("IMAGE_PATHS").size());
        // Location permission is granted before the location step starts, so that step can go on
        // to the place picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Create4Activity create4 = Flow.start(Create4Activity.class, toLocation);
        Flow.click(create4, R.id.btGoogle);
        Intent picker = Flow.next(create4);
        // The picker's reply carries latitude and longitude extras, and these exact values are
        // checked on the stored Location.
        shadowOf(create4).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 40.42).putExtra("longitude", -3.70));
        Flow.click(create4, R.id.btNext);
        Intent toPriority = Flow.next(create4);
        Create5Activity create5 = Flow.start(Create5Activity.class, toPriority);
        // The choices rdb2 and rdbOnlyChat are later checked as Priority normal and ContactMode
        // chat.
        Flow.click(create5, R.id.rdb2);
        Flow.click(create5, R.id.rdbOnlyChat);
        Flow.click(create5, R.id.btFinish);
        // The priority step's result goes to the location step, which then asks for sign-in
        // because nobody is logged in.
        Flow.returnTo(create4, toPriority, create5);
        Intent toSignIn = Flow.next(create4);
        // Backend.client() creates and signs in the client before sign-in answers RESULT_OK, and
        // its id is kept to find the saved job.
        String userId = Backend.client().getObjectId();
        shadowOf(create4).receiveResult(toSignIn, Activity.RESULT_OK, new Intent());
        Intent toCreated = Flow.next(create4);
        JobCreatedActivity created = Flow.start(JobCreatedActivity.class, toCreated);
        Flow.click(created, R.id.btCreated);
        // After the created screen closes, each result is handed back one step outward, and the
        // first step then starts Home.
        Flow.returnTo(create4, toCreated, created);
        Flow.returnTo(create3, toLocation, create4);
        Flow.returnTo(create2, toPictures, create3);
        Flow.returnTo(category, toDescription, create2);
        Flow.returnTo(create1, toCategory, category);
        assertEquals(HomeActivity.class.getName(), Flow.next(create1).getComponent().getClassName());

        // Finds the job with a where clause on CreatedBy pointing to the new client and takes the
        // first result.
        JSONObject job = Backend.rest("GET", "/classes/Jobs?where=" + Uri.encode(new JSONObject()
                .put("CreatedBy", Backend.pointer("_User", userId)).toString()), null).getJSONArray("results").getJSONObject(0);
        assertEquals(DESCRIPTION, job.getString("Description"));
        assertEquals(40.42, job.getJSONObject("Location").getDouble("latitude"), 1e-6);
        assertEquals(-3.70, job.getJSONObject("Location").getDouble("longitude"), 1e-6);
        assertEquals("normal", job.getString("Priority"));
        assertEquals("chat", job.getString("ContactMode"));
        assertEquals(2, job.getJSONArray("Images").length());
        // Image entries must be URLs of files uploaded to the local backend, not the local paths
        // passed between steps.
        assertTrue(job.getJSONArray("Images").getString(0).startsWith("http://127.0.0.1:1337/parse/files/"));
        assertEquals("Fugas de agua", job.getString("Title"));

        HomeActivity home = Flow.start(HomeActivity.class, new Intent());
        // Home started afterwards must list the new job by its title.
        Backend.waitFor(() -> Flow.text(home.findViewById(R.id.rvOpen)).contains("Fugas de agua"));
    }

    @Test
    public void picturesStepKeepsItsFreeSlotsWhenTheNextStepIsLeft() throws Exception {
        // After one picture, leaving the location step with RESULT_CANCELED returns here, and the
        // screen must still accept another picture: the grid holds four cells and exactly the two
        // added paths are sent on.
        Create3Activity create3 = Flow.start(Create3Activity.class, new Intent().putExtra("VERTICAL_TYPE", "Fontanería"));
        addPicture(create3);
        Flow.click(create3, R.id.btNext);
        shadowOf(create3).receiveResult(Flow.next(create3), Activity.RESULT_CANCELED, null);
        addPicture(create3);
        assertEquals(4, ((RecyclerView) create3.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
        Flow.click(create3, R.id.btNext);
        assertEquals(2, Flow.next(create3).getStringArrayListExtra("IMAGE_PATHS").size());
    }

    @Test
    public void descriptionUnderFortyCharactersIsRefused() throws Exception {
        // "Gotea el grifo" is 14 characters, so Next stays disabled; the test enables it by hand
        // to reach the click handler's own check, which shows a dialog and starts nothing.
        Create2Activity create2 = Flow.start(Create2Activity.class, new Intent().putExtra("VERTICAL_TYPE", "Fontanería"));
        ((EditText) create2.findViewById(R.id.etCreate)).setText("Gotea el grifo");
        assertTrue(!create2.findViewById(R.id.btNext).isEnabled());
        create2.findViewById(R.id.btNext).setEnabled(true);
        Flow.click(create2, R.id.btNext);
        TextView message = (TextView) Flow.inDialog(R.id.tvAction2);
        assertEquals("Escribe al menos 40 caracteres", message.getText().toString());
        assertEquals(null, shadowOf(create2).getNextStartedActivity());
    }

    @Test
    public void galleryPictureComesBackCompressed() throws Exception {
        // Camera and storage permissions are granted up front for the picker screen.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetImageActivity getImage = Flow.start(GetImageActivity.class, new Intent());
        // btPhoto2 launches the gallery; the reply's data Uri points at a generated PNG.
        Flow.click(getImage, R.id.btPhoto2);
        Intent gallery = Flow.next(getImage);
        String original = Flow.pictureFile(getImage);
        shadowOf(getImage).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(original))));
        Backend.waitFor(getImage::isFinishing);
        String result = shadowOf(getImage).getResultIntent().getStringExtra("RESULT");
        // The screen returns a new file rather than the one it was given, and that file is not
        // empty.
        assertNotEquals(original, result);
        assertTrue(new File(result).length() > 0);
    }

    @Test
    public void cameraPictureComesBackAfterTheScreenIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a handler for ACTION_IMAGE_CAPTURE so the package manager resolves a camera
        // activity for the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // An ActivityController is kept instead of using Flow.start, so the same screen can be
        // recreated while the camera is open.
        ActivityController<GetImageActivity> screen = Robolectric.buildActivity(GetImageActivity.class, new Intent()).setup();
        Flow.click(screen.get(), R.id.btPhoto1);
        Flow.next(screen.get());
        // The camera app writes its photo to the file it was handed, while this screen is recreated.
        File photo = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        // The file overwritten is the first one listed in the external pictures folder, taken as
        // the one handed to the camera.
        Files.copy(new File(Flow.pictureFile(screen.get())).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.recreate();
        // The result reaches the recreated instance with request code 201 and no data intent, and
        // the screen must still return a non-empty file path in RESULT.
        shadowOf(screen.get()).callOnActivityResult(201, Activity.RESULT_OK, null);
        Backend.waitFor(screen.get()::isFinishing);
        assertTrue(new File(shadowOf(screen.get()).getResultIntent().getStringExtra("RESULT")).length() > 0);
    }

    @Test
    public void imageOpensFullScreenAtItsPosition() {
        // Two image URLs with POSITION 1 must open the pager on the second one, with no dialog
        // shown.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1337/a.png", "http://127.0.0.1:1337/b.png"));
        ImageActivity image = Flow.start(ImageActivity.class, new Intent().putStringArrayListExtra("URL", urls).putExtra("POSITION", 1));
        ViewPager pager = image.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
