/*
 * Binds grade_header, a LinearLayout row holding one required TextView, tv. bind searches the root
 * for tv and returns the binding, or throws a NullPointerException naming tv when it is absent.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class GradeHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tv;

  private GradeHeaderBinding(LinearLayout rootView, TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GradeHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GradeHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below only if requested.
    View root = inflater.inflate(R.layout.grade_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GradeHeaderBinding bind(View rootView) {
    int id;
    // A break here means tv was not found, and id then names it.
    missingId: {
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // The root must be a LinearLayout; otherwise a ClassCastException is thrown even though tv
      // was found.
      return new GradeHeaderBinding((LinearLayout) rootView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
