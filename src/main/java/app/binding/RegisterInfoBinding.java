/*
 * Binds the activity_register_info layout, rooted in a ConstraintLayout, to typed fields: four
 * buttons, one text input and six text views. inflate creates the tree and hands its root to bind,
 * which checks eleven IDs in declaration order. bind either builds an instance holding all of them
 * or throws a NullPointerException naming the first absent one.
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

public final class RegisterInfoBinding {
  /**
   * The same object that bind received, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several IDs here, such as btn_id_check and edt_id, share names with those in RegisterBinding.
   * Each bind searches only the tree it is given, so a lookup here finds views only within this
   * root.
   */
  @NonNull
  public final Button btnIdCheck;

  @NonNull
  public final Button btnInstrument;

  @NonNull
  public final Button btnPlayLevel;

  @NonNull
  public final Button btnSubmmit;

  @NonNull
  public final EditText edtID;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtInstrument;

  @NonNull
  public final TextView txtPlayLevel;

  /**
   * Called only from bind, once each lookup has returned a view.
   */
  private RegisterInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnIdCheck,
      @NonNull Button btnInstrument, @NonNull Button btnPlayLevel, @NonNull Button btnSubmmit,
      @NonNull EditText edtID, @NonNull TextView textView27, @NonNull TextView textView30,
      @NonNull TextView textView31, @NonNull TextView tvTitle, @NonNull TextView txtInstrument,
      @NonNull TextView txtPlayLevel) {
    this.rootView = rootView;
    this.btnIdCheck = btnIdCheck;
    this.btnInstrument = btnInstrument;
    this.btnPlayLevel = btnPlayLevel;
    this.btnSubmmit = btnSubmmit;
    this.edtID = edtID;
    this.textView27 = textView27;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.tvTitle = tvTitle;
    this.txtInstrument = txtInstrument;
    this.txtPlayLevel = txtPlayLevel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root for bind to cast. The explicit addView
    // handles attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the exception below can name the missing view.
    int id;
    // A break from any check jumps to the exception, with id on the failed lookup. If btn_submmit
    // is absent, for instance, the three buttons before it were found and edt_id onward is never
    // searched.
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

      id = R.id.btn_submmit;
      Button btnSubmmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmmit == null) {
        break missingId;
      }

      id = R.id.edt_id;
      EditText edtID = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtID == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      // The root cast fails with ClassCastException unless the tree's root is a ConstraintLayout.
      return new RegisterInfoBinding((ConstraintLayout) rootView, btnIdCheck, btnInstrument,
          btnPlayLevel, btnSubmmit, edtID, textView27, textView30, textView31, tvTitle,
          txtInstrument, txtPlayLevel);
    }
    // Using the resource name makes the error message show which of the eleven views the layout
    // lacks, instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
