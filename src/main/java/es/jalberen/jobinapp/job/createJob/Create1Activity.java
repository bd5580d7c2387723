/*
 * Lists the first active top-level verticals, in Position order, as buttons. The query asks for as
 * many rows as there are ICONS, and each row becomes a VerticalObject paired with the icon and
 * Type name at the same index. The third row's id and Type are also handed to AdapterBotones on
 * their own. When a later step reports a created job, onActivityResult hands over to
 * Create1_1Activity.finishCreated to close this screen.
 */
package es.jalberen.jobinapp.job.createJob;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterBotones;
import es.jalberen.jobinapp.mvp.model.VerticalObject;
import es.jalberen.jobinapp.resources.Constants;

import java.util.ArrayList;

/**
 * Start of a new job: one button for each of the first three verticals. The first two open their
 * list of verticals, the third goes straight to the description.
 */
public class Create1Activity extends AppCompatActivity {

    private static final String TAG = "Create1Activity";
    /**
     * The icons are matched by index to the query rows, and the array's length sets both the query
     * limit and the number of buttons.
     */
    private static final Integer[] ICONS = {R.drawable.ilus_tutorial_1, R.drawable.ilus_tutorial_2,
            R.drawable.ilus_tutorial_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_1);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.whatDoYouNeed);
        findViewById(R.id.btBack).setOnClickListener(v -> finish());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
        // Only top-level verticals (no Father) that are Active are fetched, in ascending Position,
        // and at most ICONS.length of them.
        query.whereDoesNotExist("Father");
        query.whereEqualTo("Active", true);
        query.orderByAscending("Position");
        query.setLimit(ICONS.length);
        query.findInBackground((objects, e) -> {
            // The e check comes first, so objects is not read when the query failed. Fewer rows
            // than icons shows no buttons at all: for example, two active roots give a size of 2,
            // which is under 3, and only a log line is written.
            if (e != null || objects.size() < ICONS.length) {
                Log.e(TAG, "verticals: " + (e != null ? e.getMessage() : objects.size()));
                return;
            }
            ArrayList<VerticalObject> verticals = new ArrayList<>();
            String[] names = new String[ICONS.length];
            for (int i = 0; i < ICONS.length; i++) {
                verticals.add(VerticalObject.getVerticalInstance(objects.get(i)));
                names[i] = objects.get(i).getString("Type");
            }
            RecyclerView rvButtons = findViewById(R.id.rvButtons);
            rvButtons.setLayoutManager(new LinearLayoutManager(this));
            // objects.get(2) cannot fail here, because the size check above already required at
            // least three rows.
            rvButtons.setAdapter(new AdapterBotones(this, verticals, ICONS, names,
                    objects.get(2).getObjectId(), objects.get(2).getString("Type")));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQUEST_JOB_CREATE closes the flow, so a cancelled later step
        // leaves the user on this screen.
        if (requestCode == Constants.REQUEST_JOB_CREATE && resultCode == RESULT_OK) {
            Create1_1Activity.finishCreated(this);
        }
    }
}
