/*
 * Binds the views of the activity_catelog_grade_poem layout to typed final fields, so callers can
 * reach them without looking them up. Either inflate overload builds the view tree and passes it
 * to bind. bind looks up each required id in a fixed order and creates the instance through the
 * private constructor. The layout root must be a ConstraintLayout, because it is stored both as
 * the root and as llRoot.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.R;

public final class ActivityCatelogGradePoemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking for a child.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  private ActivityCatelogGradePoemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdView adView, @NonNull AppBarLayout appBar, @NonNull ConstraintLayout llRoot,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.appBar = appBar;
    this.llRoot = llRoot;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatelogGradePoemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatelogGradePoemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned root is the layout's own root and not the
    // parent. A non-null parent still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.activity_catelog_grade_poem, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null then or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatelogGradePoemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Only a pass
    // with every view found reaches the return.
    missingId: {
      id = R.id.adView;
      // The result takes the declared type of the variable, so a view found under this id but of
      // another class throws ClassCastException instead of returning null.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here,
      // after adView and appBar were already found.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      return new ActivityCatelogGradePoemBinding((ConstraintLayout) rootView, adView, appBar,
          llRoot, recyclerView, toolbar, tvAppTitle);
    }
    // Lookups stop at the first miss, so only the first absent view in lookup order is named.
    // Later ones go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
