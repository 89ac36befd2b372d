/*
 * Binds the setting layout to typed fields: two ConstraintLayout buttons, a close button, a
 * LinearLayout container, a FrameLayout progress layout, and title and subtitle texts. inflate
 * always goes through bind. bind finds each view under the root in a fixed order and either builds
 * the binding or throws a NullPointerException naming the first view not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the setting screen views; bind checks each one is present.
 */
public final class SettingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as ConstraintLayout, so billing_button must have that type in the layout or the cast
   * in bind fails.
   */
  @NonNull
  public final ConstraintLayout billingButton;

  @NonNull
  public final ConstraintLayout chordSettingButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout displayContainer;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * The same object as rootView; it is never looked up, so it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private SettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout billingButton,
      @NonNull ConstraintLayout chordSettingButton, @NonNull ImageButton closeButton,
      @NonNull LinearLayout displayContainer, @NonNull FrameLayout progressLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.billingButton = billingButton;
    this.chordSettingButton = chordSettingButton;
    this.closeButton = closeButton;
    this.displayContainer = displayContainer;
    this.progressLayout = progressLayout;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that failed.
    int id;
    missingId: {
      id = R.id.billing_button;
      // findChildViewById searches the root's children and below, never the root itself, and
      // returns null for a root that is not a ViewGroup, which ends in the throw.
      ConstraintLayout billingButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingButton == null) {
        break missingId;
      }

      id = R.id.chord_setting_button;
      ConstraintLayout chordSettingButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chordSettingButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.display_container;
      LinearLayout displayContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (displayContainer == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      FrameLayout progressLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // Taken straight from the root with no lookup, so this step fails only with a
      // ClassCastException if the root has another type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SettingBinding((ConstraintLayout) rootView, billingButton, chordSettingButton,
          closeButton, displayContainer, progressLayout, rootLayout, subtitleText, titleText);
    }
    // Only reached through a break, so id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    // With subtitle_text and title_text both absent, the message names subtitle_text, the first
    // lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
