/*
 * Wraps the fragment_content_grade layout, a ScrollView root holding an ad FrameLayout, a
 * LinearLayout container, a PYTextView and several TextViews, and exposes each as a final field.
 * inflate builds the tree and passes the root to bind. bind looks up ten children by id in a fixed
 * order and throws a NullPointerException naming the first missing one. The eleventh field,
 * llRoot, is not looked up but set to the root itself, so llRoot and getRoot always return the
 * same ScrollView.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.PYTextView;
import org.valneno.tang300.R;

public final class FragmentContentGradeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView btnPy;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the same object as rootView, so it is the scroll container itself, not a child inside
   * it.
   */
  @NonNull
  public final ScrollView llRoot;

  @NonNull
  public final TextView tvAuthor;

  /**
   * Typed as PYTextView, so the view with id tv_content in the layout must be that class for the
   * fields to line up.
   */
  @NonNull
  public final PYTextView tvContent;

  @NonNull
  public final TextView tvContentHidePy;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToShow;

  @NonNull
  public final TextView tvZhu;

  private FragmentContentGradeBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView btnPy, @NonNull LinearLayout container,
      @NonNull ScrollView llRoot, @NonNull TextView tvAuthor, @NonNull PYTextView tvContent,
      @NonNull TextView tvContentHidePy, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow, @NonNull TextView tvZhu) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnPy = btnPy;
    this.container = container;
    this.llRoot = llRoot;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvContentHidePy = tvContentHidePy;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
    this.tvZhu = tvZhu;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the ScrollView stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is done only by the addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_content_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentGradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run from ad_container through tv_zhu. Any null breaks to the throw with id naming
    // that view; for example, a layout lacking tv_desc reports tv_desc after the first six views
    // were found, and tv_title, tv_to_show and tv_zhu are not searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_py;
      TextView btnPy = ViewBindings.findChildViewById(rootView, id);
      if (btnPy == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Taken from the root instead of by id, because the lookup helper searches only descendants
      // of rootView and would not return the root itself.
      ScrollView llRoot = (ScrollView) rootView;

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The assignment is unchecked at compile time; if the view with this id is not a PYTextView,
      // a ClassCastException is thrown here rather than a missing-view error.
      PYTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_hide_py;
      TextView tvContentHidePy = ViewBindings.findChildViewById(rootView, id);
      if (tvContentHidePy == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_show;
      TextView tvToShow = ViewBindings.findChildViewById(rootView, id);
      if (tvToShow == null) {
        break missingId;
      }

      id = R.id.tv_zhu;
      TextView tvZhu = ViewBindings.findChildViewById(rootView, id);
      if (tvZhu == null) {
        break missingId;
      }

      // rootView and llRoot are the same object, passed twice to fill both fields.
      return new FragmentContentGradeBinding((ScrollView) rootView, adContainer, btnPy, container,
          llRoot, tvAuthor, tvContent, tvContentHidePy, tvDesc, tvTitle, tvToShow, tvZhu);
    }
    // Reached only after a break; id then still holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
