/*
 * Binds the views of the activity_poem_show layout, whose root is a FrameLayout. The inflate
 * methods create the layout and pass its root to bind. bind casts the root to obtain container,
 * then looks up the five other views in order and throws with the resource name of the first one
 * that is absent. The finished binding exposes the root twice, through getRoot and as container.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class ActivityPoemShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HorizontalScrollView hsv;

  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvWords;

  @NonNull
  public final LinearLayout vPoem;

  private ActivityPoemShowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull HorizontalScrollView hsv, @NonNull FrameLayout llRoot, @NonNull TextView tvShare,
      @NonNull TextView tvWords, @NonNull LinearLayout vPoem) {
    this.rootView = rootView;
    this.container = container;
    this.hsv = hsv;
    this.llRoot = llRoot;
    this.tvShare = tvShare;
    this.tvWords = tvWords;
    this.vPoem = vPoem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoemShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the FrameLayout root; the parent, if given, only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_poem_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoemShowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // container is the root itself, cast before any lookup, so a root that is not a FrameLayout
      // throws ClassCastException before any id is checked and no missing-view message is
      // produced.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.hsv;
      HorizontalScrollView hsv = ViewBindings.findChildViewById(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.ll_root;
      // llRoot is a separate FrameLayout found by id ll_root below the root, not the root cast
      // used for container.
      FrameLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_words;
      TextView tvWords = ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      id = R.id.v_poem;
      LinearLayout vPoem = ViewBindings.findChildViewById(rootView, id);
      if (vPoem == null) {
        break missingId;
      }

      return new ActivityPoemShowBinding((FrameLayout) rootView, container, hsv, llRoot, tvShare,
          tvWords, vPoem);
    }
    // id holds the last attempted lookup; for example, tv_words when hsv, ll_root and tv_share
    // were found but tv_words was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
