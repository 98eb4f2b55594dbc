/*
 * Binds fragment_meitu_select, a layout made of a single ImageView, so the root and iv are the
 * same view; bind rejects a null root and casts it.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import org.valneno.tang300.R;

public final class FragmentMeituSelectBinding implements ViewBinding {
  private final ImageView rootView;

  /**
   * Alias of rootView; setting an image here changes the root itself.
   */
  public final ImageView iv;

  private FragmentMeituSelectBinding(ImageView rootView, ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static FragmentMeituSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMeituSelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params; the view is added to it afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_meitu_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMeituSelectBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView iv = (ImageView) rootView;

    return new FragmentMeituSelectBinding((ImageView) rootView, iv);
  }
}
