/*
 * Wraps the exam_recorder_text layout, whose root is a single SquareTextView with no bound
 * children. inflate creates that view and hands it to bind, which casts it and keeps it as the
 * root returned by getRoot. Since nothing is looked up by id, binding fails only when the root is
 * null or not a SquareTextView.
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

public final class ExamRecorderTextBinding implements ViewBinding {
  @NonNull
  private final SquareTextView rootView;

  private ExamRecorderTextBinding(@NonNull SquareTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamRecorderTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamRecorderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attaching is the separate step below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.exam_recorder_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamRecorderTextBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message "rootView" so the cast below never sees null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is some other view type.
    return new ExamRecorderTextBinding((SquareTextView) rootView);
  }
}
