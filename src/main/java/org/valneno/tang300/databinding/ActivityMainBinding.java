/*
 * Holds typed references to the views of the activity_main layout, so callers do not need repeated
 * findViewById calls. Either inflate method builds the layout and passes its root to bind. bind
 * looks up each required child by id, stops at the first one that is absent and throws with its
 * resource name. Otherwise it hands every view to the private constructor. The resulting object
 * only holds final references, and its rootView and llRoot fields refer to the same LinearLayout.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind passes this same object in again as
   * llRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEveryday;

  @NonNull
  public final TextView tvExam;

  @NonNull
  public final TextView tvExtraPoem;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvPoems;

  /**
   * Private, so instances come only from bind, which has already checked every lookup result for
   * null before calling this.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout llRoot, @NonNull Toolbar toolbar,
      @NonNull TextView tvAppTitle, @NonNull TextView tvCustom, @NonNull TextView tvEveryday,
      @NonNull TextView tvExam, @NonNull TextView tvExtraPoem, @NonNull TextView tvFavorite,
      @NonNull TextView tvGrade, @NonNull TextView tvPoems) {
    this.rootView = rootView;
    this.adView = adView;
    this.appBar = appBar;
    this.llRoot = llRoot;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
    this.tvCustom = tvCustom;
    this.tvEveryday = tvEveryday;
    this.tvExam = tvExam;
    this.tvExtraPoem = tvExtraPoem;
    this.tvFavorite = tvFavorite;
    this.tvGrade = tvGrade;
    this.tvPoems = tvPoems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs; the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every successful lookup falls through to the return; a null result breaks out of this
    // labeled block to the throw below, with id still holding the id of the lookup that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one listed is
      // reported; for example, with both toolbar and tv_grade absent, the message names toolbar.
      id = R.id.adView;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // carrying this id throws ClassCastException here instead of the missing-view exception.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // llRoot is the root itself, taken by a cast rather than a lookup, so no id is recorded for
      // it; a root that is not a LinearLayout throws ClassCastException here, after adView and
      // appBar have been found.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tv_everyday;
      TextView tvEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvEveryday == null) {
        break missingId;
      }

      id = R.id.tv_exam;
      TextView tvExam = ViewBindings.findChildViewById(rootView, id);
      if (tvExam == null) {
        break missingId;
      }

      id = R.id.tv_extra_poem;
      TextView tvExtraPoem = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraPoem == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_poems;
      TextView tvPoems = ViewBindings.findChildViewById(rootView, id);
      if (tvPoems == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, adView, appBar, llRoot, toolbar,
          tvAppTitle, tvCustom, tvEveryday, tvExam, tvExtraPoem, tvFavorite, tvGrade, tvPoems);
    }
    // Reached only by a break, never after the return; the int id is turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
