/*
 * Binds grade_list_item: a ConstraintLayout root with an ImageView, ivRecord, and four TextViews,
 * tvFrom, tvSum, tvTitle and tvType. bind resolves them in the order iv_record, tv_from, tv_sum,
 * tv_title, tv_type. The first missing id ends the search and becomes the NullPointerException
 * message. Callers get either every field filled or an exception, never a partial binding. Both
 * inflate overloads inflate detached and route through bind.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class GradeListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivRecord;

  public final TextView tvFrom;

  public final TextView tvSum;

  public final TextView tvTitle;

  public final TextView tvType;

  private GradeListItemBinding(ConstraintLayout rootView, ImageView ivRecord, TextView tvFrom,
      TextView tvSum, TextView tvTitle, TextView tvType) {
    this.rootView = rootView;
    this.ivRecord = ivRecord;
    this.tvFrom = tvFrom;
    this.tvSum = tvSum;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GradeListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GradeListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.grade_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GradeListItemBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    int id;
    // Each check sets id before breaking, so id is always assigned when the throw after this block
    // runs.
    missingId: {
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, R.id.iv_record);
      if (ivRecord == null) {
        id = R.id.iv_record;
        break missingId;
      }
      TextView tvFrom = ViewBindings.findChildViewById(rootView, R.id.tv_from);
      if (tvFrom == null) {
        id = R.id.tv_from;
        break missingId;
      }
      TextView tvSum = ViewBindings.findChildViewById(rootView, R.id.tv_sum);
      if (tvSum == null) {
        id = R.id.tv_sum;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      TextView tvType = ViewBindings.findChildViewById(rootView, R.id.tv_type);
      if (tvType == null) {
        id = R.id.tv_type;
        break missingId;
      }
      // The cast happens last, so a root of the wrong type throws ClassCastException only after
      // all children were found.
      return new GradeListItemBinding((ConstraintLayout) rootView, ivRecord, tvFrom, tvSum, tvTitle,
          tvType);
    }
    // For example, a layout lacking only tv_sum stops here with id = R.id.tv_sum, and the message
    // ends in id/tv_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
