/*
 * Connects Create4Activity's annotated fields to its layout views and clears them again. The
 * one-argument constructor uses the activity's window decor view as the root; each lookup is
 * required, so a missing id fails at bind time. The list order (contLeft, then contRight;
 * tvCreate41, then tvCreate42) is the order Create4Activity indexes with get(0) and get(1). unbind
 * nulls every field and can run only once.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class Create4Activity_ViewBinding implements Unbinder {
  private Create4Activity target;

  public Create4Activity_ViewBinding(Create4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Create4Activity_ViewBinding(Create4Activity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btGoogle = Utils.findRequiredViewAsType(source, R.id.btGoogle, "field 'btGoogle'", LinearLayout.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btNext, "field 'btNext'", Button.class);
    target.qtProgress = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.contLeft, "field 'qtProgress'"),
        Utils.findRequiredView(source, R.id.contRight, "field 'qtProgress'"));
    target.tvCreate4 = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvCreate41, "field 'tvCreate4'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvCreate42, "field 'tvCreate4'", TextView.class));
  }

  @Override
  public void unbind() {
    Create4Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.btGoogle = null;
    target.btNext = null;
    target.qtProgress = null;
    target.tvCreate4 = null;
  }
}
