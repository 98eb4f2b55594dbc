/*
 * Binds the activity_content_extra layout to typed final fields. It covers the same views as
 * ActivityContentBinding plus one more TextView, tvZhu, which is looked up last. Callers inflate
 * through either inflate overload or hand an existing tree to bind. bind checks every required id
 * in order, then passes the views to the private constructor. The root must be a ConstraintLayout,
 * and bind throws rather than return a binding with a missing view.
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

public final class ActivityContentExtraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAiRead;

  /**
   * Declared as a TextView, so btn_py needs only to be a TextView in the layout.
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
   * Same object as rootView, because bind casts the root instead of looking up a child.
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
   * Checked after every other view, so it is named in the error only when all earlier views are
   * present.
   */
  @NonNull
  public final TextView tvZhu;

  /**
   * Private, so only bind can create a binding, and only once all 24 views are non-null.
   */
  private ActivityContentExtraBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull AppBarLayout appBar, @NonNull Button btnAiRead, @NonNull TextView btnPy,
      @NonNull Button btnRecord, @NonNull LinearLayout container, @NonNull ImageButton ibPlay,
      @NonNull ImageView ivEnter, @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall,
      @NonNull ConstraintLayout llRoot, @NonNull LinearLayout recordBar,
      @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle,
      @NonNull TextView tvAuthor, @NonNull TextView tvAuthorPy, @NonNull PYView tvContent,
      @NonNull TextView tvDesc, @NonNull TextView tvFavorite, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow, @NonNull TextView tvZhu) {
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
    this.tvZhu = tvZhu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a root with no parent and no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so bind gets the layout's own root even when the caller
    // asked to attach. Attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_content_extra, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, so a null parent with true throws NullPointerException
      // here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentExtraBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // A null from any lookup breaks out of this labeled block with id naming that lookup. Reaching
    // the return means every lookup succeeded.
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

      // Unchecked cast of the root. A root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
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
      // Assignment casts the found view to PYView, so a view of another class under tv_content
      // throws ClassCastException.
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

      // The only lookup that ActivityContentBinding's bind does not make. A layout lacking tv_zhu
      // fails here after all other views are found.
      id = R.id.tv_zhu;
      TextView tvZhu = ViewBindings.findChildViewById(rootView, id);
      if (tvZhu == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many are TextViews, so swapping
      // two would still compile but fill the wrong fields.
      return new ActivityContentExtraBinding((ConstraintLayout) rootView, adView, appBar,
          btnAiRead, btnPy, btnRecord, container, ibPlay, ivEnter, ivFontBig, ivFontSmall, llRoot,
          recordBar, scrollView1, toolbar, tvAppTitle, tvAuthor, tvAuthorPy, tvContent, tvDesc,
          tvFavorite, tvTitle, tvToShow, tvZhu);
    }
    // Names only the first missing view in lookup order. Any views after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
