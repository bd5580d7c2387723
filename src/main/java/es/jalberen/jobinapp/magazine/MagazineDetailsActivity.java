/*
 * Shows one magazine post and lets the user like or share it. The Blog record is loaded from Parse
 * by URL or by id; on success the post's feed text is fetched on a worker thread, a cloud function
 * supplies an HTML header template, and the filled page is loaded into a WebView. A separate query
 * checks whether the current user has already liked the post; the like button then saves or
 * deletes a Notifications record and adjusts the post's Likes count. The fields post, like, isLike
 * and changeLike are shared by these steps, and goBack returns the new count only after a like
 * toggle.
 */
package es.jalberen.jobinapp.magazine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Date;
import es.jalberen.jobinapp.resources.FetchFeedTask;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.viewer.WebViewActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class MagazineDetailsActivity
    extends AppCompatActivity {
  private static final String TAG = "MagazineDetails";
  /**
   * The activity itself, used as the Context for dialogs, intents and tracking.
   */
  private Context mContext = this;
  private ParseObject post;
  private ParseObject like;
  /**
   * True while like holds the current user's stored like record for this post.
   */
  private boolean isLike = false;
  /**
   * Set on the first like tap; makes goBack return the likes, date and id to the caller.
   */
  private boolean changeLike = false;
  private ImageView imHeart;
  private ImageView imBlog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_magazine_details);

    RelativeLayout btBack = findViewById(R.id.btBack);
    TextView tvTitle = findViewById(R.id.tvTitle);
    imHeart = findViewById(R.id.imHeart);
    imBlog = findViewById(R.id.imBlog);

    Typeface bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
    tvTitle.setTypeface(bold);

    // The like lookup runs once the post is loaded, keyed on that post, also when it is found by
    // URL.
    downloadPostSashido();
    
    btBack.setOnClickListener(new managementButtons());
    findViewById(R.id.btLike).setOnClickListener(new managementButtons());
    findViewById(R.id.btShare).setOnClickListener(new managementButtons());

    Mixpanel.trackMixpanel(mContext, "Ver post Magazine");
    Emma.trackEmma("ver_post_magazine");
  }

  private void downloadPostSashido() {
    // The dialog cannot be cancelled by the user, so every path below must dismiss it.
    ProgressDialog progreso = new ProgressDialog(mContext);
    progreso.setIndeterminate(true);
    progreso.setMessage(getString(R.string.messageLoading));
    progreso.setCancelable(false);
    progreso.show();

    ParseQuery<ParseObject> queryBlog = ParseQuery.getQuery("Blog");
    // With getFirst, the match with the lowest Order wins when several records match.
    queryBlog.orderByAscending("Order");
    if (getIntent().getStringExtra("URL") != null){
      // The URL extra takes precedence over POST_ID, and whereContains matches it as a substring
      // of the stored URL.
      queryBlog.whereContains("URL", getIntent().getStringExtra("URL"));
    } else {
      queryBlog.whereEqualTo("objectId", getIntent().getStringExtra("POST_ID"));
    }
    queryBlog.getFirstInBackground((postSashido, e) -> {
      if (e == null) {
        post = postSashido;
        getLike();
        // The dialog is passed down and dismissed once the page is loaded or a later step fails.
        // The feed is read off the main thread, which it would block while it downloads.
        new Thread(() -> getPostWP(progreso)).start();
        if (post.has("Image")){
          Picasso.get().load(postSashido.getParseFile("Image").getUrl())
                  .into(imBlog);
        }else{
          imBlog.setVisibility(View.GONE);
        }
      } else {
        // Post not stored in the backend: open it directly in the web viewer
        if (e.getCode() == ParseException.OBJECT_NOT_FOUND && getIntent().getStringExtra("URL") != null) {
          Intent intent = new Intent(mContext, WebViewActivity.class);
          // The URL extra is a path here, so it is prefixed with the site host before opening it
          // in the viewer.
          intent.putExtra("URL", "https://site.example" + getIntent().getStringExtra("URL"));
          startActivity(intent);
          finish();
        } else {
          Log.e(TAG, "queryPost: " + e.getMessage());
        }
        // Covers both failure branches, including the redirect to the web viewer.
        if (progreso != null && progreso.isShowing()){
          progreso.dismiss();
        }
      }
    });
  }

  private void getPostWP(ProgressDialog progreso) {
    try {
      // get() blocks this worker thread until the feed text is ready; the two catch blocks handle
      // the exceptions that get() throws.
      String postFeed = new FetchFeedTask().execute(post.getString("FeedURL")).get();
      getHeader(postFeed, progreso);

    } catch (ExecutionException e) {
      e.printStackTrace();
      if (progreso != null && progreso.isShowing()){
        progreso.dismiss();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      if (progreso != null && progreso.isShowing()){
        progreso.dismiss();
      }
    }
  }

  private void getHeader(String postFeed, ProgressDialog progreso) {
    // The cloud function takes no parameters and returns the header template; on failure the
    // dialog is closed and the error logged.
    ParseCloud.callFunctionInBackground("getHeaderPostAndroid", new HashMap<>(), (response, e) -> {
      if (response != null) {
        downloadFeedPost(postFeed, response.toString(), progreso);
      }else {
        if (progreso != null && progreso.isShowing()){
          progreso.dismiss();
        }
        Log.e(TAG, "getHeaderPostAndroid: " + e.getMessage());
      }
    });
  }

  private void downloadFeedPost(String postFeed, String postHeader, ProgressDialog progreso) {
    WebView webView = findViewById(R.id.webView);

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(post.getDate("PublicDate"));
    // The header must hold three %s placeholders in the order title, date, feed: a template such
    // as "<h1>%s</h1><p>%s</p>%s" gives the title, the formatted PublicDate, then the feed body. A
    // bare % in the template makes format throw.
    String template = String.format(postHeader,
        post.getString("Title"),
        Date.dateFormat.format(calendar.getTime()),
        postFeed);
    String html = Utils.reformat(template);

      System.out.println(postHeader);
      System.out.println(post.getString("Title"));
      System.out.println(Date.dateFormat.format(calendar.getTime()));
      System.out.println(postFeed);
      System.out.println(html);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    // The post's URL is the base, so relative links and images in the HTML resolve against it.
    webView.loadDataWithBaseURL(post.getString("URL"), html, "text/html", "UTF-8", "");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Link taps load in this same WebView instead of leaving the screen.
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
      }
    });

    // Closes the dialog once the load has been started.
    if (progreso != null && progreso.isShowing()){
      progreso.dismiss();
    }
  }

  /**
   * Toggles the like: if liked, the stored record is deleted; otherwise a new Notifications record
   * of type like is saved for the current user and this post, marked hidden and read. Only on
   * success are the icon, isLike and the count changed.
   */
  private void setLike() {
    if (isLike) {
      like.deleteInBackground(e -> {
        if (e == null) {
          imHeart.setImageBitmap(BitmapFactory.decodeResource(getResources(),
              R.drawable.ic_heart_empty));
          isLike = false;
          notificationCallback();
        } else {
          Log.e(TAG, "like.deleteInBackground: " + e.getMessage());
        }
      });
    } else {
      like = new ParseObject("Notifications");
      like.put("FromUser", ParseUser.getCurrentUser());
      like.put("Type", "like");
      like.put("Blog", post);
      like.put("Hidden", true);
      like.put("Read", true);
      like.saveInBackground(e -> {
        if (e == null) {
          Mixpanel.trackMixpanel(mContext, "Like post Magazine");
          imHeart.setImageBitmap(BitmapFactory.decodeResource(getResources(),
              R.drawable.ic_heart_full));
          isLike = true;
          notificationCallback();
        } else {
          Log.e(TAG, "notificationLike: " + e.getMessage());
        }
      });
    }
    // Set before the save or delete finishes, so goBack returns a result even if that call fails.
    changeLike = true;
  }

  private void notificationCallback() {
    // isLike has already been flipped, so a saved like adds 1 and a deletion subtracts 1; for
    // example, Likes 4 becomes 5 after a like is saved.
    post.increment("Likes", isLike ? 1 : -1);
    // Saved without a callback; goBack reads the locally incremented value.
    post.saveInBackground();
  }

  private void getLike() {
    ParseQuery<ParseObject> queryLike = ParseQuery.getQuery("Notifications");
    queryLike.whereEqualTo("Blog", post);
    queryLike.whereEqualTo("Type", "like");
    queryLike.whereEqualTo("FromUser", ParseUser.getCurrentUser());
    // When no record matches, like is null, so isLike stays false and the empty heart stays.
    queryLike.getFirstInBackground((like, e) -> {
      if (like != null) {
        this.like = like;
        isLike = true;
        triggerView();
      }
    });
  }

  private void triggerView() {
    imHeart.setImageBitmap(BitmapFactory.decodeResource(getResources(),
        R.drawable.ic_heart_full));
  }

  private void shareBlog() {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");

    String sendText = "";
    sendText += post.getString("Title") + "\n";
    sendText += post.getString("URL");

    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Jobin Magazine");
    sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);

    startActivity(Intent.createChooser(sendIntent, "Compartir"));
  }

  /**
   * One listener class serves the back, like and share buttons and dispatches on the clicked
   * view's id.
   */
  private class managementButtons
      implements View.OnClickListener {
    public managementButtons() {
    }

    @Override
    public void onClick(View view) {
      // Like and share need the post, which may not have loaded.
      if (post == null && view.getId() != R.id.btBack) return;
      switch (view.getId()) {
        case R.id.btBack:
          goBack();
          break;
        case R.id.btLike:
          setLike();
          break;
        case R.id.btShare:
          shareBlog();
          break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  /**
   * Without a like toggle the activity finishes with no result set, which the caller receives as
   * RESULT_CANCELED. changeLike can only be true once post has loaded, because the like button is
   * ignored before then.
   */
  private void goBack() {
    if (changeLike) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(post.getDate("PublicDate"));
      String formatDate = Date.dateFormat.format(calendar.getTime());

      Intent returnIntent = new Intent();
      // Likes is the local count after increment, not a fresh read from the server.
      returnIntent.putExtra("LIKES", post.getInt("Likes"));
      returnIntent.putExtra("DATE_POST", formatDate);
      returnIntent.putExtra("POST_ID", post.getObjectId());

      setResult(RESULT_OK, returnIntent);
    }
    finish();
  }
}
