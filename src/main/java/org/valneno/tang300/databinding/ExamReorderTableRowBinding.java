/*
 * Wraps the exam_reorder_table_row layout, whose root is a TableRow with no children exposed as
 * fields. inflate builds the row and calls bind, which casts it and keeps it as the value of
 * getRoot. With no lookups by id, bind fails only on a null root or a root that is not a TableRow.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.valneno.tang300.R;

public final class ExamReorderTableRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ExamReorderTableRowBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamReorderTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the row is unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamReorderTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the row get params suited to that container; the explicit addView
    // below then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.exam_reorder_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamReorderTableRowBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with message "rootView" ahead of the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new ExamReorderTableRowBinding((TableRow) rootView);
  }
}
