/*
 * Wraps the dialog_privacy_safe layout, a ConstraintLayout holding a Button, two Guidelines, an
 * ImageView and a TextView, and gives typed access to each. Inflation always goes through the
 * three-argument inflate, which then calls bind. bind checks all five ids in a fixed order and
 * either builds the binding or throws with the resource name of the first one it could not find.
 * The Guidelines are required like any other child, so a layout without them fails to bind even if
 * callers never use those fields.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.valneno.tang300.R;

public final class DialogPrivacySafeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Guideline guideline34;

  @NonNull
  public final Guideline guideline35;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private DialogPrivacySafeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull Guideline guideline34, @NonNull Guideline guideline35, @NonNull ImageView iv,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.guideline34 = guideline34;
    this.guideline35 = guideline35;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacySafeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout itself, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacySafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView attaches the root exactly once; a
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_privacy_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacySafeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // On a null lookup control jumps past the return to the throw, and id still names that view;
    // for example, if iv is missing, btn_ok and both guidelines have already been found and tv is
    // never searched.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.guideline34;
      Guideline guideline34 = ViewBindings.findChildViewById(rootView, id);
      if (guideline34 == null) {
        break missingId;
      }

      id = R.id.guideline35;
      Guideline guideline35 = ViewBindings.findChildViewById(rootView, id);
      if (guideline35 == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast, not looked up, because the binding's root is the inflated view itself; a
      // non-ConstraintLayout root throws ClassCastException.
      return new DialogPrivacySafeBinding((ConstraintLayout) rootView, btnOk, guideline34,
          guideline35, iv, tv);
    }
    // Turns the numeric id into its resource name so the message names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
