/*
 * Binds an existing item tree, rooted at a ConstraintLayout, to a nested ConstraintLayout, an
 * image and a label. Callers must inflate the layout themselves because only bind is offered. It
 * resolves three ids in order and throws NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class PlayLevelItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by id as a descendant of the root, not taken from the root itself. Both are
   * ConstraintLayouts, but they are distinct objects.
   */
  public final ConstraintLayout consPlayLevel;

  public final ImageView ivLevel;

  public final TextView tvPlayLevel;

  private PlayLevelItemBinding(ConstraintLayout rootView,
      ConstraintLayout consPlayLevel, ImageView ivLevel,
      TextView tvPlayLevel) {
    this.rootView = rootView;
    this.consPlayLevel = consPlayLevel;
    this.ivLevel = ivLevel;
    this.tvPlayLevel = tvPlayLevel;
  }

  public static PlayLevelItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked first, so its id is reported whenever it is absent, even if iv_level or
      // tv_play_level is also missing.
      id = R.id.cons_play_level;
      ConstraintLayout consPlayLevel = ViewBindings.findChildViewById(rootView, id);
      if (consPlayLevel == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tv_play_level;
      TextView tvPlayLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLevel == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // the lookups succeed.
      return new PlayLevelItemBinding((ConstraintLayout) rootView, consPlayLevel, ivLevel,
          tvPlayLevel);
    }
    // id is the last id attempted, which is the missing one, because each failed check breaks out
    // before id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
