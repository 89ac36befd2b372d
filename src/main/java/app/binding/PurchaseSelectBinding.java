/*
 * Binds the activity_purchase_select layout, rooted in a ConstraintLayout, to typed fields for a
 * back button, two text views and two plain views. bind takes the root itself as contentLayout
 * without any lookup. It then looks up the other five IDs in order and throws a
 * NullPointerException named after the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

public final class PurchaseSelectBinding {
  /**
   * rootView and contentLayout end up as the same object, so getRoot() and contentLayout return
   * the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton ibtnBack;

  @NonNull
  public final TextView tvRmAdmob;

  @NonNull
  public final TextView tvSubscribe;

  /**
   * Declared as plain View, so bind applies no cast and accepts any view class under
   * view_rm_admob; the same holds for viewSubscribe.
   */
  @NonNull
  public final View viewRmAdmob;

  @NonNull
  public final View viewSubscribe;

  private PurchaseSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageButton ibtnBack,
      @NonNull TextView tvRmAdmob, @NonNull TextView tvSubscribe, @NonNull View viewRmAdmob,
      @NonNull View viewSubscribe) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ibtnBack = ibtnBack;
    this.tvRmAdmob = tvRmAdmob;
    this.tvSubscribe = tvSubscribe;
    this.viewRmAdmob = viewRmAdmob;
    this.viewSubscribe = viewSubscribe;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root rather than the parent, which bind requires.
    // With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_purchase_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // The cast to ConstraintLayout above runs before any lookup, so a root of another type throws
    // ClassCastException even when every child ID is present.
    int id;
    missingId: {
      id = R.id.ibtn_back;
      ImageButton ibtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibtnBack == null) {
        break missingId;
      }

      id = R.id.tv_rm_admob;
      TextView tvRmAdmob = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRmAdmob == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.view_rm_admob;
      View viewRmAdmob = ViewBindings.findChildViewById(rootView, id);
      if (viewRmAdmob == null) {
        break missingId;
      }

      id = R.id.view_subscribe;
      View viewSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscribe == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; rootView is cast again here and is the
      // same object as contentLayout.
      return new PurchaseSelectBinding((ConstraintLayout) rootView, contentLayout, ibtnBack,
          tvRmAdmob, tvSubscribe, viewRmAdmob, viewSubscribe);
    }
    // Resolves the last ID tried, for example R.id.tv_subscribe when the two views before it were
    // found and it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
