/*
 * Binds fragment_everyday, whose FrameLayout root is exposed twice, as the root and as llRoot,
 * together with the required v_poem LinearLayout found beneath it. inflate builds the view tree
 * detached, optionally adds it to the parent, then hands it to bind. bind either returns a
 * complete binding or throws an exception naming the missing view.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class FragmentEverydayBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Alias of rootView, not a separate child view.
   */
  public final FrameLayout llRoot;

  public final LinearLayout vPoem;

  private FragmentEverydayBinding(FrameLayout rootView, FrameLayout llRoot, LinearLayout vPoem) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.vPoem = vPoem;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentEverydayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEverydayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true and the parent is null, addView below throws.
    View root = inflater.inflate(R.layout.fragment_everyday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEverydayBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    FrameLayout llRoot = (FrameLayout) rootView;

    int id;
    // Leaving this block through break means a view was missing; id then holds that view's
    // resource id for the message below.
    missingId: {
      LinearLayout vPoem = ViewBindings.findChildViewById(rootView, R.id.v_poem);
      if (vPoem == null) {
        id = R.id.v_poem;
        break missingId;
      }
      return new FragmentEverydayBinding((FrameLayout) rootView, llRoot, vPoem);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
