/*
 * Wraps the activity_login_loading tree, rooted at a ConstraintLayout, around a single Lottie
 * animation view. Inflation goes through bind, which either returns the binding or throws naming
 * the missing lottie_view id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rendavio.evsadex.R;

public final class ActivityLoginLoadingBinding {
  private final ConstraintLayout rootView;

  /**
   * Non-null in any returned binding; bind throws rather than store a missing view.
   */
  public final LottieAnimationView lottieView;

  private ActivityLoginLoadingBinding(ConstraintLayout rootView,
      LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginLoadingBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is explicit below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginLoadingBinding bind(View rootView) {
    // The required child is looked up; if missing it is reported by its id.
    int id;
    missingId: {
      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityLoginLoadingBinding((ConstraintLayout) rootView, lottieView);
    }
    // Reached only when lottie_view is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
