/*
 * Shows the verticals to pick for a new job, with a search box in the toolbar. onCreate binds the
 * views with ButterKnife and starts loadVerticals on a worker thread. That thread fetches either
 * the one parent named by VERTICAL_ID or every active root in Position order, and expands each
 * parent into a heading row, its sub-categories and a spacer row. Back on the main thread, it
 * fills the verticals list, sets an AdapterCreate1 and adds the search, which filters that adapter
 * with the lowercased text on every change. finishCreated closes the flow once a job is created,
 * and Create1Activity uses it too.
 */
package es.jalberen.jobinapp.job.createJob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterCreate1;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.mvp.model.VerticalObject;
import es.jalberen.jobinapp.resources.Categorys;
import es.jalberen.jobinapp.resources.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a new job: the verticals to choose from, with a search. With VERTICAL_ID only the
 * children of that vertical show; otherwise every vertical shows under its parent's heading.
 */
public class Create1_1Activity extends AppCompatActivity {

    private static final String TAG = "Create1_1Activity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapserCreate)
    CollapsingToolbarLayout collapserCreate;
    @BindView(R.id.appBarCreate)
    AppBarLayout appBarCreate;
    @BindView(R.id.rvVerticals)
    RecyclerView rvVerticals;
    /**
     * These are two title views, and only the first one receives the VERTICAL_TYPE text.
     */
    @BindViews({R.id.tvFirst1, R.id.tvFirst2})
    List<TextView> tvFirst;

    /**
     * This list is filled once, on the main thread, and handed to the adapter; the worker thread
     * builds a separate list, so this one is never touched off the main thread.
     */
    private final ArrayList<VerticalObject> verticals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_1_1);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (getIntent().getStringExtra("VERTICAL_TYPE") != null) {
            tvFirst.get(0).setText(getIntent().getStringExtra("VERTICAL_TYPE"));
        }
        rvVerticals.setLayoutManager(new LinearLayoutManager(this));
        // loadVerticals makes blocking Parse calls, so it runs on its own thread rather than the
        // main thread.
        new Thread(this::loadVerticals).start();
    }

    /** Builds the list off the main thread: a heading per parent, its children, then a space. */
    private void loadVerticals() {
        List<ParseObject> parents = new ArrayList<>();
        try {
            // With VERTICAL_ID set, the list holds that one parent, fetched by id whatever its
            // Active or Father fields are.
            if (getIntent().getStringExtra("VERTICAL_ID") != null) {
                parents.add(ParseQuery.getQuery("Verticales").get(getIntent().getStringExtra("VERTICAL_ID")));
            } else {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Verticales");
                query.whereDoesNotExist("Father");
                query.whereEqualTo("Active", true);
                query.orderByAscending("Position");
                parents.addAll(query.find());
            }
        } catch (com.parse.ParseException e) {
            // When the fetch fails, the error is logged and parents stays empty, so the adapter is
            // built with an empty list and the search still appears.
            Log.e(TAG, "loadVerticals: " + e.getMessage());
        }
        ArrayList<VerticalObject> list = new ArrayList<>();
        // Each parent adds two rows plus one per child: for example, one parent with three
        // children gives a heading, three verticals and a spacer, five rows in all.
        for (ParseObject parent : parents) {
            list.add(VerticalObject.getVerticalCategoryInstance(parent.getString("Type")));
            // searchVerticalCategory is called once per parent on this worker thread.
            for (ParseObject child : Categorys.searchVerticalCategory(parent.getObjectId())) {
                list.add(VerticalObject.getVerticalInstance(child));
            }
            list.add(VerticalObject.getVerticalSpaceInstance());
        }
        // The adapter and the search are created only after the data has arrived, so the search
        // item exists only once loading has finished.
        runOnUiThread(() -> {
            verticals.addAll(list);
            AdapterCreate1 adapter = new AdapterCreate1(this, verticals);
            rvVerticals.setAdapter(adapter);
            addSearch(adapter);
        });
    }

    private void addSearch(AdapterCreate1 adapter) {
        SearchView searchView = new SearchView(toolbar.getContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling, since
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // The adapter is filtered on every keystroke with the text lowercased.
                adapter.filter(text.toLowerCase());
                return true;
            }
        });
        // SHOW_AS_ACTION_ALWAYS keeps the search in the toolbar itself rather than in the overflow
        // menu.
        toolbar.getMenu().add(R.string.search).setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_JOB_CREATE && resultCode == RESULT_OK) {
            finishCreated(this);
        }
    }

    /** A job was created: hand the result back, or open Home when nothing waits for it. */
    static void finishCreated(Activity activity) {
        // Home is opened when the flow began at app start (FROM_START) or when this activity is
        // the task root, because then no earlier screen is left to return to.
        if (activity.getIntent().getBooleanExtra("FROM_START", false) || activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        // A caller that started this screen for a result receives RESULT_OK, with the activity's
        // own launch intent as the data.
        activity.setResult(RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
