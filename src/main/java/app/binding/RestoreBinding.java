/*
 * Binds the activity_restore layout, rooted in a ConstraintLayout, to typed fields for two
 * containers, two text views and a back button. inflate creates the tree and calls bind, which
 * looks up the five IDs in order. bind returns an instance only if all five exist; otherwise it
 * throws a NullPointerException that names the first missing ID.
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

public final class RestoreBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consRestoreRemoveAds;

  @NonNull
  public final ConstraintLayout consRestoreSubscribe;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final TextView tvRestoreRemoveAds;

  @NonNull
  public final TextView tvRestoreSubscribe;

  private RestoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consRestoreRemoveAds,
      @NonNull ConstraintLayout consRestoreSubscribe, @NonNull ImageButton imgBtnBack,
      @NonNull TextView tvRestoreRemoveAds, @NonNull TextView tvRestoreSubscribe) {
    this.rootView = rootView;
    this.consRestoreRemoveAds = consRestoreRemoveAds;
    this.consRestoreSubscribe = consRestoreSubscribe;
    this.imgBtnBack = imgBtnBack;
    this.tvRestoreRemoveAds = tvRestoreRemoveAds;
    this.tvRestoreSubscribe = tvRestoreSubscribe;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, so bind can cast it. Attaching
    // then happens through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // Any break leaves id on the view that was absent. With cons_restore_remove_ads present but
    // cons_restore_subscribe missing, the message names cons_restore_subscribe and the last three
    // IDs are not searched.
    missingId: {
      id = R.id.cons_restore_remove_ads;
      ConstraintLayout consRestoreRemoveAds = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consRestoreRemoveAds == null) {
        break missingId;
      }

      id = R.id.cons_restore_subscribe;
      ConstraintLayout consRestoreSubscribe = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consRestoreSubscribe == null) {
        break missingId;
      }

      id = R.id.img_btn_back;
      ImageButton imgBtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.tv_restore_remove_ads;
      TextView tvRestoreRemoveAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreRemoveAds == null) {
        break missingId;
      }

      id = R.id.tv_restore_subscribe;
      TextView tvRestoreSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreSubscribe == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new RestoreBinding((ConstraintLayout) rootView, consRestoreRemoveAds,
          consRestoreSubscribe, imgBtnBack, tvRestoreRemoveAds, tvRestoreSubscribe);
    }
    // Converts the failing ID to its resource name for the message thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
