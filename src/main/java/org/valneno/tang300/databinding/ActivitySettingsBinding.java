/*
 * Binds the views of the activity_settings layout, whose LinearLayout root holds an ad container,
 * app bar, toolbar, three radio groups with their radio buttons, four switches, a check box, two
 * buttons and four text views. The inflate methods create the layout and call bind. bind looks up
 * 25 child views one by one in a fixed order and throws with the resource name of the first one
 * not found. Only when all are present does the private constructor receive them, so every public
 * field of a built binding refers to a view.
 */
package org.valneno.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import org.valneno.tang300.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root view, checked only by the final cast in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnAiTest;

  @NonNull
  public final CheckBox ckbRecordBar;

  @NonNull
  public final RadioGroup languageGroup;

  /**
   * The radio buttons are kept as fields separate from their groups; bind finds each one by id
   * anywhere below the root, not inside a particular RadioGroup.
   */
  @NonNull
  public final RadioButton rbAiSoundFast;

  @NonNull
  public final RadioButton rbAiSoundNormal;

  @NonNull
  public final RadioButton rbAiSoundSlow;

  @NonNull
  public final RadioButton rbDarkModeAuto;

  @NonNull
  public final RadioButton rbDarkModeDark;

  @NonNull
  public final RadioButton rbDarkModeLight;

  @NonNull
  public final RadioButton rbFt;

  @NonNull
  public final RadioButton rbJt;

  @NonNull
  public final MaterialButton reset;

  @NonNull
  public final RadioGroup rgAiSound;

  @NonNull
  public final RadioGroup rgDarkMode;

  @NonNull
  public final SwitchCompat switchDarkMode;

  @NonNull
  public final SwitchCompat switchShowDiaryPoemOnStart;

  @NonNull
  public final SwitchCompat switchShowDiaryPoemOnStartOnce;

  @NonNull
  public final SwitchCompat switchShowDyzMode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAiSound;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvExample;

  /**
   * Takes the root followed by the 25 views in field order; only bind calls this, after every
   * lookup has returned non-null.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnAiTest,
      @NonNull CheckBox ckbRecordBar, @NonNull RadioGroup languageGroup,
      @NonNull RadioButton rbAiSoundFast, @NonNull RadioButton rbAiSoundNormal,
      @NonNull RadioButton rbAiSoundSlow, @NonNull RadioButton rbDarkModeAuto,
      @NonNull RadioButton rbDarkModeDark, @NonNull RadioButton rbDarkModeLight,
      @NonNull RadioButton rbFt, @NonNull RadioButton rbJt, @NonNull MaterialButton reset,
      @NonNull RadioGroup rgAiSound, @NonNull RadioGroup rgDarkMode,
      @NonNull SwitchCompat switchDarkMode, @NonNull SwitchCompat switchShowDiaryPoemOnStart,
      @NonNull SwitchCompat switchShowDiaryPoemOnStartOnce,
      @NonNull SwitchCompat switchShowDyzMode, @NonNull Toolbar toolbar, @NonNull TextView tvAbout,
      @NonNull TextView tvAiSound, @NonNull TextView tvAppTitle, @NonNull TextView tvExample) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.btnAiTest = btnAiTest;
    this.ckbRecordBar = ckbRecordBar;
    this.languageGroup = languageGroup;
    this.rbAiSoundFast = rbAiSoundFast;
    this.rbAiSoundNormal = rbAiSoundNormal;
    this.rbAiSoundSlow = rbAiSoundSlow;
    this.rbDarkModeAuto = rbDarkModeAuto;
    this.rbDarkModeDark = rbDarkModeDark;
    this.rbDarkModeLight = rbDarkModeLight;
    this.rbFt = rbFt;
    this.rbJt = rbJt;
    this.reset = reset;
    this.rgAiSound = rgAiSound;
    this.rgDarkMode = rgDarkMode;
    this.switchDarkMode = switchDarkMode;
    this.switchShowDiaryPoemOnStart = switchShowDiaryPoemOnStart;
    this.switchShowDiaryPoemOnStartOnce = switchShowDiaryPoemOnStartOnce;
    this.switchShowDyzMode = switchShowDyzMode;
    this.toolbar = toolbar;
    this.tvAbout = tvAbout;
    this.tvAiSound = tvAiSound;
    this.tvAppTitle = tvAppTitle;
    this.tvExample = tvExample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, the same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the LinearLayout root that
    // bind casts; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, after the
    // layout has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block ends either by return or by break, so the code after it runs only when a
    // view is missing.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing; with
      // both ad_container and tv_example absent, only ad_container is named.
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

      id = R.id.btn_ai_test;
      // The result is cast to MaterialButton on assignment, so a view of another class with this
      // id throws ClassCastException rather than reaching the missing-view message.
      MaterialButton btnAiTest = ViewBindings.findChildViewById(rootView, id);
      if (btnAiTest == null) {
        break missingId;
      }

      id = R.id.ckb_record_bar;
      CheckBox ckbRecordBar = ViewBindings.findChildViewById(rootView, id);
      if (ckbRecordBar == null) {
        break missingId;
      }

      id = R.id.language_group;
      RadioGroup languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      // Each of the three rb_ai_sound buttons is checked on its own, and all of them before
      // rg_ai_sound, so a layout that keeps the group but drops one button fails here and names
      // that button.
      id = R.id.rb_ai_sound_fast;
      RadioButton rbAiSoundFast = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundFast == null) {
        break missingId;
      }

      id = R.id.rb_ai_sound_normal;
      RadioButton rbAiSoundNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundNormal == null) {
        break missingId;
      }

      id = R.id.rb_ai_sound_slow;
      RadioButton rbAiSoundSlow = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundSlow == null) {
        break missingId;
      }

      // The three rb_dark_mode buttons are likewise looked up before rgDarkMode, so a missing
      // button is reported ahead of a missing group.
      id = R.id.rb_dark_mode_auto;
      RadioButton rbDarkModeAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbDarkModeAuto == null) {
        break missingId;
      }

      id = R.id.rb_dark_mode_dark;
      RadioButton rbDarkModeDark = ViewBindings.findChildViewById(rootView, id);
      if (rbDarkModeDark == null) {
        break missingId;
      }

      id = R.id.rb_dark_mode_light;
      RadioButton rbDarkModeLight = ViewBindings.findChildViewById(rootView, id);
      if (rbDarkModeLight == null) {
        break missingId;
      }

      id = R.id.rb_ft;
      RadioButton rbFt = ViewBindings.findChildViewById(rootView, id);
      if (rbFt == null) {
        break missingId;
      }

      id = R.id.rb_jt;
      RadioButton rbJt = ViewBindings.findChildViewById(rootView, id);
      if (rbJt == null) {
        break missingId;
      }

      id = R.id.reset;
      // A view with id reset of another class throws ClassCastException here, before any later
      // lookup runs.
      MaterialButton reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rg_ai_sound;
      RadioGroup rgAiSound = ViewBindings.findChildViewById(rootView, id);
      if (rgAiSound == null) {
        break missingId;
      }

      id = R.id.rgDarkMode;
      RadioGroup rgDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (rgDarkMode == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      // All four switches are declared as SwitchCompat, so each of these ids must belong to that
      // class or a subclass, or the assignment throws ClassCastException.
      SwitchCompat switchDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchShowDiaryPoemOnStart;
      SwitchCompat switchShowDiaryPoemOnStart = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDiaryPoemOnStart == null) {
        break missingId;
      }

      id = R.id.switchShowDiaryPoemOnStartOnce;
      SwitchCompat switchShowDiaryPoemOnStartOnce = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDiaryPoemOnStartOnce == null) {
        break missingId;
      }

      id = R.id.switch_show_dyz_mode;
      SwitchCompat switchShowDyzMode = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDyzMode == null) {
        break missingId;
      }

      // toolbar and tv_app_title are looked up only after every control above them, so a missing
      // toolbar is reported only when all earlier views exist.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_ai_sound;
      TextView tvAiSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSound == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all 25 views were found.
      return new ActivitySettingsBinding((LinearLayout) rootView, adContainer, appBar, btnAiTest,
          ckbRecordBar, languageGroup, rbAiSoundFast, rbAiSoundNormal, rbAiSoundSlow, rbDarkModeAuto,
          rbDarkModeDark, rbDarkModeLight, rbFt, rbJt, reset, rgAiSound, rgDarkMode, switchDarkMode,
          switchShowDiaryPoemOnStart, switchShowDiaryPoemOnStartOnce, switchShowDyzMode, toolbar,
          tvAbout, tvAiSound, tvAppTitle, tvExample);
    }
    // Reached only from a break, with id holding the most recent lookup; for example, if every
    // view up to reset was found and rg_ai_sound was not, the message names rg_ai_sound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
