/*
 * Binds the back button, two text views, the list and the two progress containers of a
 * CategoryActivity, and clears them on unbind. A missing or mistyped view makes the lookup throw
 * with the field name.
 */
package es.jalberen.jobinapp.job.createJob;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  public CategoryActivity_ViewBinding(CategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lvCategory, "field 'lvCategory'", ListView.class);
    // Both containers go into one list with contLeft first. findRequiredView throws if either is
    // absent, so the list always holds two entries in that order.
    target.qtProgress = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.contLeft, "field 'qtProgress'"), 
        Utils.findRequiredView(source, R.id.contRight, "field 'qtProgress'"));
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.lvCategory = null;
    target.qtProgress = null;
  }
}
