/*
 * Binds the activity_content layout: 22 views plus the root become public final fields, each
 * filled once and never reassigned. inflate creates the tree and delegates to bind. bind finds
 * each view by id in declaration order, then passes them all to the private constructor in that
 * same order. The root must be a ConstraintLayout, since it is cast and kept both as rootView and
 * llRoot. Any missing view makes bind throw, so a returned binding never holds a null field.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.PYView;
import org.valneno.tang300.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAiRead;

  /**
   * Declared as a TextView, so the layout needs only a TextView under btn_py, not a Button.
   */
  @NonNull
  public final TextView btnPy;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivFontBig;

  @NonNull
  public final ImageView ivFontSmall;

  /**
   * Same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final LinearLayout recordBar;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvAuthorPy;

  /**
   * Typed as PYView, so the view under tv_content must be that class or bind throws
   * ClassCastException at its lookup.
   */
  @NonNull
  public final PYView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToShow;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * for null.
   */
  private ActivityContentBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull AppBarLayout appBar, @NonNull Button btnAiRead, @NonNull TextView btnPy,
      @NonNull Button btnRecord, @NonNull LinearLayout container, @NonNull ImageButton ibPlay,
      @NonNull ImageView ivEnter, @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall,
      @NonNull ConstraintLayout llRoot, @NonNull LinearLayout recordBar,
      @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle,
      @NonNull TextView tvAuthor, @NonNull TextView tvAuthorPy, @NonNull PYView tvContent,
      @NonNull TextView tvDesc, @NonNull TextView tvFavorite, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow) {
    this.rootView = rootView;
    this.adView = adView;
    this.appBar = appBar;
    this.btnAiRead = btnAiRead;
    this.btnPy = btnPy;
    this.btnRecord = btnRecord;
    this.container = container;
    this.ibPlay = ibPlay;
    this.ivEnter = ivEnter;
    this.ivFontBig = ivFontBig;
    this.ivFontSmall = ivFontSmall;
    this.llRoot = llRoot;
    this.recordBar = recordBar;
    this.scrollView1 = scrollView1;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
    this.tvAuthor = tvAuthor;
    this.tvAuthorPy = tvAuthorPy;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvFavorite = tvFavorite;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached root: null parent and no attaching.
   */
  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false, so the inflated root, not the parent, is what bind receives. The
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      // Added by hand after inflation. With attachToParent true and a null parent, this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Control leaves this labeled block either through the return at its end or through a break on
    // the first null lookup. The break falls through to the error path with id still set.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_ai_read;
      Button btnAiRead = ViewBindings.findChildViewById(rootView, id);
      if (btnAiRead == null) {
        break missingId;
      }

      id = R.id.btn_py;
      // Assigned to a TextView, matching the field's type. A Button subclass would also pass, but
      // a view that is not a TextView would throw.
      TextView btnPy = ViewBindings.findChildViewById(rootView, id);
      if (btnPy == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ib_play;
      ImageButton ibPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibPlay == null) {
        break missingId;
      }

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_font_big;
      ImageView ivFontBig = ViewBindings.findChildViewById(rootView, id);
      if (ivFontBig == null) {
        break missingId;
      }

      id = R.id.iv_font_small;
      ImageView ivFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSmall == null) {
        break missingId;
      }

      // Unchecked cast of the root. A non-ConstraintLayout root throws ClassCastException here,
      // after ten lookups have succeeded, and the missing-view path is never reached.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.record_bar;
      LinearLayout recordBar = ViewBindings.findChildViewById(rootView, id);
      if (recordBar == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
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

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_author_py;
      TextView tvAuthorPy = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorPy == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The generic lookup result is cast to PYView on assignment, so a plain TextView under
      // tv_content fails here rather than producing null.
      PYView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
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

      // Argument order must match the constructor's parameter order. Several parameters share the
      // type TextView, so a swap would still compile and bind the wrong views.
      return new ActivityContentBinding((ConstraintLayout) rootView, adView, appBar, btnAiRead,
          btnPy, btnRecord, container, ibPlay, ivEnter, ivFontBig, ivFontSmall, llRoot, recordBar,
          scrollView1, toolbar, tvAppTitle, tvAuthor, tvAuthorPy, tvContent, tvDesc, tvFavorite,
          tvTitle, tvToShow);
    }
    // Only the first missing id in lookup order is named. For example, if tv_title and tv_to_show
    // were both absent, the message would name only tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
