/*
 * Lists recent magazine posts and keeps their like counts current after a post is viewed. getBlogs
 * queries up to 15 active Blog records published before now, ordered by Order descending, turns
 * each into a BlogMainObject in listPost and then attaches the adapter built over that same list.
 * onActivityResult finds the returned post id in listPost, rewrites that row's subtitle with the
 * new date and like count, and refreshes only that row.
 */
package es.jalberen.jobinapp.magazine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterMagazine;
import es.jalberen.jobinapp.mvp.model.BlogMainObject;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.dividers.VerticalDivider;

import java.util.ArrayList;
import java.util.Calendar;

public class MagazineMainActivity
    extends AppCompatActivity {
  private static final String TAG = "MagazineMainActivity";

  private Context mContext = this;

  private RecyclerView mRecyclerView;
  private AdapterMagazine adapterBlog;

  /**
   * Shared with adapterBlog, which is built over this list, so items added here show up in the
   * adapter.
   */
  private ArrayList<BlogMainObject> listPost = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_magazine_main);

    RelativeLayout btBack = findViewById(R.id.btBack);
    TextView tvTitle = findViewById(R.id.tvTitle);
    mRecyclerView = findViewById(R.id.recyclerBlog);

    Typeface bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
    tvTitle.setTypeface(bold);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(MagazineMainActivity.this));
    mRecyclerView.addItemDecoration(new VerticalDivider(mContext, R.dimen.grid_offset_create));
    // The adapter is created before the data arrives and attached only after the query fills the
    // list.
    adapterBlog = new AdapterMagazine(listPost, MagazineMainActivity.this);
    getBlogs();

    btBack.setOnClickListener(v -> finish());
  }

  private void getBlogs() {
    listPost.clear();
    ProgressDialog progreso = new ProgressDialog(mContext);
    progreso.setIndeterminate(true);
    progreso.setMessage(getString(R.string.messageLoading));
    progreso.setCancelable(false);
    progreso.show();

    ParseQuery<ParseObject> queryBlog = ParseQuery.getQuery("Blog");
    // Strictly earlier than now, so posts with a future PublicDate stay hidden.
    queryBlog.whereLessThan("PublicDate", Calendar.getInstance().getTime());
    queryBlog.whereEqualTo("Active", true);
    queryBlog.orderByDescending("Order");
    // Only the first 15 posts by descending Order are shown.
    queryBlog.setLimit(15);
    queryBlog.findInBackground((listSashido, e) -> {
      if (e == null) {
        for (ParseObject postSashido : listSashido) {
          listPost.add(BlogMainObject.getBlogInstance(postSashido));
        }
        // On a query error no adapter is attached and the list stays empty.
        mRecyclerView.setAdapter(adapterBlog);
      } else {
        Log.e(TAG, "DownloadPosts: " + e.getMessage());
      }
      // The dialog is dismissed whether the query succeeded or failed.
      if (progreso != null && progreso.isShowing()){
        progreso.dismiss();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results from the post with RESULT_OK update the list. MagazineDetailsActivity sends
    // RESULT_OK only after a like toggle.
    if (requestCode == Constants.REQUEST_POST) {
      if (resultCode == RESULT_OK) {
        for (int x = 0; x < listPost.size(); x++) {
          // Every row whose id matches POST_ID is updated, so duplicates are all refreshed.
          if (listPost.get(x).getIdPost().equals(data.getStringExtra("POST_ID"))) {
            // Builds the subtitle from the blogSubtitle string with DATE_POST and LIKES as
            // arguments; if LIKES is missing, 0 is used.
            listPost.get(x).setSubtitle(getString(R.string.blogSubtitle,
                data.getStringExtra("DATE_POST"), data.getIntExtra("LIKES", 0)));
            // Redraws only the changed row instead of the whole list.
            adapterBlog.notifyItemChanged(x);
          }
        }
      }
    }
  }
}
