/*
 * Wraps the activity_login tree, rooted at a ScrollView, exposing its four sign-in and sign-up
 * buttons, three images, a ConstraintLayout section and a skip label. Both inflate overloads
 * produce the tree and delegate to bind. bind resolves nine child ids in a fixed order and fails
 * fast with a NullPointerException naming the first one absent. A returned binding therefore has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class ActivityLoginBinding {
  private final ScrollView rootView;

  /**
   * Filled only by bind, which guarantees it is non-null.
   */
  public final Button btnFacebookLogin;

  public final Button btnGoogleLogin;

  public final Button btnLogin;

  public final Button btnSignUp;

  public final ImageView imageView15;

  public final ImageView ivLoginTop;

  public final ImageView ivLoginTopCover;

  /**
   * Typed ConstraintLayout, so a view with this id of any other type fails when the lookup result
   * is assigned.
   */
  public final ConstraintLayout layoutRecordState;

  public final TextView tvSkip;

  private ActivityLoginBinding(ScrollView rootView, Button btnFacebookLogin,
      Button btnGoogleLogin, Button btnLogin, Button btnSignUp,
      ImageView imageView15, ImageView ivLoginTop,
      ImageView ivLoginTopCover, ConstraintLayout layoutRecordState,
      TextView tvSkip) {
    this.rootView = rootView;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.imageView15 = imageView15;
    this.ivLoginTop = ivLoginTop;
    this.ivLoginTopCover = ivLoginTopCover;
    this.layoutRecordState = layoutRecordState;
    this.tvSkip = tvSkip;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container-specific layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only shapes layout params, keeping the attach step
    // under attachToParent below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_facebook_login;
      Button btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btn_google_login;
      Button btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      // This id keeps its camel-case spelling from the layout, unlike the snake-case ids around
      // it.
      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.iv_login_top;
      ImageView ivLoginTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTop == null) {
        break missingId;
      }

      id = R.id.iv_login_top_cover;
      ImageView ivLoginTopCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTopCover == null) {
        break missingId;
      }

      id = R.id.layout_record_state;
      ConstraintLayout layoutRecordState = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordState == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView, or ClassCastException is thrown after all
      // nine lookups succeed.
      return new ActivityLoginBinding((ScrollView) rootView, btnFacebookLogin, btnGoogleLogin,
          btnLogin, btnSignUp, imageView15, ivLoginTop, ivLoginTopCover, layoutRecordState, tvSkip);
    }
    // The name comes from the id of the lookup that failed. For example, if tv_skip alone is
    // absent, the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
