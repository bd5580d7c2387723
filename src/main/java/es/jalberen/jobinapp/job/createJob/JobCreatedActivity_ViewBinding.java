/*
 * Binds the seven views of the job-created layout to JobCreatedActivity's fields and clears them
 * again. The constructor finds each view by id and type in a source hierarchy and stores it on
 * target; unbind nulls every one of those fields and throws if called a second time.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class JobCreatedActivity_ViewBinding implements Unbinder {
  private JobCreatedActivity target;

  /**
   * Uses the window's decor view as the source, so the content view must be set first.
   */
  public JobCreatedActivity_ViewBinding(JobCreatedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobCreatedActivity_ViewBinding(JobCreatedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.tvCreated1 = Utils.findRequiredViewAsType(source, R.id.tvCreated1, "field 'tvCreated1'", TextView.class);
    target.tvCreated2 = Utils.findRequiredViewAsType(source, R.id.tvCreated2, "field 'tvCreated2'", TextView.class);
    target.tvCreated3 = Utils.findRequiredViewAsType(source, R.id.tvCreated3, "field 'tvCreated3'", TextView.class);
    target.tvCreated4 = Utils.findRequiredViewAsType(source, R.id.tvCreated4, "field 'tvCreated4'", TextView.class);
    target.tvCreated5 = Utils.findRequiredViewAsType(source, R.id.tvCreated5, "field 'tvCreated5'", TextView.class);
    target.btPoliza = Utils.findRequiredViewAsType(source, R.id.btPoliza, "field 'btPoliza'", LinearLayout.class);
    target.btCreated = Utils.findRequiredViewAsType(source, R.id.btCreated, "field 'btCreated'", Button.class);
  }

  @Override
  public void unbind() {
    JobCreatedActivity target = this.target;
    // target is cleared before the fields, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreated1 = null;
    target.tvCreated2 = null;
    target.tvCreated3 = null;
    target.tvCreated4 = null;
    target.tvCreated5 = null;
    target.btPoliza = null;
    target.btCreated = null;
  }
}
