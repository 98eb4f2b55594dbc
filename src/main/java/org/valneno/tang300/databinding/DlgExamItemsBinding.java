/*
 * Wraps the dlg_exam_items layout, a LinearLayout holding six numbered TextViews and a title
 * TextView, and exposes them as final fields. inflate builds the tree and hands its root to bind.
 * bind finds each of the seven children by id in a fixed order and builds the binding only when
 * all are present. If any is missing, it throws a NullPointerException naming the first absent id.
 * A caller can also call bind directly on a view it already inflated, as long as that view has the
 * same children.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class DlgExamItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExam1;

  @NonNull
  public final TextView tvExam2;

  @NonNull
  public final TextView tvExam3;

  @NonNull
  public final TextView tvExam4;

  @NonNull
  public final TextView tvExam5;

  @NonNull
  public final TextView tvExam6;

  @NonNull
  public final TextView tvTitle;

  private DlgExamItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExam1,
      @NonNull TextView tvExam2, @NonNull TextView tvExam3, @NonNull TextView tvExam4,
      @NonNull TextView tvExam5, @NonNull TextView tvExam6, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvExam1 = tvExam1;
    this.tvExam2 = tvExam2;
    this.tvExam3 = tvExam3;
    this.tvExam4 = tvExam4;
    this.tvExam5 = tvExam5;
    this.tvExam6 = tvExam6;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgExamItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root stands alone
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgExamItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only gives the root layout params suited to that container; the actual
    // attach is the separate addView step, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dlg_exam_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgExamItemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The seven lookups run in order tv_exam1 to tv_exam6, then tv_title. Whichever first returns
    // null breaks to the throw, leaving id set to it; for example, a layout lacking tv_exam4
    // reports tv_exam4 even if tv_title is also absent.
    missingId: {
      id = R.id.tv_exam1;
      TextView tvExam1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam1 == null) {
        break missingId;
      }

      id = R.id.tv_exam2;
      TextView tvExam2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam2 == null) {
        break missingId;
      }

      id = R.id.tv_exam3;
      TextView tvExam3 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam3 == null) {
        break missingId;
      }

      id = R.id.tv_exam4;
      TextView tvExam4 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam4 == null) {
        break missingId;
      }

      id = R.id.tv_exam5;
      TextView tvExam5 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam5 == null) {
        break missingId;
      }

      id = R.id.tv_exam6;
      TextView tvExam6 = ViewBindings.findChildViewById(rootView, id);
      if (tvExam6 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the inflated root to be a
      // LinearLayout.
      return new DlgExamItemsBinding((LinearLayout) rootView, tvExam1, tvExam2, tvExam3, tvExam4,
          tvExam5, tvExam6, tvTitle);
    }
    // getResourceName turns the id recorded before the break into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
