/*
 * Wraps an inflated activity_external_storage tree, rooted at a ConstraintLayout, in typed
 * references to its back button, Dropbox row, and that row's icon and label. The inflate overloads
 * build the tree and hand it to bind, so every route goes through the same id checks. A binding is
 * returned only when all children are found, so its fields are non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class ActivityExternalStorageBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout consDropBox;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  public final ConstraintLayout container;

  public final ImageButton imgBtnBack;

  public final ImageView ivDropbox;

  public final TextView tvDropbox;

  private ActivityExternalStorageBinding(ConstraintLayout rootView,
      ConstraintLayout consDropBox, ConstraintLayout container,
      ImageButton imgBtnBack, ImageView ivDropbox, TextView tvDropbox) {
    this.rootView = rootView;
    this.consDropBox = consDropBox;
    this.container = container;
    this.imgBtnBack = imgBtnBack;
    this.ivDropbox = ivDropbox;
    this.tvDropbox = tvDropbox;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityExternalStorageBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  public static ActivityExternalStorageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated from it. Attaching is done
    // separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_external_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityExternalStorageBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cons_drop_box;
      ConstraintLayout consDropBox = ViewBindings.findChildViewById(rootView, id);
      if (consDropBox == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.img_btn_back;
      ImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_dropbox;
      ImageView ivDropbox = ViewBindings.findChildViewById(rootView, id);
      if (ivDropbox == null) {
        break missingId;
      }

      id = R.id.tv_dropbox;
      TextView tvDropbox = ViewBindings.findChildViewById(rootView, id);
      if (tvDropbox == null) {
        break missingId;
      }

      return new ActivityExternalStorageBinding((ConstraintLayout) rootView, consDropBox, container,
          imgBtnBack, ivDropbox, tvDropbox);
    }
    // id still holds the lookup that failed, so the message names that entry. For example, if only
    // the label is absent, it names tv_dropbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
