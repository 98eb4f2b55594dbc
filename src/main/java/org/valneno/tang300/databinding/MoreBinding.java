/*
 * Binds the more layout: a LinearLayout root holding a back Button, a GridView, a RelativeLayout,
 * an ad section and two TextViews. bind finds the children in a fixed order and throws a
 * NullPointerException naming the first missing one. For ll_ad it finds the view, then builds a
 * nested AdBinding from it with AdBinding.bind and stores that binding instead of the raw view. A
 * successful bind thus yields one object covering both this screen and its ad section.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class MoreBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnBack;

  public final GridView gvMore;

  public final RelativeLayout linearLayout1;

  /**
   * A nested binding for the ad section, not a View; its own fields are reached through it.
   */
  public final AdBinding llAd;

  public final TextView tvAppTitle;

  public final TextView tvHelp;

  private MoreBinding(LinearLayout rootView, Button btnBack, GridView gvMore,
      RelativeLayout linearLayout1, AdBinding llAd, TextView tvAppTitle, TextView tvHelp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.gvMore = gvMore;
    this.linearLayout1 = linearLayout1;
    this.llAd = llAd;
    this.tvAppTitle = tvAppTitle;
    this.tvHelp = tvHelp;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiler's ability to reference concrete types.
    int id;
    missingId: {
      Button btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }
      GridView gvMore = ViewBindings.findChildViewById(rootView, R.id.gv_more);
      if (gvMore == null) {
        id = R.id.gv_more;
        break missingId;
      }
      RelativeLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
      if (linearLayout1 == null) {
        id = R.id.linearLayout1;
        break missingId;
      }
      // Kept as a plain View here and handed to AdBinding.bind below rather than stored directly.
      View llAd = ViewBindings.findChildViewById(rootView, R.id.ll_ad);
      if (llAd == null) {
        id = R.id.ll_ad;
        break missingId;
      }
      // Runs before tv_app_title and tv_help are checked, so anything AdBinding.bind throws
      // surfaces ahead of a missing-title error.
      AdBinding binding_llAd = AdBinding.bind(llAd);
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, R.id.tv_app_title);
      if (tvAppTitle == null) {
        id = R.id.tv_app_title;
        break missingId;
      }
      TextView tvHelp = ViewBindings.findChildViewById(rootView, R.id.tv_help);
      if (tvHelp == null) {
        id = R.id.tv_help;
        break missingId;
      }
      // binding_llAd is passed in place of the raw llAd view.
      return new MoreBinding((LinearLayout) rootView, btnBack, gvMore, linearLayout1, binding_llAd,
          tvAppTitle, tvHelp);
    }
    // For example, when only tv_help is missing, every earlier lookup and the nested bind succeed,
    // id becomes R.id.tv_help, and the message ends in id/tv_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
