package org.valneno.tang300.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the ad layout included as ll_ad; it has no child fields, so it holds only the root.
 */
public final class AdBinding implements ViewBinding {
  private final LinearLayout rootView;

  private AdBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AdBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdBinding((LinearLayout) rootView);
  }
}
