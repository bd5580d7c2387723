/*
 * Shows one job of the user. onCreate fetches the Jobs row named by the JOB_ID extra in the
 * background, then fills the title, category and description views and a horizontal image strip.
 * When the job has a Subvertical, showCategories resolves its category path on a worker thread and
 * posts the list back to the main thread. A failed fetch is only logged, so the views stay as the
 * layout draws them.
 */
package es.jalberen.jobinapp.job;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterHorizontalImages;
import es.jalberen.jobinapp.adapters.AdapterSubCategory;
import es.jalberen.jobinapp.resources.Categorys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One open job of the user (JOB_ID): its title, category path, description and images.
 */
public class JobDetailsActivity extends AppCompatActivity {

    private static final String TAG = "JobDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        findViewById(R.id.btBack).setOnClickListener(v -> finish());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Jobs");
        // Only these five columns are fetched, so reading any other key from the result would need
        // it added to this list.
        query.selectKeys(Arrays.asList("Title", "Type", "Description", "Images", "Subvertical"));
        query.getInBackground(getIntent().getStringExtra("JOB_ID"), (job, e) -> {
            if (e != null) {
                Log.e(TAG, "getJob: " + e.getMessage());
                return;
            }
            ((TextView) findViewById(R.id.tvTitle)).setText(job.getString("Title"));
            ((TextView) findViewById(R.id.tvCategory)).setText(job.getString("Type"));
            ((TextView) findViewById(R.id.tvDescription)).setText(job.getString("Description"));
            List<String> images = job.getList("Images");
            RecyclerView rvImages = findViewById(R.id.rvImages);
            rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // A missing Images list becomes an empty one, so the adapter always receives a list,
            // and the adapter gets an ArrayList of its own.
            rvImages.setAdapter(new AdapterHorizontalImages(this, images == null ? new ArrayList<>() : new ArrayList<>(images)));
            // Without a Subvertical the category list is never given an adapter and stays empty.
            if (job.getParseObject("Subvertical") != null) {
                showCategories(job.getParseObject("Subvertical"));
            }
        });
    }

    /** The category path of the job's subvertical, read off the main thread. */
    private void showCategories(ParseObject subVertical) {
        new Thread(() -> {
            // searchSubCategorysFromJob is called here, off the main thread, and its result
            // reaches the views only through runOnUiThread, because views may be touched only on
            // the main thread.
            ArrayList<ParseObject> categories = Categorys.searchSubCategorysFromJob(subVertical);
            runOnUiThread(() -> {
                RecyclerView rvCategories = findViewById(R.id.rvCategories);
                rvCategories.setLayoutManager(new LinearLayoutManager(this));
                rvCategories.setAdapter(new AdapterSubCategory(this, categories));
            });
        }).start();
    }
}
