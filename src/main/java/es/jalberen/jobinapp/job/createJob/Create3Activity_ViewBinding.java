/*
 * Binds the views of Create3Activity's layout to its fields and clears them again. The
 * one-argument constructor searches the window decor view, and the other searches the given view.
 * Each required lookup throws with the field name if the id is missing or the type differs. The
 * RecyclerView bound here is the photo grid that Create3Activity sets up in onCreate. unbind
 * clears the target link before nulling the fields, so it can run only once.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class Create3Activity_ViewBinding implements Unbinder {
  private Create3Activity target;

  public Create3Activity_ViewBinding(Create3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Create3Activity_ViewBinding(Create3Activity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rvPhotos, "field 'rvPhotos'", RecyclerView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btNext, "field 'btNext'", Button.class);
    // The progress containers are taken as plain views because the field is a List<View>.
    target.qtProgress = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.contLeft, "field 'qtProgress'"), 
        Utils.findRequiredView(source, R.id.contRight, "field 'qtProgress'"));
    target.tvCreate3 = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvCreate31, "field 'tvCreate3'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvCreate32, "field 'tvCreate3'", TextView.class));
  }

  @Override
  public void unbind() {
    Create3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.rvPhotos = null;
    target.btNext = null;
    target.qtProgress = null;
    target.tvCreate3 = null;
  }
}
