/*
 * Binds the activity_register layout, rooted in a ConstraintLayout, to typed fields: four buttons,
 * three text inputs and five text views. inflate produces the tree and calls bind, which checks
 * twelve IDs in the order the fields are declared. bind stops at the first absent ID and throws a
 * NullPointerException with its resource name. A returned instance therefore has every field
 * non-null and holds no state besides these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavio.evsadex.R;

import androidx.viewbinding.ViewBindings;

public final class RegisterBinding {
  /**
   * The layout root as given to bind; getRoot returns this same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnIdCheck;

  @NonNull
  public final Button btnInstrument;

  @NonNull
  public final Button btnPlayLevel;

  @NonNull
  public final Button btnRegister;

  /**
   * Filled from R.id.edt_id; the field name is capitalised differently from the ID, so searches in
   * the layout should use edt_id.
   */
  @NonNull
  public final EditText edtID;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView txtInstrument;

  @NonNull
  public final TextView txtPlayLevel;

  /**
   * Private: instances come only from bind, which supplies every argument after a null check.
   */
  private RegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnIdCheck,
      @NonNull Button btnInstrument, @NonNull Button btnPlayLevel, @NonNull Button btnRegister,
      @NonNull EditText edtID, @NonNull EditText etEmail, @NonNull EditText etPwd,
      @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView28,
      @NonNull TextView txtInstrument, @NonNull TextView txtPlayLevel) {
    this.rootView = rootView;
    this.btnIdCheck = btnIdCheck;
    this.btnInstrument = btnInstrument;
    this.btnPlayLevel = btnPlayLevel;
    this.btnRegister = btnRegister;
    this.edtID = edtID;
    this.etEmail = etEmail;
    this.etPwd = etPwd;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView28 = textView28;
    this.txtInstrument = txtInstrument;
    this.txtPlayLevel = txtPlayLevel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false means the call returns the layout root itself, so bind never receives
    // the parent; attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // Every failed check breaks out of this block with id naming the view just tried. For example,
    // if et_email is missing, then edt_id and the four buttons were found, the remaining lookups
    // are skipped and the message names et_email.
    missingId: {
      id = R.id.btn_id_check;
      Button btnIdCheck = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIdCheck == null) {
        break missingId;
      }

      id = R.id.btn_instrument;
      Button btnInstrument = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnInstrument == null) {
        break missingId;
      }

      id = R.id.btn_play_level;
      Button btnPlayLevel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayLevel == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_id;
      EditText edtID = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtID == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.txt_instrument;
      TextView txtInstrument = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtInstrument == null) {
        break missingId;
      }

      id = R.id.txt_play_level;
      TextView txtPlayLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPlayLevel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a tree whose root is not a
      // ConstraintLayout.
      return new RegisterBinding((ConstraintLayout) rootView, btnIdCheck, btnInstrument,
          btnPlayLevel, btnRegister, edtID, etEmail, etPwd, textView24, textView25, textView28,
          txtInstrument, txtPlayLevel);
    }
    // getResourceName yields the full package:type/entry name; an ID unknown to these resources
    // raises Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
