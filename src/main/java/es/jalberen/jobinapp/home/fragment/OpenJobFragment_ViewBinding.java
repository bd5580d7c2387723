/*
 * Fills OpenJobFragment's view fields from the inflated layout by view id and clears them on
 * unbind. Every lookup uses findRequiredViewAsType, which fails with the quoted field name when a
 * view is missing or has the wrong type.
 */
package es.jalberen.jobinapp.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

@UiThread
public class OpenJobFragment_ViewBinding implements Unbinder {
  private OpenJobFragment target;

  @UiThread
  public OpenJobFragment_ViewBinding(OpenJobFragment target, View source) {
    this.target = target;

    target.rvOpen = Utils.findRequiredViewAsType(source, R.id.rvOpen, "field 'rvOpen'", RecyclerView.class);
    target.contEmpty = Utils.findRequiredViewAsType(source, R.id.contEmpty, "field 'contEmpty'", LinearLayout.class);
    target.btEmpty = Utils.findRequiredViewAsType(source, R.id.btEmpty, "field 'btEmpty'", Button.class);
    target.swOpen = Utils.findRequiredViewAsType(source, R.id.swOpen, "field 'swOpen'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", RelativeLayout.class);
    // tvEmpty1 and tvEmpty2 are packed in this order into one list, so index 0 and index 1 match
    // the fonts set in the fragment.
    target.tvEmpty = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvEmpty1, "field 'tvEmpty'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvEmpty2, "field 'tvEmpty'", TextView.class));
  }

  @Override
  public void unbind() {
    OpenJobFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOpen = null;
    target.contEmpty = null;
    target.btEmpty = null;
    target.swOpen = null;
    target.progressBar = null;
    target.tvEmpty = null;
  }
}
