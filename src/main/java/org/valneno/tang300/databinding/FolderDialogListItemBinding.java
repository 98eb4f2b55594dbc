/*
 * Wraps the folder_dialog_list_item layout, a LinearLayout root holding an ImageView, a nested
 * LinearLayout and a TextView for the path. inflate builds the tree and calls bind. bind finds all
 * three views among the root's descendants in a fixed order and either returns the binding or
 * throws a NullPointerException naming the first id it could not find. The nested linearLayout1 is
 * a separate view from the root, even though both are LinearLayouts.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class FolderDialogListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView tvPath;

  private FolderDialogListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout linearLayout1, @NonNull TextView tvPath) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.linearLayout1 = linearLayout1;
    this.tvPath = tvPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderDialogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the item is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderDialogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the addView below is the
    // one attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.folder_dialog_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderDialogListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in the order iv_logo, linearLayout1, tv_path. The first null breaks to the
    // throw with id still set to it; for example, a missing iv_logo is reported without the other
    // two being searched.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      // The nested layout is found by id among the root's descendants; the root itself is not
      // returned for this id.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      // The root is cast, not searched for, and must be a LinearLayout or a ClassCastException is
      // thrown.
      return new FolderDialogListItemBinding((LinearLayout) rootView, ivLogo, linearLayout1,
          tvPath);
    }
    // Converts the recorded id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
