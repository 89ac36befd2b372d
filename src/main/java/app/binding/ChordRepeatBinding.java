/*
 * Binds an already inflated tree, rooted at a ConstraintLayout, to its progress bar and chord text
 * view. There is no inflate method, so callers inflate the layout themselves and pass the root to
 * bind. bind throws NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class ChordRepeatBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar repeatBar;

  /**
   * Filled from the view with id tv_chord. The field name differs from the id and from the
   * constructor parameter tvChord.
   */
  public final TextView chordText;

  private ChordRepeatBinding(ConstraintLayout rootView, ProgressBar repeatBar,
      TextView tvChord) {
    this.rootView = rootView;
    this.repeatBar = repeatBar;
    this.chordText = tvChord;
  }

  public static ChordRepeatBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // repeat_bar is checked before tv_chord, so it is the one reported when both are absent.
      id = R.id.repeat_bar;
      ProgressBar repeatBar = ViewBindings.findChildViewById(rootView, id);
      if (repeatBar == null) {
        break missingId;
      }

      id = R.id.tv_chord;
      TextView tvChord = ViewBindings.findChildViewById(rootView, id);
      if (tvChord == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed root is not a ConstraintLayout.
      return new ChordRepeatBinding((ConstraintLayout) rootView, repeatBar, tvChord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
