/*
 * Wraps the fragment_everyday_ad layout, whose root view is itself the ad container, so both the
 * root and adContainer refer to one FrameLayout. Both inflate paths end in bind, which checks only
 * for a null root and then casts it.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.valneno.tang300.R;

public final class FragmentEverydayAdBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView; views added here become the layout's direct children.
   */
  public final FrameLayout adContainer;

  private FragmentEverydayAdBinding(FrameLayout rootView, FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentEverydayAdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEverydayAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching happens
    // next, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_everyday_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEverydayAdBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout or this cast throws ClassCastException.
    FrameLayout adContainer = (FrameLayout) rootView;

    return new FragmentEverydayAdBinding((FrameLayout) rootView, adContainer);
  }
}
