/*
 * Binds six views found by id into the matching fields of a NotFoundJoberActivity and sets them
 * back to null on unbind. findRequiredViewAsType throws when a view is absent or is not of the
 * requested type, and its message names the field.
 */
package es.jalberen.jobinapp.job.autoClosing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class NotFoundJoberActivity_ViewBinding implements Unbinder {
  private NotFoundJoberActivity target;

  public NotFoundJoberActivity_ViewBinding(NotFoundJoberActivity target) {
    // Defaults the lookup root to the window's decor view, so this only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public NotFoundJoberActivity_ViewBinding(NotFoundJoberActivity target, View source) {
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
    NotFoundJoberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields means any later unbind hits the check above
    // and throws.
    this.target = null;

    target.imAutoClosing = null;
    target.tvAutoClosing1 = null;
    target.tvAutoClosing2 = null;
    target.btAutoClosing1 = null;
    target.btAutoClosing2 = null;
    target.btAutoClosing3 = null;
  }
}
