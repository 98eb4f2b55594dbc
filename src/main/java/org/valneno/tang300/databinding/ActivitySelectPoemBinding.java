/*
 * Binds the views of the activity_select_poem layout: an app bar with toolbar and title, three
 * buttons and a RecyclerView under a LinearLayout root. Both inflate methods end in bind, which
 * looks up the seven child views in a fixed order. It stops at the first absent view and throws
 * with its resource name, and otherwise builds the binding through the private constructor.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.R;

public final class ActivitySelectPoemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAll;

  @NonNull
  public final Button btnAuthor;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  private ActivitySelectPoemBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnAll, @NonNull Button btnAuthor, @NonNull Button btnSearch,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAll = btnAll;
    this.btnAuthor = btnAuthor;
    this.btnSearch = btnSearch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPoemBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and never attaches, the same as passing
    // null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPoemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's root; with
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_poem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPoemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Every required view is searched for below rootView; the root itself is only cast at the
      // end, so a root that is not a LinearLayout throws ClassCastException after all seven
      // lookups succeed.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_all;
      Button btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_author;
      Button btnAuthor = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthor == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with id recyclerView that is not a RecyclerView throws ClassCastException at this
      // assignment instead of the missing-view exception.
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

      return new ActivitySelectPoemBinding((LinearLayout) rootView, appBar, btnAll, btnAuthor,
          btnSearch, recyclerView, toolbar, tvAppTitle);
    }
    // Only a null lookup reaches here; for example, if btn_author is absent, id still holds
    // btn_author's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
