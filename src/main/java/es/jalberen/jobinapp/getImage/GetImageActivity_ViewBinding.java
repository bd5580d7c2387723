/*
 * Looks up each @BindView field of GetImageActivity by id with the required type, and nulls them
 * again on unbind. ButterKnife.bind(this) in onCreate resolves to this class by its name.
 */
package es.jalberen.jobinapp.getImage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class GetImageActivity_ViewBinding implements Unbinder {
  private GetImageActivity target;

  @UiThread
  public GetImageActivity_ViewBinding(GetImageActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetImageActivity_ViewBinding(GetImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted field name appears in that error message.
    target.btPhoto1 = Utils.findRequiredViewAsType(source, R.id.btPhoto1, "field 'btPhoto1'", LinearLayout.class);
    target.tvPhoto1 = Utils.findRequiredViewAsType(source, R.id.tvPhoto1, "field 'tvPhoto1'", TextView.class);
    target.btPhoto2 = Utils.findRequiredViewAsType(source, R.id.btPhoto2, "field 'btPhoto2'", LinearLayout.class);
    target.tvPhoto2 = Utils.findRequiredViewAsType(source, R.id.tvPhoto2, "field 'tvPhoto2'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.btPhoto1 = null;
    target.tvPhoto1 = null;
    target.btPhoto2 = null;
    target.tvPhoto2 = null;
    target.btCancel = null;
    target.progressBar = null;
  }
}
