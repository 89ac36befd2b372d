/*
 * Binds the e-mail sign-up layout to seven typed views: a close button, three text fields for the
 * e-mail, the password and its confirmation, a register button, and privacy and terms texts.
 * Creating one through inflate or bind guarantees every field is set. A missing view stops bind
 * with a NullPointerException carrying that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the e-mail sign-up layout, each checked as present by bind.
 */
public final class SignUpBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final EditText passwordConfirmEditText;

  @NonNull
  public final Button registerButton;

  /**
   * privacyButton and termsButton are typed as TextView, so the layout may use any TextView there,
   * including a Button, since Button extends TextView.
   */
  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView termsButton;

  private SignUpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull EditText emailEditText, @NonNull EditText passwordEditText, @NonNull EditText passwordConfirmEditText, @NonNull Button registerButton, @NonNull TextView privacyButton, @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.registerButton = registerButton;
    this.privacyButton = privacyButton;
    this.termsButton = termsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent-less inflate, so the XML root's layout_ attributes are lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; when attachToParent is true the view is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // A break from inside jumps to the throw with id naming the failed lookup; full success
    // returns from inside the block.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      // The cast throws a ClassCastException if email_edit_text is not an EditText in the layout.
      EditText emailEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_confirm_edit_text;
      EditText passwordConfirmEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      TextView privacyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      TextView termsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new SignUpBinding((ConstraintLayout) rootView, closeButton, emailEditText, passwordEditText, passwordConfirmEditText, registerButton, privacyButton, termsButton);
    }
    // Lookups stop at the first missing view, so with privacy_button and terms_button both absent
    // only privacy_button is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
