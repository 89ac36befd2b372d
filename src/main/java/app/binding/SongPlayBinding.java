/*
 * Gives typed access to the views of the song-play screen layout. Both inflate overloads build the
 * view tree from R.layout.activity_song_play and hand its root to bind. bind resolves each child
 * by id and passes the results to the private constructor in one call. Every field is set once
 * there and never reassigned, so a binding always reflects the single tree it was built from. bind
 * throws a NullPointerException naming the first required id it cannot find. Six fields are filled
 * without a check and may hold null, while getRoot returns the top of the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.WaveformView;

/**
 * Final with a private constructor, so instances come only from bind, either directly or through
 * one of the inflate overloads.
 */
public final class SongPlayBinding {
  /**
   * The inflated root, returned by getRoot; bind also stores this same object in rootContainer, so
   * the two fields always refer to one view.
   */
  private final ConstraintLayout rootView;

  /**
   * Looked up without a null check in bind, so this is null when the layout has no view with this
   * id; the same holds for bottomNav, constraintLayout6, constraintLayout7, tabLayout and
   * tvCapoNum.
   */
  public final ConstraintLayout albumLayout;

  public final ConstraintLayout bottomNav;

  public final ImageButton btnPlay;

  public final ConstraintLayout capoLayout;

  public final ConstraintLayout consCapo;

  public final ConstraintLayout consRepeat;

  /**
   * May be null, like constraintLayout7, because bind accepts whatever the lookup returned.
   */
  public final ConstraintLayout constraintLayout6;

  public final ConstraintLayout constraintLayout7;

  public final View emptyView;

  public final View emptyViewChord;

  /**
   * Typed as the third-party com.shawnlin NumberPicker, not the platform
   * android.widget.NumberPicker, so the two classes are not interchangeable when this view is
   * used.
   */
  public final NumberPicker horizontalNumberPicker;

  public final ImageButton ibBack;

  public final ImageButton ibKeyboardTabHide;

  public final ImageButton ibPrevious;

  /**
   * Typed as ImageView rather than ImageButton, as is ibRepeatUp; since ImageButton extends
   * ImageView, the layout may use either class for these ids and bind's cast still succeeds.
   */
  public final ImageView ibRepeatDown;

  public final ImageView ibRepeatUp;

  public final ImageButton ibTabBanjo;

  public final ImageButton ibTabGuitar;

  public final ImageButton ibTabKeyboard;

  public final ImageButton ibTabMandolin;

  public final ImageButton ibTabPiano;

  public final ImageButton ibTabStaffNotation;

  public final ImageButton ibTabUkulele;

  public final ImageView ivAlbumArt;

  public final ImageView ivAlbumBorder;

  public final ImageView ivCapoBlack;

  public final ConstraintLayout keyboardHideTabLayout;

  public final ConstraintLayout keyboardTabLayout;

  public final ConstraintLayout layoutPiano;

  public final ConstraintLayout layoutPianoStaffTab;

  public final ConstraintLayout layoutTabBanjo;

  public final ConstraintLayout layoutTabGuitar;

  public final ConstraintLayout layoutTabMandolin;

  public final ConstraintLayout layoutTabPiano;

  public final ConstraintLayout layoutTabUkulele;

  /**
   * Same object as the private rootView and as getRoot's result, taken from the root itself rather
   * than found among its children by id.
   */
  public final ConstraintLayout rootContainer;

  public final SeekBar skbPlayTime;

  public final ConstraintLayout staffNotationTabLayout;

  /**
   * May be null; bind does not require a tab_layout view.
   */
  public final ConstraintLayout tabLayout;

  public final TextView tvAlbum;

  public final TextView tvArtist;

  public final TextView tvCapo;

  public final TextView tvCapoBlackNum;

  /**
   * May be null, unlike tvCapo and tvCapoBlackNum, which bind requires.
   */
  public final TextView tvCapoNum;

  public final TextView tvFullTime;

