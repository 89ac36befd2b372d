/*
 * Binds an already inflated song row, rooted at a ConstraintLayout, to its selection background,
 * album images and three text labels. Only bind is provided, so callers inflate the row
 * themselves, for example when creating list items. bind resolves six ids in order and throws
 * NullPointerException naming the first absent one. Several fields are named differently from the
 * ids they are found by.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.rendavio.evsadex.R;

public final class SongItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up by id as a descendant, so it is a separate view from the root even though both are
   * ConstraintLayouts.
   */
  public final ConstraintLayout consSelectedBg;

  public final ImageView albumArt;

  public final ImageView albumBorder;

  public final TextView artist;

  /**
   * Filled from the view with id tv_num.
   */
  public final TextView trackNumber;

  public final TextView title;

  private SongItemBinding(ConstraintLayout rootView,
      ConstraintLayout consSelectedBg, ImageView ivAlbumArt,
      ImageView ivAlbumBorder, TextView tvArtist, TextView tvNum,
      TextView tvTitle) {
    this.rootView = rootView;
    this.consSelectedBg = consSelectedBg;
    this.albumArt = ivAlbumArt;
    this.albumBorder = ivAlbumBorder;
    this.artist = tvArtist;
    this.trackNumber = tvNum;
    this.title = tvTitle;
  }

  public static SongItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cons_selected_bg;
      ConstraintLayout consSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (consSelectedBg == null) {
        break missingId;
      }

      // This id mixes snake and camel case and must match the layout exactly. The result is stored
      // in albumArt.
      id = R.id.iv_albumArt;
      ImageView ivAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumArt == null) {
        break missingId;
      }

      id = R.id.iv_album_border;
      ImageView ivAlbumBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumBorder == null) {
        break missingId;
      }

      // tv_artist feeds artist, and tv_title below feeds title; the constructor performs this
      // renaming.
      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all six
      // lookups.
      return new SongItemBinding((ConstraintLayout) rootView, consSelectedBg, ivAlbumArt,
          ivAlbumBorder, tvArtist, tvNum, tvTitle);
    }
    // Each failed check breaks out right after setting id, so the message names the missing view.
    // If tv_num and tv_title are both absent, tv_num is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
