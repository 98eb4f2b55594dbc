/*
 * Wraps the exam_wrongword_text layout, whose root is one SquareTextView with no bound children.
 * inflate creates that view and hands it to bind, which casts it and keeps it as the root returned
 * by getRoot. Because nothing is looked up by id, binding fails only for a null root or a root of
 * a different type.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.valneno.custom.SquareTextView;
import org.valneno.tang300.R;

public final class ExamWrongwordTextBinding implements ViewBinding {
  @NonNull
  private final SquareTextView rootView;

  private ExamWrongwordTextBinding(@NonNull SquareTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamWrongwordTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the view detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamWrongwordTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below does the attaching and needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.exam_wrongword_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamWrongwordTextBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with message "rootView" instead of letting the cast proceed on
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-SquareTextView root throws ClassCastException.
    return new ExamWrongwordTextBinding((SquareTextView) rootView);
  }
}
