/*
 * Wraps the exam_list_item layout, whose root is itself a single TextView with no children. bind
 * casts that root and stores it twice, as rootView and as text1, so getRoot and text1 always
 * return the same object. No lookups by id take place, so binding fails only on a null or
 * non-TextView root.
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

public final class ExamListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ExamListItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exam_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Goes straight to bind with the inflated root; with attachToParent true, parent must be
    // non-null or addView throws.
    return bind(root);
  }

  @NonNull
  public static ExamListItemBinding bind(@NonNull View rootView) {
    // An explicit check, since there are no child lookups here that would otherwise report a
    // missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, not a child found by id.
    TextView text1 = (TextView) rootView;

    return new ExamListItemBinding((TextView) rootView, text1);
  }
}
