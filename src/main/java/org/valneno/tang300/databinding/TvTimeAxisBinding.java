/*
 * Gives the tv_time_axis layout a ViewBinding whose root is its lone TextView. Both inflate
 * overloads end in bind, which checks the view for null and casts it.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.valneno.tang300.R;

public final class TvTimeAxisBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvTimeAxisBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvTimeAxisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvTimeAxisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while still inflating with attach false lets it shape the layout
    // parameters. The view is added separately below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tv_time_axis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvTimeAxisBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails for any root view other than a TextView.
    return new TvTimeAxisBinding((TextView) rootView);
  }
}
