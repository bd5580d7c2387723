/*
 * Links each @BindView field of PayResumeActivity to its view, found by id in the inflated layout,
 * and clears those links again in unbind. ButterKnife.bind(this) in the activity's onCreate
 * creates this binding after setContentView, so the views already exist when they are looked up.
 */
package es.jalberen.jobinapp.configuration.jobinPay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

public class PayResumeActivity_ViewBinding implements Unbinder {
  private PayResumeActivity target;

  public PayResumeActivity_ViewBinding(PayResumeActivity target) {
    // Without a given source view, the activity window's decor view is used, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PayResumeActivity_ViewBinding(PayResumeActivity target, View source) {
    this.target = target;

    // Each lookup checks both the id and the view type; the description string names the field in
    // the error raised when a view is missing.
    target.btBack = Utils.findRequiredViewAsType(source, R.id.btBack, "field 'btBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imageMe = Utils.findRequiredViewAsType(source, R.id.imageMe, "field 'imageMe'", ImageView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tvMe, "field 'tvMe'", TextView.class);
    target.imageJober = Utils.findRequiredViewAsType(source, R.id.imageJober, "field 'imageJober'", ImageView.class);
    target.tvNameJober = Utils.findRequiredViewAsType(source, R.id.tvNameJober, "field 'tvNameJober'", TextView.class);
    target.tvBase = Utils.findRequiredViewAsType(source, R.id.tvBase, "field 'tvBase'", TextView.class);
    target.tvAmountBase = Utils.findRequiredViewAsType(source, R.id.tvAmountBase, "field 'tvAmountBase'", TextView.class);
    target.tvManagement = Utils.findRequiredViewAsType(source, R.id.tvManagement, "field 'tvManagement'", TextView.class);
    target.tvAmountManagement = Utils.findRequiredViewAsType(source, R.id.tvAmountManagement, "field 'tvAmountManagement'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvAmountTotal = Utils.findRequiredViewAsType(source, R.id.tvAmountTotal, "field 'tvAmountTotal'", TextView.class);
    target.btPay = Utils.findRequiredViewAsType(source, R.id.btPay, "field 'btPay'", Button.class);
  }

  @Override
  public void unbind() {
    PayResumeActivity target = this.target;
    // target is cleared first, so a second call to unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBack = null;
    target.tvTitle = null;
    target.imageMe = null;
    target.tvMe = null;
    target.imageJober = null;
    target.tvNameJober = null;
    target.tvBase = null;
    target.tvAmountBase = null;
    target.tvManagement = null;
    target.tvAmountManagement = null;
    target.tvTotal = null;
    target.tvAmountTotal = null;
    target.btPay = null;
  }
}
