/*
 * Binds the activity_content_more layout, whose root is a ConstraintLayout, to typed fields. Both
 * inflate overloads create the view tree and pass its root to bind. bind resolves nineteen
 * descendant views by id, one after another, and stops at the first one that is absent. It then
 * throws with that view's resource name, so either every field is filled or no binding exists. The
 * root is stored both as the private rootView returned by getRoot and as the public llRoot.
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

import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.PYView;
import org.valneno.tang300.R;

/**
 * A view binding class for the layout activity_content_more.xml.
 * <p>
 * Instances of this class are used to access views in the corresponding layout XML file.
 */
public final class ActivityContentMoreBinding implements ViewBinding {
  /**
   * The root view of the layout XML file.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Source view ID: {@code R.id.app_bar}
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Source view ID: {@code R.id.btn_ai_read}
   */
  @NonNull
  public final Button btnAiRead;

  /**
   * Source view ID: {@code R.id.btn_py}
   */
  @NonNull
  public final TextView btnPy;

  /**
   * Source view ID: {@code R.id.btnRecord}
   */
  @NonNull
  public final Button btnRecord;

  /**
   * Source view ID: {@code R.id.container}
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Source view ID: {@code R.id.ib_play}
   */
  @NonNull
  public final ImageButton ibPlay;

  /**
   * Source view ID: {@code R.id.iv_font_big}
   */
  @NonNull
  public final ImageView ivFontBig;

  /**
   * Source view ID: {@code R.id.iv_font_small}
   */
  @NonNull
  public final ImageView ivFontSmall;

  /**
   * The root view of the layout.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  /**
   * Source view ID: {@code R.id.record_bar}
   */
  @NonNull
  public final LinearLayout recordBar;

  /**
   * Source view ID: {@code R.id.scrollView1}
   */
  @NonNull
  public final ScrollView scrollView1;

  /**
   * Source view ID: {@code R.id.toolbar}
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Source view ID: {@code R.id.tv_app_title}
   */
  @NonNull
  public final TextView tvAppTitle;

  /**
   * Source view ID: {@code R.id.tv_author}
   */
  @NonNull
  public final TextView tvAuthor;

  /**
   * Source view ID: {@code R.id.tv_author_py}
   */
  @NonNull
  public final TextView tvAuthorPy;

  /**
   * Source view ID: {@code R.id.tv_content}
   */
  @NonNull
  public final PYView tvContent;

  /**
   * Source view ID: {@code R.id.tv_desc}
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * Source view ID: {@code R.id.tv_favorite}
   */
  @NonNull
  public final TextView tvFavorite;

  /**
   * Source view ID: {@code R.id.tv_title}
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Source view ID: {@code R.id.tv_to_show}
   */
  @NonNull
  public final TextView tvToShow;

  /**
   * Called only from bind once all lookups have returned non-null views. The parameters run in the
   * same order as the arguments in bind, and several adjacent ones share a type, such as tvAuthor
   * and tvAuthorPy, so a mix-up would still compile.
   */
  private ActivityContentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnAiRead, @NonNull TextView btnPy,
      @NonNull Button btnRecord, @NonNull LinearLayout container, @NonNull ImageButton ibPlay,
      @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall,
      @NonNull ConstraintLayout llRoot, @NonNull LinearLayout recordBar,
      @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle,
      @NonNull TextView tvAuthor, @NonNull TextView tvAuthorPy, @NonNull PYView tvContent,
      @NonNull TextView tvDesc, @NonNull TextView tvFavorite, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAiRead = btnAiRead;
    this.btnPy = btnPy;
    this.btnRecord = btnRecord;
    this.container = container;
    this.ibPlay = ibPlay;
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

  /**
   * Returns the root typed as ConstraintLayout, the same instance that llRoot refers to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no layout parameters from a container
   * and the caller must place it in a hierarchy.
   */
  @NonNull
  public static ActivityContentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent to create layout
    // parameters; attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_content_more, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; any other root type throws ClassCastException in the
   * casts below. Every descendant id in the lookups must also be present.
   */
  @NonNull
  public static ActivityContentMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and reaches the
    // code that builds the error message.
    missingId: {
      // Only descendants of rootView are searched; a null result means no view below the root has
      // this id.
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

      // llRoot is the root itself, which the descendant search cannot match, so it is taken by
      // casting. The id variable is not updated for this step.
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
      // The result is cast to PYView on assignment; a view with this id but of another class
      // throws ClassCastException rather than counting as missing.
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

      // The second cast of rootView supplies the constructor's rootView parameter; it is the same
      // object already held in llRoot.
      return new ActivityContentMoreBinding((ConstraintLayout) rootView, appBar, btnAiRead, btnPy,
          btnRecord, container, ibPlay, ivFontBig, ivFontSmall, llRoot, recordBar, scrollView1,
          toolbar, tvAppTitle, tvAuthor, tvAuthorPy, tvContent, tvDesc, tvFavorite, tvTitle,
          tvToShow);
    }
    // id names the lookup that failed, since each step sets it before searching. If tv_author_py
    // and tv_favorite are both absent, the block stops at tv_author_py, and that is the only name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from returning a binding whose fields might be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
