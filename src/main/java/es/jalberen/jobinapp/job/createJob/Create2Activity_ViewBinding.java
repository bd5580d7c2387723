/*
 * Binds the views of Create2Activity's layout to its fields and clears them again. The
 * one-argument constructor searches the window decor view, and the other searches the given view.
 * Each lookup is required, so a missing id or a wrong type throws with the field name. The two
 * progress containers are fetched as plain views for the List<View> field, and both lists come
 * from listFilteringNull.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class Create2Activity_ViewBinding implements Unbinder {
  private Create2Activity target;

  public Create2Activity_ViewBinding(Create2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Create2Activity_ViewBinding(Create2Activity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etCreate = Utils.findRequiredViewAsType(source, R.id.etCreate, "field 'etCreate'", EditText.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tvCounter, "field 'tvCounter'", TextView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btNext, "field 'btNext'", Button.class);
    target.qtProgress = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.contLeft, "field 'qtProgress'"), 
        Utils.findRequiredView(source, R.id.contRight, "field 'qtProgress'"));
    target.tvCreate2 = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvCreate21, "field 'tvCreate2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvCreate22, "field 'tvCreate2'", TextView.class));
  }

  @Override
  public void unbind() {
    Create2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the link before the fields is what makes any later unbind call fail at once.
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.etCreate = null;
    target.tvCounter = null;
    target.btNext = null;
    target.qtProgress = null;
    target.tvCreate2 = null;
  }
}