  public final TextView tvNowTime;

  public final TextView tvPiano;

  public final TextView tvPianoChord;

  public final TextView tvTabBanjo;

  public final TextView tvTabGuitar;

  public final TextView tvTabKeyboard;

  public final TextView tvTabMandolin;

  public final TextView tvTabPiano;

  public final TextView tvTabStaffNotation;

  public final TextView tvTabUkulele;

  public final TextView tvTitle;

  public final View viewOsmEmpty;

  /**
   * App-defined view type; bind requires it and casts the found view to WaveformView.
   */
  public final WaveformView waveform;

  /**
   * Takes one argument per field in declaration order and stores each as given without null
   * checks, so every non-null guarantee comes from bind alone.
   */
  private SongPlayBinding(ConstraintLayout rootView,
      ConstraintLayout albumLayout, ConstraintLayout bottomNav,
      ImageButton btnPlay, ConstraintLayout capoLayout,
      ConstraintLayout consCapo, ConstraintLayout consRepeat,
      ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7,
      View emptyView, View emptyViewChord,
      NumberPicker horizontalNumberPicker, ImageButton ibBack,
      ImageButton ibKeyboardTabHide, ImageButton ibPrevious,
      ImageView ibRepeatDown, ImageView ibRepeatUp,
      ImageButton ibTabBanjo, ImageButton ibTabGuitar,
      ImageButton ibTabKeyboard, ImageButton ibTabMandolin,
      ImageButton ibTabPiano, ImageButton ibTabStaffNotation,
      ImageButton ibTabUkulele, ImageView ivAlbumArt,
      ImageView ivAlbumBorder, ImageView ivCapoBlack,
      ConstraintLayout keyboardHideTabLayout, ConstraintLayout keyboardTabLayout,
      ConstraintLayout layoutPiano, ConstraintLayout layoutPianoStaffTab,
      ConstraintLayout layoutTabBanjo, ConstraintLayout layoutTabGuitar,
      ConstraintLayout layoutTabMandolin, ConstraintLayout layoutTabPiano,
      ConstraintLayout layoutTabUkulele, ConstraintLayout rootContainer,
      SeekBar skbPlayTime, ConstraintLayout staffNotationTabLayout,
      ConstraintLayout tabLayout, TextView tvAlbum, TextView tvArtist,
      TextView tvCapo, TextView tvCapoBlackNum, TextView tvCapoNum,
      TextView tvFullTime, TextView tvNowTime, TextView tvPiano,
      TextView tvPianoChord, TextView tvTabBanjo,
      TextView tvTabGuitar, TextView tvTabKeyboard,
      TextView tvTabMandolin, TextView tvTabPiano,
      TextView tvTabStaffNotation, TextView tvTabUkulele,
      TextView tvTitle, View viewOsmEmpty, WaveformView waveform) {
    // Every field is final, so this block is the only place any of them is set.
    this.rootView = rootView;
    this.albumLayout = albumLayout;
    this.bottomNav = bottomNav;
    this.btnPlay = btnPlay;
    this.capoLayout = capoLayout;
    this.consCapo = consCapo;
    this.consRepeat = consRepeat;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.emptyView = emptyView;
    this.emptyViewChord = emptyViewChord;
    this.horizontalNumberPicker = horizontalNumberPicker;
    this.ibBack = ibBack;
    this.ibKeyboardTabHide = ibKeyboardTabHide;
    this.ibPrevious = ibPrevious;
    this.ibRepeatDown = ibRepeatDown;
    this.ibRepeatUp = ibRepeatUp;
    this.ibTabBanjo = ibTabBanjo;
    this.ibTabGuitar = ibTabGuitar;
    this.ibTabKeyboard = ibTabKeyboard;
    this.ibTabMandolin = ibTabMandolin;
    this.ibTabPiano = ibTabPiano;
    this.ibTabStaffNotation = ibTabStaffNotation;
    this.ibTabUkulele = ibTabUkulele;
    this.ivAlbumArt = ivAlbumArt;
    this.ivAlbumBorder = ivAlbumBorder;
    this.ivCapoBlack = ivCapoBlack;
    this.keyboardHideTabLayout = keyboardHideTabLayout;
    this.keyboardTabLayout = keyboardTabLayout;
    this.layoutPiano = layoutPiano;
    this.layoutPianoStaffTab = layoutPianoStaffTab;
    this.layoutTabBanjo = layoutTabBanjo;
    this.layoutTabGuitar = layoutTabGuitar;
    this.layoutTabMandolin = layoutTabMandolin;
    this.layoutTabPiano = layoutTabPiano;
    this.layoutTabUkulele = layoutTabUkulele;
    this.rootContainer = rootContainer;
    this.skbPlayTime = skbPlayTime;
    this.staffNotationTabLayout = staffNotationTabLayout;
    this.tabLayout = tabLayout;
    this.tvAlbum = tvAlbum;
    this.tvArtist = tvArtist;
    this.tvCapo = tvCapo;
    this.tvCapoBlackNum = tvCapoBlackNum;
    this.tvCapoNum = tvCapoNum;
    this.tvFullTime = tvFullTime;
    this.tvNowTime = tvNowTime;
    this.tvPiano = tvPiano;
    this.tvPianoChord = tvPianoChord;
    this.tvTabBanjo = tvTabBanjo;
    this.tvTabGuitar = tvTabGuitar;
    this.tvTabKeyboard = tvTabKeyboard;
    this.tvTabMandolin = tvTabMandolin;
    this.tvTabPiano = tvTabPiano;
    this.tvTabStaffNotation = tvTabStaffNotation;
    this.tvTabUkulele = tvTabUkulele;
    this.tvTitle = tvTitle;
    this.viewOsmEmpty = viewOsmEmpty;
    this.waveform = waveform;
  }

