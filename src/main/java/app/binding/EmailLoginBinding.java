/*
 * Gives the e-mail sign-in screen typed access to its close button, e-mail and password fields and
 * login button, found once when the layout is inflated or bound. A binding exists only when all
 * four are found; otherwise bind throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the e-mail sign-in layout, each checked as present by bind.
 */
public final class EmailLoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button loginButton;

  private EmailLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull EditText emailField, @NonNull EditText passwordField, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.loginButton = loginButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email_login, parent, false);
    // Requires a non-null parent when true; inflation itself never attaches, so the view is added
    // exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches only below the root, so an ID placed on the root itself is not
      // found.
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email_field;
      EditText emailField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root cast throws if the layout's root is changed away from ConstraintLayout.
      return new EmailLoginBinding((ConstraintLayout) rootView, closeButton, emailField, passwordField, loginButton);
    }
    // id still holds the ID of the failed lookup here, e.g. password_field when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
