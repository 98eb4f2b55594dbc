/*
 * Binds list_item: a LinearLayout row with two ImageViews, ivEnter and ivRecord, and three
 * TextViews, tvSum, tvTitle and tvType. bind looks them up in that order and throws at the first
 * absent one, giving its resource name. A returned binding therefore has all five fields set.
 * inflate builds the row detached, attaches it only on request, and hands it to bind.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class ListItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivEnter;

  public final ImageView ivRecord;

  public final TextView tvSum;

  public final TextView tvTitle;

  public final TextView tvType;

  private ListItemBinding(LinearLayout rootView, ImageView ivEnter, ImageView ivRecord,
      TextView tvSum, TextView tvTitle, TextView tvType) {
    this.rootView = rootView;
    this.ivEnter = ivEnter;
    this.ivRecord = ivRecord;
    this.tvSum = tvSum;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params; addView below needs it non-null when attaching.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    int id;
    // The labelled block lets every lookup share one throw path; a break carries the missing id
    // out of it.
    missingId: {
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, R.id.iv_enter);
      if (ivEnter == null) {
        id = R.id.iv_enter;
        break missingId;
      }
      // iv_record is checked only after iv_enter was found, so if both are absent the error names
      // iv_enter.
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, R.id.iv_record);
      if (ivRecord == null) {
        id = R.id.iv_record;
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
      // The root is cast to LinearLayout only after every child lookup has succeeded.
      return new ListItemBinding((LinearLayout) rootView, ivEnter, ivRecord, tvSum, tvTitle,
          tvType);
    }
    // The resource name, for example one ending in id/tv_type, is appended to the fixed message
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