  /**
   * Returns the same root on every call: the view created by inflate, or the view that was passed
   * to bind.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container is used to build the root's layout params and the
   * caller must attach the root itself.
   */
  public static SongPlayBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the three-argument overload never reaches
    // parent.addView on this path.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called on
   * it, and a null parent throws a NullPointerException.
   */
  public static SongPlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the new root itself rather than the
    // parent; a non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_song_play, parent, false);
    // Attaching here instead of inside inflate keeps root equal to the layout's top view, which
    // bind needs to cast to ConstraintLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when a required view is missing the exception is thrown
    // while the root is already attached to parent.
    return bind(root);
  }

  /**
   * Works on any view already holding this layout, not only ones from inflate. rootView must be a
   * ConstraintLayout: the cast for rootContainer throws ClassCastException once the required views
   * before it have been found.
   */
  public static SongPlayBinding bind(View rootView) {
    // Optional views are looked up without a check; a missing required view
    // leaves the block with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first missing required view, so when several are
    // absent only the earliest is reported; with both tv_album and tv_title missing, the message
    // names tv_album.
    missingId: {
      // The generic result of findChildViewById is cast to the declared type on assignment, so a
      // view with the right id but another class throws ClassCastException here instead of giving
      // null.
      ConstraintLayout albumLayout = ViewBindings.findChildViewById(rootView, R.id.album_layout);

      ConstraintLayout bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottom_nav);

      // id is set before each required lookup so that, if the check below breaks out, the code
      // after the block reports this id and not the previous one.
      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.capo_layout;
      ConstraintLayout capoLayout = ViewBindings.findChildViewById(rootView, id);
      if (capoLayout == null) {
        break missingId;
      }

      id = R.id.cons_capo;
      ConstraintLayout consCapo = ViewBindings.findChildViewById(rootView, id);
      if (consCapo == null) {
        break missingId;
      }

      id = R.id.cons_repeat;
      ConstraintLayout consRepeat = ViewBindings.findChildViewById(rootView, id);
      if (consRepeat == null) {
        break missingId;
      }

      // No null check and no update of id: constraintLayout6 and constraintLayout7 are optional
      // and pass to the constructor as the lookup returned them.
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout6);

      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout7);

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_chord;
      View emptyViewChord = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewChord == null) {
        break missingId;
      }

      id = R.id.horizontal_number_picker;
      NumberPicker horizontalNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (horizontalNumberPicker == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_keyboard_tab_hide;
      ImageButton ibKeyboardTabHide = ViewBindings.findChildViewById(rootView, id);
      if (ibKeyboardTabHide == null) {
        break missingId;
      }

      id = R.id.ib_previous;
      ImageButton ibPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ibPrevious == null) {
        break missingId;
      }

      id = R.id.ib_repeat_down;
      ImageView ibRepeatDown = ViewBindings.findChildViewById(rootView, id);
      if (ibRepeatDown == null) {
        break missingId;
      }

      id = R.id.ib_repeat_up;
      ImageView ibRepeatUp = ViewBindings.findChildViewById(rootView, id);
      if (ibRepeatUp == null) {
        break missingId;
      }

      id = R.id.ib_tab_banjo;
      ImageButton ibTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (ibTabBanjo == null) {
        break missingId;
      }

      id = R.id.ib_tab_guitar;
      ImageButton ibTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (ibTabGuitar == null) {
        break missingId;
      }

      id = R.id.ib_tab_keyboard;
      ImageButton ibTabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ibTabKeyboard == null) {
        break missingId;
      }

      id = R.id.ib_tab_mandolin;
      ImageButton ibTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (ibTabMandolin == null) {
        break missingId;
      }

      id = R.id.ib_tab_piano;
      ImageButton ibTabPiano = ViewBindings.findChildViewById(rootView, id);
      if (ibTabPiano == null) {
        break missingId;
      }

      id = R.id.ib_tab_staff_notation;
      ImageButton ibTabStaffNotation = ViewBindings.findChildViewById(rootView, id);
      if (ibTabStaffNotation == null) {
        break missingId;
      }

      id = R.id.ib_tab_ukulele;
      ImageButton ibTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (ibTabUkulele == null) {
        break missingId;
      }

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

      id = R.id.iv_capo_black;
      ImageView ivCapoBlack = ViewBindings.findChildViewById(rootView, id);
      if (ivCapoBlack == null) {
        break missingId;
      }

      id = R.id.keyboard_hide_tab_layout;
      ConstraintLayout keyboardHideTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardHideTabLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_tab_layout;
      ConstraintLayout keyboardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTabLayout == null) {
        break missingId;
      }

      id = R.id.layout_piano;
      ConstraintLayout layoutPiano = ViewBindings.findChildViewById(rootView, id);
      if (layoutPiano == null) {
        break missingId;
      }

      id = R.id.layout_piano_staff_tab;
      ConstraintLayout layoutPianoStaffTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutPianoStaffTab == null) {
        break missingId;
      }

      id = R.id.layout_tab_banjo;
      ConstraintLayout layoutTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabBanjo == null) {
        break missingId;
      }

      id = R.id.layout_tab_guitar;
      ConstraintLayout layoutTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabGuitar == null) {
        break missingId;
      }

      id = R.id.layout_tab_mandolin;
      ConstraintLayout layoutTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMandolin == null) {
        break missingId;
      }

      id = R.id.layout_tab_piano;
      ConstraintLayout layoutTabPiano = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabPiano == null) {
        break missingId;
      }

      id = R.id.layout_tab_ukulele;
      ConstraintLayout layoutTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabUkulele == null) {
        break missingId;
      }

      // The root itself rather than a child lookup, so it needs no id or null check; the cast
      // fails with ClassCastException when the root is some other ViewGroup.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.skb_playTime;
      SeekBar skbPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (skbPlayTime == null) {
        break missingId;
      }

      id = R.id.staff_notation_tab_layout;
      ConstraintLayout staffNotationTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffNotationTabLayout == null) {
        break missingId;
      }

      // Optional like albumLayout; id is left unchanged because an unchecked lookup can never lead
      // to the error path.
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_capo;
      TextView tvCapo = ViewBindings.findChildViewById(rootView, id);
      if (tvCapo == null) {
        break missingId;
      }

      id = R.id.tv_capo_black_num;
      TextView tvCapoBlackNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCapoBlackNum == null) {
        break missingId;
      }

      // Optional, so a layout lacking tv_capo_num still binds with tvCapoNum null, while tv_capo
      // and tv_capo_black_num above must exist.
      TextView tvCapoNum = ViewBindings.findChildViewById(rootView, R.id.tv_capo_num);

      id = R.id.tv_fullTime;
      TextView tvFullTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFullTime == null) {
        break missingId;
      }

      id = R.id.tv_nowTime;
      TextView tvNowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTime == null) {
        break missingId;
      }

      id = R.id.tv_piano;
      TextView tvPiano = ViewBindings.findChildViewById(rootView, id);
      if (tvPiano == null) {
        break missingId;
      }

      id = R.id.tv_piano_chord;
      TextView tvPianoChord = ViewBindings.findChildViewById(rootView, id);
      if (tvPianoChord == null) {
        break missingId;
      }

      id = R.id.tv_tab_banjo;
      TextView tvTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBanjo == null) {
        break missingId;
      }

      id = R.id.tv_tab_guitar;
      TextView tvTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (tvTabGuitar == null) {
        break missingId;
      }

      id = R.id.tv_tab_keyboard;
      TextView tvTabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvTabKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_tab_mandolin;
      TextView tvTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMandolin == null) {
        break missingId;
      }

      id = R.id.tv_tab_piano;
      TextView tvTabPiano = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPiano == null) {
        break missingId;
      }

      id = R.id.tv_tab_staff_notation;
      TextView tvTabStaffNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStaffNotation == null) {
        break missingId;
      }

      id = R.id.tv_tab_ukulele;
      TextView tvTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (tvTabUkulele == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_osm_empty;
      View viewOsmEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewOsmEmpty == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every checked local is non-null for the constructor
      // call.
      id = R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // Casts rootView again for the private rootView field; by this point the same cast has
      // already succeeded for rootContainer, so this one cannot fail.
      return new SongPlayBinding((ConstraintLayout) rootView, albumLayout, bottomNav, btnPlay,
          capoLayout, consCapo, consRepeat, constraintLayout6, constraintLayout7, emptyView,
          emptyViewChord, horizontalNumberPicker, ibBack, ibKeyboardTabHide, ibPrevious,
          ibRepeatDown, ibRepeatUp, ibTabBanjo, ibTabGuitar, ibTabKeyboard, ibTabMandolin,
          ibTabPiano, ibTabStaffNotation, ibTabUkulele, ivAlbumArt, ivAlbumBorder, ivCapoBlack,
          keyboardHideTabLayout, keyboardTabLayout, layoutPiano, layoutPianoStaffTab, layoutTabBanjo,
          layoutTabGuitar, layoutTabMandolin, layoutTabPiano, layoutTabUkulele, rootContainer,
          skbPlayTime, staffNotationTabLayout, tabLayout, tvAlbum, tvArtist, tvCapo, tvCapoBlackNum,
          tvCapoNum, tvFullTime, tvNowTime, tvPiano, tvPianoChord, tvTabBanjo, tvTabGuitar,
          tvTabKeyboard, tvTabMandolin, tvTabPiano, tvTabStaffNotation, tvTabUkulele, tvTitle,
          viewOsmEmpty, waveform);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name in package:type/entry form, so a missing btn_play gives a message ending in the package
    // name followed by :id/btn_play.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither bind nor inflate needs a throws clause; no binding is
    // created and nothing is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
