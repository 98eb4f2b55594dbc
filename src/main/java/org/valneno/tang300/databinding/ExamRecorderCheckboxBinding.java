/*
 * Wraps the exam_recorder_checkbox layout, whose root is a single SquareCheckBox with no children
 * bound as fields. inflate builds that one view and passes it to bind, which casts it and stores
 * it as the root. No lookups by id take place, so bind fails only on a null root or a root of
 * another type.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.valneno.custom.SquareCheckBox;
import org.valneno.tang300.R;

public final class ExamRecorderCheckboxBinding implements ViewBinding {
  @NonNull
  private final SquareCheckBox rootView;

  private ExamRecorderCheckboxBinding(@NonNull SquareCheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamRecorderCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the checkbox gets no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamRecorderCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the addView below is the only attach; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.exam_recorder_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamRecorderCheckboxBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message "rootView" before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SquareCheckBox throws ClassCastException here.
    return new ExamRecorderCheckboxBinding((SquareCheckBox) rootView);
  }
}
