/*
 * Lists the categories under one vertical node and lets the user drill down through them while
 * creating a job. On start it loads the Verticales row whose objectId came in SUB_VERTICAL_ID,
 * shows its ViewTitle and fills the list from Categorys.searchVerticalCategory. A tap opens either
 * a deeper CategoryActivity or Create2Activity, and the clickCategory flag makes one tap yield one
 * screen. VERTICAL_ID and VERTICAL_TYPE pass through unchanged at each level, and an OK result
 * from below closes this level too.
 */
package es.jalberen.jobinapp.job.createJob;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListCategorys;
import es.jalberen.jobinapp.resources.Categorys;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contain the categorys download.
 */

public class CategoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "CategoryActivity";

    /**
     * Filled by the background query and handed to the adapter, so a list position indexes
     * straight into it.
     */
    private ArrayList<ParseObject> categorys = new ArrayList<>();
    /**
     * Set when an item is tapped; cleared when the screen it opened returns.
     */
    private boolean clickCategory = false;

    //--------------------------------------------------------------------VARIABLES BUTTER KNIFE---------------------------------------------------------------//

    // View binding
    @BindView(R.id.btBack)
    RelativeLayout btBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.lvCategory)
    ListView lvCategory;
    /**
     * Bound in declaration order, so index 0 is contLeft and index 1 is contRight; onCreate relies
     * on this.
     */
    @BindViews({R.id.contLeft, R.id.contRight})
    List<View> qtProgress;

    //--------------------------------------------------------------------LIFE CYCLE METHODS---------------------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Init butterknife
        ButterKnife.bind(this);

        // Fonts
        Typeface fontB = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(fontB);
        
        Typeface fontR = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvCategory.setTypeface(fontR);

        // QtProgres
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        qtProgress.get(0).setLayoutParams(paramsLeft);

        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f);
        qtProgress.get(1).setLayoutParams(paramsRight);

        // Components
        tvTitle.setText(getIntent().getStringExtra("VERTICAL_TYPE"));

        // Download category
        DownloadVerticalCategory(tvCategory);

        // Listeners
        lvCategory.setOnItemClickListener(this);
        
        // Back closes without setting a result, so the caller receives RESULT_CANCELED and stays
        // open.
        btBack.setOnClickListener(v -> finish());
    }

    //--------------------------------------------------------------------FUNCTIONS METHODS---------------------------------------------------------------//

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the first tap after the list appears, or after the opened screen returns, starts
        // navigation; later taps find the flag set and do nothing.
        synchronized (this) {
            // Check antispam
            if (!clickCategory) {
                clickCategory = true;

                // Check
                checkCase(position);
            }
        }
    }

    /**
     * Shows a blocking spinner while the query runs; if the query fails the list stays empty and
     * the error is only logged.
     */
    private void DownloadVerticalCategory(TextView vertical) {
        // Progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Query
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
        // The row is picked by the SUB_VERTICAL_ID extra, so a nested instance loads the category
        // that was tapped one level up.
        query.whereEqualTo("objectId", getIntent().getStringExtra("SUB_VERTICAL_ID"));
        query.getFirstInBackground((object, e) -> {
            if (e == null) {
                vertical.setText(object.getString("ViewTitle"));

                // Add categorys
                categorys.addAll(Categorys.searchVerticalCategory(object.getObjectId()));

                // Add adapter
                lvCategory.setAdapter(new AdapterListCategorys(this, categorys));

            } else {
                Log.e(TAG, "DownloadCategorys " + e.getMessage());
            }

            // This runs after either branch, so the spinner is removed whether or not the row
            // loaded.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Entries that have children open this activity again one level deeper; the others go on to
     * Create2Activity. Both use REQUEST_JOB_CREATE, so an OK result from any deeper step closes
     * every level in turn.
     */
    private void checkCase(int position) {
        // Check if is a category or a job
        if (Categorys.hasCategory(categorys.get(position).getObjectId())) {
            Intent categoryIntent = new Intent(this, CategoryActivity.class);
            categoryIntent.putExtra("VERTICAL_ID", getIntent().getStringExtra("VERTICAL_ID"));
            categoryIntent.putExtra("VERTICAL_TYPE", getIntent().getStringExtra("VERTICAL_TYPE"));
            // The tapped entry's id becomes the next level's SUB_VERTICAL_ID. For example, tapping
            // row 2 makes that row's object the parent of the next list.
            categoryIntent.putExtra("SUB_VERTICAL_ID", categorys.get(position).getObjectId());
            startActivityForResult(categoryIntent, Constants.REQUEST_JOB_CREATE);
        } else {
            // Check user
            if (ParseUser.getCurrentUser() != null) {
                // Track event
                Mixpanel.trackMixpanel(this, "Paso 2 completado", "With", "User", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            } else {
                // Both branches log the same step event; only the With property differs, User or
                // No user, depending on whether someone is logged in.
                Mixpanel.trackMixpanel(this, "Paso 2 completado", "With", "No user", "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));
            }

            // Next activity
            Intent createActivity = new Intent(this, Create2Activity.class);
            createActivity.putExtra("VERTICAL_ID", getIntent().getStringExtra("VERTICAL_ID"));
            createActivity.putExtra("VERTICAL_TYPE", getIntent().getStringExtra("VERTICAL_TYPE"));
            createActivity.putExtra("SUB_VERTICAL_ID", categorys.get(position).getObjectId());
            startActivityForResult(createActivity, Constants.REQUEST_JOB_CREATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset antispam once the opened screen has returned
        clickCategory = false;

        // Close activity
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_JOB_CREATE) {
            // This level returns its own launching Intent as the result data, and the same OK code
            // sends the parent level through this branch in turn.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
