/*
 * Binds list_item_select_poem: a LinearLayout root, also exposed as the field root, plus three
 * required TextViews for author, content and title. bind casts the root before any lookup, so a
 * wrong root type fails with ClassCastException ahead of any missing-view check. It then finds
 * tv_author, tv_content and tv_title in that order and throws at the first absent one.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class ListItemSelectPoemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView, even though it is a separate field.
   */
  public final LinearLayout root;

  public final TextView tvAuthor;

  public final TextView tvContent;

  public final TextView tvTitle;

  private ListItemSelectPoemBinding(LinearLayout rootView, LinearLayout root, TextView tvAuthor,
      TextView tvContent, TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemSelectPoemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSelectPoemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.list_item_select_poem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemSelectPoemBinding bind(View rootView) {
    // Runs first, before the lookups; a root that is not a LinearLayout fails here.
    LinearLayout root = (LinearLayout) rootView;

    int id;
    missingId: {
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, R.id.tv_author);
      if (tvAuthor == null) {
        id = R.id.tv_author;
        break missingId;
      }
      TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (tvContent == null) {
        id = R.id.tv_content;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // Passes the root twice: once as rootView and once as the root alias.
      return new ListItemSelectPoemBinding((LinearLayout) rootView, root, tvAuthor, tvContent,
          tvTitle);
    }
    // Names the first missing view, for example one ending in id/tv_content when only that one is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
