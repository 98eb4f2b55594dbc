/*
 * Wraps the exam_wrongword_answer_text layout, whose root is a single SquareTextView with no bound
 * children. inflate builds that view and passes it to bind. bind casts it and stores it as the
 * root that getRoot returns. No lookups by id take place, so the only failures are a null root or
 * a root of another type.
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

public final class ExamWrongwordAnswerTextBinding implements ViewBinding {
  @NonNull
  private final SquareTextView rootView;

  private ExamWrongwordAnswerTextBinding(@NonNull SquareTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SquareTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamWrongwordAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created with no parent, so it is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamWrongwordAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only in the step below; there, a true
    // attachToParent requires parent to be non-null.
    View root = inflater.inflate(R.layout.exam_wrongword_answer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamWrongwordAnswerTextBinding bind(@NonNull View rootView) {
    // Rejects null with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SquareTextView.
    return new ExamWrongwordAnswerTextBinding((SquareTextView) rootView);
  }
}
