/*
 * Binds the view fields of PromosActivity and clears them again, acting as the ButterKnife
 * Unbinder for that activity. The constructor looks up each view by id under a source view and
 * requires it to exist with the given type. It stores the views in the activity's fields, and
 * unbind sets those fields back to null and can succeed only once.
 */
package es.jalberen.jobinapp.configuration.promos;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class PromosActivity_ViewBinding implements Unbinder {
  private PromosActivity target;

  /**
   * Uses the window's decor view as the lookup root, so any id in the activity's content can be
   * found.
   */
  public PromosActivity_ViewBinding(PromosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromosActivity_ViewBinding(PromosActivity target, View source) {
    this.target = target;

    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.btCode = Utils.findRequiredViewAsType(source, R.id.btCode, "field 'btCode'", Button.class);
    target.lvPromos = Utils.findRequiredViewAsType(source, R.id.lvPromos, "field 'lvPromos'", ListView.class);
    target.contEmpty = Utils.findRequiredViewAsType(source, R.id.contEmpty, "field 'contEmpty'", LinearLayout.class);
    // Both empty-state texts go into one list in the order tvEmpty1 then tvEmpty2, which
    // PromosActivity reads as indexes 0 and 1.
    target.tvEmpty = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvEmpty1, "field 'tvEmpty'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvEmpty2, "field 'tvEmpty'", TextView.class));
  }

  @Override
  public void unbind() {
    PromosActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.etCode = null;
    target.btCode = null;
    target.lvPromos = null;
    target.contEmpty = null;
    target.tvEmpty = null;
  }
}
