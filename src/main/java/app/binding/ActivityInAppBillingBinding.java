/*
 * Wraps the activity_in_app_billing tree, whose root is a ScrollView, exposing its purchase
 * buttons, ad price and description labels, inquiry texts, back button and two plain views as
 * typed fields. Both inflate overloads end in bind. bind checks fourteen child ids in a fixed
 * order and either passes all fourteen to the constructor or throws naming the first id it could
 * not find. Callers use getRoot as the screen content and wire behaviour through the public
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class ActivityInAppBillingBinding {
  private final ScrollView rootView;

  public final Button btnConsume;

  /**
   * Declared as TextView, not Button, so callers get only the TextView API for this element
   * despite its name.
   */
  public final TextView btnRestore;

  public final Button btnRevoke;

  public final ConstraintLayout consRemoveAdsPurchase;

  public final ImageButton imgBtnBack;

  public final ConstraintLayout inappConstraintLayout;

  public final TextView tvAdsDescription;

  public final TextView tvAdsDescriptionRedColor;

  public final TextView tvAdsPrice;

  public final TextView tvAdsProductId;

  public final TextView tvInquiry;

  public final TextView tvInquiryEmail;

  /**
   * Typed as plain View, so any view type carrying this id satisfies bind.
   */
  public final View view4;

  public final View viewLayoutCoverImage;

  private ActivityInAppBillingBinding(ScrollView rootView, Button btnConsume,
      TextView btnRestore, Button btnRevoke,
      ConstraintLayout consRemoveAdsPurchase, ImageButton imgBtnBack,
      ConstraintLayout inappConstraintLayout, TextView tvAdsDescription,
      TextView tvAdsDescriptionRedColor, TextView tvAdsPrice,
      TextView tvAdsProductId, TextView tvInquiry,
      TextView tvInquiryEmail, View view4, View viewLayoutCoverImage) {
    this.rootView = rootView;
    this.btnConsume = btnConsume;
    this.btnRestore = btnRestore;
    this.btnRevoke = btnRevoke;
    this.consRemoveAdsPurchase = consRemoveAdsPurchase;
    this.imgBtnBack = imgBtnBack;
    this.inappConstraintLayout = inappConstraintLayout;
    this.tvAdsDescription = tvAdsDescription;
    this.tvAdsDescriptionRedColor = tvAdsDescriptionRedColor;
    this.tvAdsPrice = tvAdsPrice;
    this.tvAdsProductId = tvAdsProductId;
    this.tvInquiry = tvInquiry;
    this.tvInquiryEmail = tvInquiryEmail;
    this.view4 = view4;
    this.viewLayoutCoverImage = viewLayoutCoverImage;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityInAppBillingBinding inflate(LayoutInflater inflater) {
    // Inflates detached and without parent-derived layout params; the caller attaches the result
    // via getRoot.
    return inflate(inflater, null, false);
  }

  public static ActivityInAppBillingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A parent, when given, supplies layout params only. Attachment happens in the next step so
    // bind always sees the detached root.
    View root = inflater.inflate(R.layout.activity_in_app_billing, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInAppBillingBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookup order decides which id the exception names. If btn_consume and tv_ads_price are
      // both absent, btn_consume is reported because it is checked first.
      id = R.id.btn_consume;
      Button btnConsume = ViewBindings.findChildViewById(rootView, id);
      if (btnConsume == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      TextView btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_revoke;
      Button btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      id = R.id.cons_remove_ads_purchase;
      ConstraintLayout consRemoveAdsPurchase = ViewBindings.findChildViewById(rootView, id);
      if (consRemoveAdsPurchase == null) {
        break missingId;
      }

      id = R.id.img_btn_back;
      ImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.inapp_constraint_layout;
      ConstraintLayout inappConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (inappConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tv_ads_description;
      TextView tvAdsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsDescription == null) {
        break missingId;
      }

      id = R.id.tv_ads_description_red_color;
      TextView tvAdsDescriptionRedColor = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsDescriptionRedColor == null) {
        break missingId;
      }

      id = R.id.tv_ads_price;
      TextView tvAdsPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsPrice == null) {
        break missingId;
      }

      id = R.id.tv_ads_product_id;
      TextView tvAdsProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsProductId == null) {
        break missingId;
      }

      id = R.id.tv_inquiry;
      TextView tvInquiry = ViewBindings.findChildViewById(rootView, id);
      if (tvInquiry == null) {
        break missingId;
      }

      id = R.id.tv_inquiry_email;
      TextView tvInquiryEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvInquiryEmail == null) {
        break missingId;
      }

      // An id spelled in camel case is referenced exactly as the layout declares it.
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view_layout_cover_image;
      View viewLayoutCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutCoverImage == null) {
        break missingId;
      }

      // The root must be a ScrollView. Otherwise this cast throws ClassCastException even after
      // all fourteen children were found.
      return new ActivityInAppBillingBinding((ScrollView) rootView, btnConsume, btnRestore, btnRevoke,
          consRemoveAdsPurchase, imgBtnBack, inappConstraintLayout, tvAdsDescription,
          tvAdsDescriptionRedColor, tvAdsPrice, tvAdsProductId, tvInquiry, tvInquiryEmail, view4,
          viewLayoutCoverImage);
    }
    // id still holds the failed lookup, so getResourceName turns it into a full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
