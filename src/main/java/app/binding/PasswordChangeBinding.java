/*
 * Binds the five child views of the activity_passwordchange layout, rooted in a ConstraintLayout,
 * to typed fields. inflate builds the tree and passes its root to bind, which looks up each ID in
 * turn. bind throws a NullPointerException naming the first ID it cannot find; otherwise it
 * returns an instance whose fields are all non-null.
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

public final class PasswordChangeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edtEmailID;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final TextView tvPasswordReset;

  @NonNull
  public final TextView tvPasswordResetMsg;

  private PasswordChangeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull EditText edtEmailID, @NonNull ImageButton imgBtnBack,
      @NonNull TextView tvPasswordReset, @NonNull TextView tvPasswordResetMsg) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.edtEmailID = edtEmailID;
    this.imgBtnBack = imgBtnBack;
    this.tvPasswordReset = tvPasswordReset;
    this.tvPasswordResetMsg = tvPasswordResetMsg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind casts to
    // ConstraintLayout. Attaching, if asked for, happens through addView, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_passwordchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordChangeBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // A break from any check below skips the return and leaves id set to the view that was absent.
    // For example, id is R.id.edt_emailID when btn_ok exists but the email field does not.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edt_emailID;
      EditText edtEmailID = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtEmailID == null) {
        break missingId;
      }

      id = R.id.img_btn_back;
      ImageButton imgBtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.tv_password_reset;
      TextView tvPasswordReset = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordReset == null) {
        break missingId;
      }

      id = R.id.tv_password_reset_msg;
      TextView tvPasswordResetMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordResetMsg == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the tree passed to bind is not rooted in a
      // ConstraintLayout.
      return new PasswordChangeBinding((ConstraintLayout) rootView, btnOk, edtEmailID, imgBtnBack,
          tvPasswordReset, tvPasswordResetMsg);
    }
    // The message carries the ID's resource name, so a layout edit that drops or renames one of
    // these views shows up by name at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
