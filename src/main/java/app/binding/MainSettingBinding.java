/*
 * Binds the views of the activity_main_setting layout, whose root is a ScrollView, to typed final
 * fields, so callers reach each child view without doing their own lookups. Either inflate
 * overload creates the view tree and hands its root to bind. bind looks up every child ID in a
 * fixed order and, only when all of them are present, passes them to the private constructor. The
 * first absent ID ends the search and is reported through a NullPointerException carrying its
 * resource name. A returned instance therefore holds a non-null reference in every field and keeps
 * no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

public final class MainSettingBinding {
  /**
   * Held privately and handed out only through getRoot; bind casts the root it receives to
   * ScrollView, so this is the same object that was passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below refers to a view inside rootView's tree; the constructor sets them
   * once and they are never reassigned.
   */
  @NonNull
  public final ConstraintLayout consLayoutPremium;

  @NonNull
  public final ConstraintLayout consLayoutPrivacyPolicy;

  @NonNull
  public final ConstraintLayout consLayoutReview;

  @NonNull
  public final ConstraintLayout consLayoutSetting;

  @NonNull
  public final ConstraintLayout consLayoutTermOfUse;

  @NonNull
  public final ConstraintLayout consProfileArea;

  @NonNull
  public final ConstraintLayout consSetting;

  @NonNull
  public final ConstraintLayout constraintLayout17;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvPrivacyPolice;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvTermsOfUse;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtCurrentVersion;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtWeb;

  private MainSettingBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout consLayoutPremium,
      @NonNull ConstraintLayout consLayoutPrivacyPolicy, @NonNull ConstraintLayout consLayoutReview,
      @NonNull ConstraintLayout consLayoutSetting, @NonNull ConstraintLayout consLayoutTermOfUse,
      @NonNull ConstraintLayout consProfileArea, @NonNull ConstraintLayout consSetting,
      @NonNull ConstraintLayout constraintLayout17, @NonNull ImageButton imgBtnBack,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView16, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull ImageView imageView9, @NonNull ImageView ivDetail, @NonNull TextView tvPremium,
      @NonNull TextView tvPrivacyPolice, @NonNull TextView tvReview, @NonNull TextView tvSetting,
      @NonNull TextView tvTermsOfUse, @NonNull TextView tvUpdate, @NonNull TextView tvUserEmail,
      @NonNull TextView txtCompany, @NonNull TextView txtCurrentVersion, @NonNull TextView txtEmail,
      @NonNull TextView txtWeb) {
    this.rootView = rootView;
    this.consLayoutPremium = consLayoutPremium;
    this.consLayoutPrivacyPolicy = consLayoutPrivacyPolicy;
    this.consLayoutReview = consLayoutReview;
    this.consLayoutSetting = consLayoutSetting;
    this.consLayoutTermOfUse = consLayoutTermOfUse;
    this.consProfileArea = consProfileArea;
    this.consSetting = consSetting;
    this.constraintLayout17 = constraintLayout17;
    this.imgBtnBack = imgBtnBack;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView16 = imageView16;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.ivDetail = ivDetail;
    this.tvPremium = tvPremium;
    this.tvPrivacyPolice = tvPrivacyPolice;
    this.tvReview = tvReview;
    this.tvSetting = tvSetting;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvUpdate = tvUpdate;
    this.tvUserEmail = tvUserEmail;
    this.txtCompany = txtCompany;
    this.txtCurrentVersion = txtCurrentVersion;
    this.txtEmail = txtEmail;
    this.txtWeb = txtWeb;
  }

  /**
   * Returns the same root view that was passed to bind, without any lookup.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned tree is
   * detached.
   */
  @NonNull
  public static MainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the parent supply layout params for the root, while keeping the returned
    // view as the layout's own root rather than the parent. bind needs that root to cast it, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_main_setting, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child ID throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate. rootView must itself be a
   * ScrollView, or the final cast throws ClassCastException.
   */
  @NonNull
  public static MainSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // Labeled block: any break jumps past the constructor call straight to the exception code,
    // with id still holding the ID that failed. For example, if cons_layout_premium is found but
    // cons_layout_privacy_policy is not, id is R.id.cons_layout_privacy_policy at the break, and
    // no later lookup runs.
    missingId: {
      id = R.id.cons_layout_premium;
      // findChildViewById searches rootView's descendants. The cast means a view of another class
      // under this ID throws ClassCastException instead of the missing-view error.
      ConstraintLayout consLayoutPremium = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consLayoutPremium == null) {
        break missingId;
      }

      id = R.id.cons_layout_privacy_policy;
      ConstraintLayout consLayoutPrivacyPolicy = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consLayoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.cons_layout_review;
      ConstraintLayout consLayoutReview = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consLayoutReview == null) {
        break missingId;
      }

      id = R.id.cons_layout_setting;
      ConstraintLayout consLayoutSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consLayoutSetting == null) {
        break missingId;
      }

      id = R.id.cons_layout_term_of_use;
      ConstraintLayout consLayoutTermOfUse = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consLayoutTermOfUse == null) {
        break missingId;
      }

      id = R.id.cons_profile_area;
      ConstraintLayout consProfileArea = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consProfileArea == null) {
        break missingId;
      }

      id = R.id.cons_setting;
      ConstraintLayout consSetting = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (consSetting == null) {
        break missingId;
      }

      id = R.id.constraintLayout17;
      ConstraintLayout constraintLayout17 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout17 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // The lookup order differs from the field order: img_btn_back is checked after the image
      // views. When several IDs are absent, the one reported follows this sequence, not the
      // constructor's.
      id = R.id.img_btn_back;
      ImageButton imgBtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_privacy_police;
      TextView tvPrivacyPolice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolice == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_use;
      TextView tvTermsOfUse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.txt_company;
      TextView txtCompany = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txt_current_version;
      TextView txtCurrentVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentVersion == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextView txtEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_web;
      TextView txtWeb = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtWeb == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the cast to ScrollView is the only check
      // made on the root's type.
      return new MainSettingBinding((ScrollView) rootView, consLayoutPremium, consLayoutPrivacyPolicy,
          consLayoutReview, consLayoutSetting, consLayoutTermOfUse, consProfileArea, consSetting,
          constraintLayout17, imgBtnBack, imageView10, imageView11, imageView12, imageView16,
          imageView7, imageView8, imageView9, ivDetail, tvPremium, tvPrivacyPolice, tvReview,
          tvSetting, tvTermsOfUse, tvUpdate, tvUserEmail, txtCompany, txtCurrentVersion, txtEmail,
          txtWeb);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException instead if the ID has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
