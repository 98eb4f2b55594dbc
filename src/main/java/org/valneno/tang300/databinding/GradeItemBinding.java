/*
 * Binds grade_item, a LinearLayout holding two required TextViews, tv and tvCount. bind checks tv
 * first and then tv_count, so when both are missing the error names tv. The root is cast to
 * LinearLayout only after both lookups succeed. The inflate overloads differ only in whether a
 * parent is given and whether the new root is added to it.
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

public final class GradeItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tv;

  public final TextView tvCount;

  private GradeItemBinding(LinearLayout rootView, TextView tv, TextView tvCount) {
    this.rootView = rootView;
    this.tv = tv;
    this.tvCount = tvCount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GradeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GradeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.grade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GradeItemBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    int id;
    // Breaking out skips the constructor call and falls through to the throw below with id set.
    missingId: {
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // Reached only once tv exists.
      TextView tvCount = ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (tvCount == null) {
        id = R.id.tv_count;
        break missingId;
      }
      return new GradeItemBinding((LinearLayout) rootView, tv, tvCount);
    }
    // Converts the numeric id to its resource name, so the message reads, for example, as ending
    // in id/tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
