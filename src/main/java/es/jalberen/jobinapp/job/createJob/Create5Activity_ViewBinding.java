/*
 * Binds the views of a Create5Activity layout to the activity's fields and clears them again. The
 * constructor looks up each view by resource id in a source view hierarchy and assigns it to a
 * field of target, including two fields that hold lists of views. unbind nulls the same fields and
 * can run only once, because it drops target first and throws on a second call.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class Create5Activity_ViewBinding implements Unbinder {
  private Create5Activity target;

  /**
   * Uses the window's decor view as the source, so the activity's content view must already be
   * set.
   */
  public Create5Activity_ViewBinding(Create5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Create5Activity_ViewBinding(Create5Activity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, and the quoted field name appears in
    // that error.
    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCreate51 = Utils.findRequiredViewAsType(source, R.id.tvCreate51, "field 'tvCreate51'", TextView.class);
    target.rdgMain = Utils.findRequiredViewAsType(source, R.id.rdgMain, "field 'rdgMain'", RadioGroup.class);
    target.rdbOnlyChat = Utils.findRequiredViewAsType(source, R.id.rdbOnlyChat, "field 'rdbOnlyChat'", RadioButton.class);
    target.btFinish = Utils.findRequiredViewAsType(source, R.id.btFinish, "field 'btFinish'", Button.class);
    // Both lookups are required, so a missing container throws before the list is built; the list
    // holds contLeft then contRight.
    target.qtProgress = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.contLeft, "field 'qtProgress'"), Utils.findRequiredView(source, R.id.contRight, "field 'qtProgress'"));
    // Holds rdb1, rdb2 and rdb3 in that order; rdbOnlyChat is bound separately and is not in this
    // list.
    target.rbList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rdb1, "field 'rbList'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rdb2, "field 'rbList'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rdb3, "field 'rbList'", RadioButton.class));
  }

  @Override
  public void unbind() {
    Create5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.tvCreate51 = null;
    target.rdgMain = null;
    target.rdbOnlyChat = null;
    target.btFinish = null;
    target.qtProgress = null;
    target.rbList = null;
  }
}
