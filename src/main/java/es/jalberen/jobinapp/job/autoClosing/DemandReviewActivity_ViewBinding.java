/*
 * Connects DemandReviewActivity's six view fields to the views of its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each lookup requires a view with that id and type, so a layout missing
 * one fails at bind time. unbind nulls every field and may run only once; it clears target first,
 * so a repeated call throws IllegalStateException.
 */
package es.jalberen.jobinapp.job.autoClosing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class DemandReviewActivity_ViewBinding implements Unbinder {
  private DemandReviewActivity target;

  public DemandReviewActivity_ViewBinding(DemandReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DemandReviewActivity_ViewBinding(DemandReviewActivity target, View source) {
    this.target = target;

    target.imAutoClosing = Utils.findRequiredViewAsType(source, R.id.imAutoClosing, "field 'imAutoClosing'", ImageView.class);
    target.tvAutoClosing1 = Utils.findRequiredViewAsType(source, R.id.tvAutoClosing1, "field 'tvAutoClosing1'", TextView.class);
    target.tvAutoClosing2 = Utils.findRequiredViewAsType(source, R.id.tvAutoClosing2, "field 'tvAutoClosing2'", TextView.class);
    target.btAutoClosing1 = Utils.findRequiredViewAsType(source, R.id.btAutoClosing1, "field 'btAutoClosing1'", Button.class);
    target.btAutoClosing2 = Utils.findRequiredViewAsType(source, R.id.btAutoClosing2, "field 'btAutoClosing2'", Button.class);
    target.btAutoClosing3 = Utils.findRequiredViewAsType(source, R.id.btAutoClosing3, "field 'btAutoClosing3'", Button.class);
  }

  @Override
  public void unbind() {
    DemandReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imAutoClosing = null;
    target.tvAutoClosing1 = null;
    target.tvAutoClosing2 = null;
    target.btAutoClosing1 = null;
    target.btAutoClosing2 = null;
    target.btAutoClosing3 = null;
  }
}
