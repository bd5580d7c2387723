/*
 * Shows one jober's profile, fetched in the background from the User rows by JOBER_ID with only
 * the fields it displays. The pay and valorate buttons return RESULT_OK carrying JOB_ID, JOBER_ID
 * and a TYPE_OPERATION of PAY or VALORATE, then finish. When opened with FROM_NOTIFICATION those
 * two buttons are hidden, and leaving by either the on-screen back button or the system back opens
 * HomeActivity first.
 */
package es.jalberen.jobinapp.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.resources.Utils;

import java.util.Arrays;

/**
 * A jober who answered one of the user's jobs (JOB_ID, JOBER_ID): name, picture, level, points and
 * reviews. Paying him or closing the job returns RESULT_OK with TYPE_OPERATION PAY or VALORATE.
 */
public class ProfileJoberActivity extends AppCompatActivity {

    private static final String TAG = "ProfileJoberActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_jober);
        boolean fromNotification = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);

        findViewById(R.id.btBack).setOnClickListener(v -> goBack());
        // The reviews screen is opened with only JOBER_ID; the job id is not passed on.
        findViewById(R.id.btReviews).setOnClickListener(v -> startActivity(new Intent(this, ReviewsActivity.class)
                .putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"))));
        findViewById(R.id.btPay).setOnClickListener(v -> choose("PAY"));
        findViewById(R.id.btValorate).setOnClickListener(v -> choose("VALORATE"));
        // Opened from a push there is no list to hand the choice back to.
        if (fromNotification) {
            findViewById(R.id.btPay).setVisibility(View.GONE);
            findViewById(R.id.btValorate).setVisibility(View.GONE);
        }

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // Only these five fields are fetched, so showing any further profile field would need it
        // added here.
        query.selectKeys(Arrays.asList("Name", "Thumbnail", "Level", "Points", "Reviews"));
        query.getInBackground(getIntent().getStringExtra("JOBER_ID"), (jober, e) -> {
            if (e != null) {
                Log.e(TAG, "getJober: " + e.getMessage());
                return;
            }
            ((TextView) findViewById(R.id.tvTitle)).setText(jober.getString("Name"));
            ((TextView) findViewById(R.id.tvLevel)).setText(getString(R.string.level, jober.getInt("Level")));
            ((TextView) findViewById(R.id.tvPoints)).setText(String.valueOf(jober.getDouble("Points")));
            ((RatingBar) findViewById(R.id.starsJober)).setRating(Math.round(jober.getDouble("Points")));
            ((TextView) findViewById(R.id.tvReviews)).setText(getString(R.string.nReviews, jober.getInt("Reviews")));
            // Utils.getUserThumbnail decides the image URL, and a null result falls back to the
            // ic_jober_default drawable.
            String thumbnail = Utils.getUserThumbnail(jober);
            ImageView imJober = findViewById(R.id.imJober);
            if (thumbnail != null) Picasso.get().load(thumbnail).into(imJober);
            else Picasso.get().load(R.drawable.ic_jober_default).into(imJober);
        });
    }

    private void choose(String typeOperation) {
        // The result intent is a new one, so only these three extras reach the caller; for
        // example, choosing pay returns TYPE_OPERATION PAY with the same JOB_ID and JOBER_ID this
        // screen received.
        setResult(RESULT_OK, new Intent()
                .putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"))
                .putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"))
                .putExtra("TYPE_OPERATION", typeOperation));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back goes through goBack as well, so both ways out behave the same after a
        // push.
        goBack();
    }

    private void goBack() {
        // The extra is read again here, because the fromNotification flag from onCreate is a local
        // variable and is not kept.
        if (getIntent().getBooleanExtra("FROM_NOTIFICATION", false)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
