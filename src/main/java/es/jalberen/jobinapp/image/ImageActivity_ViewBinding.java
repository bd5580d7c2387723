/*
 * Binds ImageActivity's ViewPager and dot container and attaches goBack to the back button. It
 * keeps that button so unbind can remove the listener. The one-argument constructor binds against
 * the activity's decor view.
 */
package es.jalberen.jobinapp.image;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.jalberen.jobinapp.R;

@UiThread
public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  private View btBack;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.dotCounts = Utils.findRequiredViewAsType(source, R.id.dotCounts, "field 'dotCounts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btBack, "method 'goBack'");
    btBack = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so goBack is not fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dotCounts = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // activity.
    btBack.setOnClickListener(null);
    btBack = null;
  }
}
