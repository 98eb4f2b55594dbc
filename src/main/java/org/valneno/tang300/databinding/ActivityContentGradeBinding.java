/*
 * Binds the activity_content_grade layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up twenty descendant views by id in a
 * fixed order, then passes them to the private constructor. The first lookup that returns null
 * ends the lookups, and bind throws a NullPointerException naming that id instead of returning a
 * partial binding. The root LinearLayout is held twice, as rootView for getRoot and as the public
 * llRoot, and every field is final.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.valneno.tang300.PYTextView;
import org.valneno.tang300.R;

/**
 * A view binding class for the layout activity_content_grade.xml.
 * <p>
 * Instances of this class are used to access views in the corresponding layout XML file.
 */
public final class ActivityContentGradeBinding implements ViewBinding {
  /**
   * The root view of the layout XML file.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Source view ID: {@code R.id.ad_container}
   */
  @NonNull
  public final FrameLayout adContainer;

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
  public final LinearLayout llRoot;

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
   * Source view ID: {@code R.id.tv_content}
   */
  @NonNull
  public final PYTextView tvContent;

  /**
   * Source view ID: {@code R.id.tv_content_hide_py}
   */
  @NonNull
  public final TextView tvContentHidePy;

  /**
   * Source view ID: {@code R.id.tv_desc}
   */
  @NonNull
  public final TextView tvDesc;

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
   * Source view ID: {@code R.id.tv_zhu}
   */
  @NonNull
  public final TextView tvZhu;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   * Arguments are matched by position, and neighbouring parameters often share a type (ivFontBig
   * and ivFontSmall are both ImageView), so a swapped argument would still compile.
   */
  private ActivityContentGradeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBar, @NonNull Button btnAiRead,
      @NonNull TextView btnPy, @NonNull Button btnRecord, @NonNull LinearLayout container,
      @NonNull ImageButton ibPlay, @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall,
      @NonNull LinearLayout llRoot, @NonNull LinearLayout recordBar, @NonNull ScrollView scrollView1,
      @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle, @NonNull TextView tvAuthor,
      @NonNull PYTextView tvContent, @NonNull TextView tvContentHidePy, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull TextView tvToShow, @NonNull TextView tvZhu) {
    this.rootView = rootView;
    this.adContainer = adContainer;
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
    this.tvContent = tvContent;
    this.tvContentHidePy = tvContentHidePy;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
    this.tvZhu = tvZhu;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers get the root without a cast; it
   * is the same object as llRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters for the root, and the
   * result is attached to nothing; the caller adds it to a hierarchy.
   */
  @NonNull
  public static ActivityContentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater uses parent only to build layout parameters for the
    // root; attaching, if requested, is done in the next step.
    View root = inflater.inflate(R.layout.activity_content_grade, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. Attaching happens before bind, so bind searches the same subtree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, inflated here or elsewhere, whose root is a LinearLayout and whose
   * descendants carry all twenty ids. A root of another type fails in the casts with
   * ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static ActivityContentGradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return inside it and lands on the throw below.
    // Only a complete set of views reaches the constructor call.
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none of them has the id.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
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

      // The root is cast rather than looked up because llRoot is the root itself, which the child
      // search does not examine. No id is set for this step, so a wrong root type surfaces as
      // ClassCastException.
      LinearLayout llRoot = (LinearLayout) rootView;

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

      id = R.id.tv_content;
      // The generic result is cast to PYTextView on assignment, so a view with this id but of
      // another class throws ClassCastException here rather than yielding null.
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

      // rootView is cast again so the constructor receives it typed as LinearLayout; rootView and
      // llRoot end up as the same object.
      return new ActivityContentGradeBinding((LinearLayout) rootView, adContainer, appBar,
          btnAiRead, btnPy, btnRecord, container, ibPlay, ivFontBig, ivFontSmall, llRoot,
          recordBar, scrollView1, toolbar, tvAppTitle, tvAuthor, tvContent, tvContentHidePy, tvDesc,
          tvTitle, tvToShow, tvZhu);
    }
    // id still holds the lookup that failed, because each step sets it before searching. For
    // example, if btn_py and tv_zhu are both absent, the block exits at btn_py, so only btn_py is
    // reported and tv_zhu is never checked. getResourceName returns the name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding that has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
