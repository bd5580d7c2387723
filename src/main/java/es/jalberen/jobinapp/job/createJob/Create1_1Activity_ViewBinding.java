/*
 * Binds the views of Create1_1Activity's layout to its fields and clears them again. The
 * one-argument constructor searches the activity's window decor view, and the other searches the
 * given view. Every lookup is required, so a missing id or a view of another type makes
 * ButterKnife's Utils throw with the field name in the message. unbind nulls the target link
 * first, so it can run once, and a second call throws.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import es.jalberen.jobinapp.R;

public class Create1_1Activity_ViewBinding implements Unbinder {
  private Create1_1Activity target;

  public Create1_1Activity_ViewBinding(Create1_1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Create1_1Activity_ViewBinding(Create1_1Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapserCreate = Utils.findRequiredViewAsType(source, R.id.collapserCreate, "field 'collapserCreate'", CollapsingToolbarLayout.class);
    target.appBarCreate = Utils.findRequiredViewAsType(source, R.id.appBarCreate, "field 'appBarCreate'", AppBarLayout.class);
    target.rvVerticals = Utils.findRequiredViewAsType(source, R.id.rvVerticals, "field 'rvVerticals'", RecyclerView.class);
    // tvFirst collects the two text views into one list; both lookups are required, so neither
    // entry can be null here.
    target.tvFirst = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvFirst1, "field 'tvFirst'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvFirst2, "field 'tvFirst'", TextView.class));
  }

  @Override
  public void unbind() {
    Create1_1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.collapserCreate = null;
    target.appBarCreate = null;
    target.rvVerticals = null;
    target.tvFirst = null;
  }
}
