/*
 * Binds fragment_share: a FrameLayout root, also exposed as llRoot, holding three TextViews, a
 * plain mask View and the v_poem LinearLayout. bind looks up the five children in a fixed order
 * and stops at the first one that is absent. It turns that view's id into the text of a
 * NullPointerException; the binding is built only when all five are found. inflate creates the
 * tree detached, attaches it if asked, and delegates to bind.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class FragmentShareBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView.
   */
  public final FrameLayout llRoot;

  public final TextView tvCenter;

  public final TextView tvLeft;

  public final TextView tvRight;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  public final View vMask;

  public final LinearLayout vPoem;

  private FragmentShareBinding(FrameLayout rootView, FrameLayout llRoot, TextView tvCenter,
      TextView tvLeft, TextView tvRight, View vMask, LinearLayout vPoem) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvCenter = tvCenter;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.vMask = vMask;
    this.vPoem = vPoem;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShareBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    FrameLayout llRoot = (FrameLayout) rootView;

    int id;
    // Lookup order decides which id is reported: if tv_center is present but tv_left and v_mask
    // are both missing, id becomes R.id.tv_left and the v_mask check is never reached.
    missingId: {
      TextView tvCenter = ViewBindings.findChildViewById(rootView, R.id.tv_center);
      if (tvCenter == null) {
        id = R.id.tv_center;
        break missingId;
      }
      TextView tvLeft = ViewBindings.findChildViewById(rootView, R.id.tv_left);
      if (tvLeft == null) {
        id = R.id.tv_left;
        break missingId;
      }
      TextView tvRight = ViewBindings.findChildViewById(rootView, R.id.tv_right);
      if (tvRight == null) {
        id = R.id.tv_right;
        break missingId;
      }
      // findChildViewById is generic, so each result is assigned to its declared type without a
      // cast here.
      View vMask = ViewBindings.findChildViewById(rootView, R.id.v_mask);
      if (vMask == null) {
        id = R.id.v_mask;
        break missingId;
      }
      LinearLayout vPoem = ViewBindings.findChildViewById(rootView, R.id.v_poem);
      if (vPoem == null) {
        id = R.id.v_poem;
        break missingId;
      }
      return new FragmentShareBinding((FrameLayout) rootView, llRoot, tvCenter, tvLeft, tvRight,
          vMask, vPoem);
    }
    // The message is "Missing required view with ID: " followed by the full resource name, for
    // example one ending in id/tv_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
