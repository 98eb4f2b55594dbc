package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import org.valneno.tang300.R;

/**
 * A view binding class for the layout activity_everyday.xml.
 * <p>
 * Instances of this class are used to access views in the corresponding layout XML file.
 */
public final class ActivityEverydayBinding implements ViewBinding {
  /**
   * The root view of the layout XML file.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view of the layout.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Source view ID: {@code R.id.iv_enter}
   */
  @NonNull
  public final ImageView ivEnter;

  /**
   * Source view ID: {@code R.id.tv_center}
   */
  @NonNull
  public final TextView tvCenter;

  /**
   * Source view ID: {@code R.id.tv_custom}
   */
  @NonNull
  public final TextView tvCustom;

  /**
   * Source view ID: {@code R.id.tv_date}
   */
  @NonNull
  public final TextView tvDate;

  /**
   * Source view ID: {@code R.id.tv_left}
   */
  @NonNull
  public final TextView tvLeft;

  /**
   * Source view ID: {@code R.id.tv_right}
   */
  @NonNull
  public final TextView tvRight;

  /**
   * Source view ID: {@code R.id.tv_share}
   */
  @NonNull
  public final TextView tvShare;

  /**
   * Source view ID: {@code R.id.view_pager}
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * container and rootView are the same FrameLayout, because the layout root is itself bound as
   * container.
   */
  private ActivityEverydayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView ivEnter, @NonNull TextView tvCenter, @NonNull TextView tvCustom,
      @NonNull TextView tvDate, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvShare, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.ivEnter = ivEnter;
    this.tvCenter = tvCenter;
    this.tvCustom = tvCustom;
    this.tvDate = tvDate;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvShare = tvShare;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEverydayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEverydayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the FrameLayout root, which bind() casts.
    View root = inflater.inflate(R.layout.activity_everyday, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEverydayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id naming the view that was not found; the root itself
    // needs no lookup.
    missingId: {
      // Taken from the root by cast before any lookup, so a non-FrameLayout root fails with
      // ClassCastException before any missing view is reported.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityEverydayBinding((FrameLayout) rootView, container, ivEnter, tvCenter,
          tvCustom, tvDate, tvLeft, tvRight, tvShare, viewPager);
    }
    // Only reached through a break, so id always holds the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
