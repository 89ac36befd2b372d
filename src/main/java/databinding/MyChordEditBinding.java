/*
 * Finds every view of my_chord_edit once and keeps each one in a final field, so callers reach
 * views through these fields instead of looking them up again. inflate builds the view tree and
 * passes it to bind. bind looks up each id in a fixed order and calls the private constructor only
 * once all required views are found. Nothing changes after construction: the object only holds
 * references into the tree whose root getRoot returns. A layout that lacks a required id fails in
 * bind with a NullPointerException that names that id.
 */
package databinding;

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
 * Holds typed references to the views of R.layout.my_chord_edit (portrait and landscape), the song
 * player of EvsaDexEditActivity. Instances come only from bind(). tvAlbum is null in the landscape
 * layout, which has no album line; every other view is required.
 */
public final class MyChordEditBinding {
  /**
   * The root handed to bind, already cast to ConstraintLayout, kept private and reached only
   * through getRoot.
   */
  private final ConstraintLayout rootView;

  public final ImageButton btnBack;

  public final ImageButton btnBanjoTab;

  public final ImageButton btnGuitarTab;

  public final ImageButton btnKeyboardTab;

  /**
   * A ConstraintLayout, not an ImageButton, although its id starts with btn, so listeners for it
   * go on this layout.
   */
  public final ConstraintLayout btnLoop;

  public final ImageButton btnMandolinTab;

  /**
   * Like btnLoop, a layout rather than a button.
   */
  public final ConstraintLayout btnOptions;

  public final ImageButton btnPianoMenuClose;

  public final ImageButton btnPianoTab;

  public final ImageButton btnPlay;

  public final ImageButton btnRewind;

  public final ImageButton btnStaffTab;

  public final ImageButton btnUkuleleTab;

  public final ConstraintLayout chordNameBar;

  public final ImageView ivAlbumArt;

  public final ImageView ivLoopEnd;

  public final ImageView ivLoopStart;

  public final ImageView ivTranspose;

  public final ConstraintLayout keyboardTabLayout;

  public final ConstraintLayout layoutChordDisplay;

  public final ConstraintLayout layoutHeader;

  public final ConstraintLayout layoutKeyboardGuide;

  public final ConstraintLayout layoutOptions;

  public final ConstraintLayout layoutPianoMenu;

  public final ConstraintLayout layoutStaffGuide;

  public final ConstraintLayout layoutTabBanjo;

  public final ConstraintLayout layoutTabGuitar;

  public final ConstraintLayout layoutTabMandolin;

  public final ConstraintLayout layoutTabPiano;

  public final ConstraintLayout layoutTabUkulele;

  /**
   * Typed as a plain View, so only View methods can be reached through it without a cast.
   */
  public final View pianoMenuBackground;

  public final SeekBar seekBar;

  public final ConstraintLayout staffNotationTabLayout;

  /**
   * The NumberPicker of com.shawnlin.numberpicker, not android.widget.NumberPicker, so its methods
   * follow that library.
   */
  public final NumberPicker transposePicker;

  /**
   * May be null: only the portrait layout has it.
   */
  public final TextView tvAlbum;

  /**
   * Required in both layouts, unlike tvAlbum above it.
   */
  public final TextView tvArtist;

  public final TextView tvBanjoTab;

  public final TextView tvChordDiagram;

  public final TextView tvChordName;

  public final TextView tvCurrentTime;

  public final TextView tvGuitarTab;

  public final TextView tvInfo;

  public final TextView tvKeyboardTab;

  public final TextView tvMandolinTab;

  public final TextView tvPianoTab;

  public final TextView tvStaffTab;

  public final TextView tvTitle;

  public final TextView tvTotalTime;

  public final TextView tvTranspose;

  public final TextView tvUkuleleTab;

  /**
   * The app's own WaveformView from com.rendavio.evsadex. The layout has to declare this class for
   * the assignment in bind to hold.
   */
  public final WaveformView waveformView;

  /**
   * Only bind calls this, and only after every required lookup has succeeded, so every argument
   * except tvAlbum is non-null.
   */
  private MyChordEditBinding(ConstraintLayout rootView, ImageButton btnBack, ImageButton btnBanjoTab, ImageButton btnGuitarTab, ImageButton btnKeyboardTab, ConstraintLayout btnLoop, ImageButton btnMandolinTab, ConstraintLayout btnOptions, ImageButton btnPianoMenuClose, ImageButton btnPianoTab, ImageButton btnPlay, ImageButton btnRewind, ImageButton btnStaffTab, ImageButton btnUkuleleTab, ConstraintLayout chordNameBar, ImageView ivAlbumArt, ImageView ivLoopEnd, ImageView ivLoopStart, ImageView ivTranspose, ConstraintLayout keyboardTabLayout, ConstraintLayout layoutChordDisplay, ConstraintLayout layoutHeader, ConstraintLayout layoutKeyboardGuide, ConstraintLayout layoutOptions, ConstraintLayout layoutPianoMenu, ConstraintLayout layoutStaffGuide, ConstraintLayout layoutTabBanjo, ConstraintLayout layoutTabGuitar, ConstraintLayout layoutTabMandolin, ConstraintLayout layoutTabPiano, ConstraintLayout layoutTabUkulele, View pianoMenuBackground, SeekBar seekBar, ConstraintLayout staffNotationTabLayout, NumberPicker transposePicker, TextView tvAlbum, TextView tvArtist, TextView tvBanjoTab, TextView tvChordDiagram, TextView tvChordName, TextView tvCurrentTime, TextView tvGuitarTab, TextView tvInfo, TextView tvKeyboardTab, TextView tvMandolinTab, TextView tvPianoTab, TextView tvStaffTab, TextView tvTitle, TextView tvTotalTime, TextView tvTranspose, TextView tvUkuleleTab, WaveformView waveformView) {
    // rootView first, then the rest in the order of the parameter list, which is alphabetical by
    // field name.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBanjoTab = btnBanjoTab;
    this.btnGuitarTab = btnGuitarTab;
    this.btnKeyboardTab = btnKeyboardTab;
    this.btnLoop = btnLoop;
    this.btnMandolinTab = btnMandolinTab;
    this.btnOptions = btnOptions;
    this.btnPianoMenuClose = btnPianoMenuClose;
    this.btnPianoTab = btnPianoTab;
    this.btnPlay = btnPlay;
    this.btnRewind = btnRewind;
    this.btnStaffTab = btnStaffTab;
    this.btnUkuleleTab = btnUkuleleTab;
    this.chordNameBar = chordNameBar;
    this.ivAlbumArt = ivAlbumArt;
    this.ivLoopEnd = ivLoopEnd;
    this.ivLoopStart = ivLoopStart;
    this.ivTranspose = ivTranspose;
    this.keyboardTabLayout = keyboardTabLayout;
    this.layoutChordDisplay = layoutChordDisplay;
    this.layoutHeader = layoutHeader;
    this.layoutKeyboardGuide = layoutKeyboardGuide;
    this.layoutOptions = layoutOptions;
    this.layoutPianoMenu = layoutPianoMenu;
    this.layoutStaffGuide = layoutStaffGuide;
    this.layoutTabBanjo = layoutTabBanjo;
    this.layoutTabGuitar = layoutTabGuitar;
    this.layoutTabMandolin = layoutTabMandolin;
    this.layoutTabPiano = layoutTabPiano;
    this.layoutTabUkulele = layoutTabUkulele;
    this.pianoMenuBackground = pianoMenuBackground;
    this.seekBar = seekBar;
    this.staffNotationTabLayout = staffNotationTabLayout;
    this.transposePicker = transposePicker;
    this.tvAlbum = tvAlbum;
    this.tvArtist = tvArtist;
    this.tvBanjoTab = tvBanjoTab;
    this.tvChordDiagram = tvChordDiagram;
    this.tvChordName = tvChordName;
    this.tvCurrentTime = tvCurrentTime;
    this.tvGuitarTab = tvGuitarTab;
    this.tvInfo = tvInfo;
    this.tvKeyboardTab = tvKeyboardTab;
    this.tvMandolinTab = tvMandolinTab;
    this.tvPianoTab = tvPianoTab;
    this.tvStaffTab = tvStaffTab;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.tvTranspose = tvTranspose;
    this.tvUkuleleTab = tvUkuleleTab;
    this.waveformView = waveformView;
  }

  /**
   * Returns the same root that was passed to bind, typed as ConstraintLayout; this is the view to
   * put on screen or into a parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
   * the XML and is not attached anywhere.
   */
  public static MyChordEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called on it; parent may
   * be null when attachToParent is false.
   */
  public static MyChordEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so LayoutInflater returns the layout's
    // own root rather than parent, while parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.my_chord_edit, parent, false);
    // Adding the view by hand keeps root, not parent, as the view that bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has these ids, not only one from inflate. Views are matched by id
   * anywhere under rootView, and each result is assigned to the field type given here. A view with
   * the right id but another class therefore fails at that assignment with ClassCastException.
   */
  public static MyChordEditBinding bind(View rootView) {
    // Optional views are looked up without a check; a missing required view
    // leaves the block with its id for the error message.
    int id;
    // The labeled block lets every failed check jump with break to the code after it; the only
    // normal way out is the return at its end.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was not
      // found.
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      // Checks run in the order written, and the first missing view ends the search: if btn_back
      // and seek_bar were both missing, only btn_back would be reported.
      if (btnBack == null) {
        break missingId;
      }
      // Each step repeats the same three parts: set id, look up, break on null. A new required
      // view needs all three, while a new optional one follows the form of tv_album.
      id = R.id.btn_banjo_tab;
      ImageButton btnBanjoTab = ViewBindings.findChildViewById(rootView, id);
      if (btnBanjoTab == null) {
        break missingId;
      }
      id = R.id.btn_guitar_tab;
      ImageButton btnGuitarTab = ViewBindings.findChildViewById(rootView, id);
      if (btnGuitarTab == null) {
        break missingId;
      }
      id = R.id.btn_keyboard_tab;
      ImageButton btnKeyboardTab = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboardTab == null) {
        break missingId;
      }
      id = R.id.btn_loop;
      // Found as a ConstraintLayout, so the layout must declare btn_loop with that class.
      ConstraintLayout btnLoop = ViewBindings.findChildViewById(rootView, id);
      if (btnLoop == null) {
        break missingId;
      }
      id = R.id.btn_mandolin_tab;
      ImageButton btnMandolinTab = ViewBindings.findChildViewById(rootView, id);
      if (btnMandolinTab == null) {
        break missingId;
      }
      id = R.id.btn_options;
      ConstraintLayout btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }
      id = R.id.btn_piano_menu_close;
      ImageButton btnPianoMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPianoMenuClose == null) {
        break missingId;
      }
      id = R.id.btn_piano_tab;
      ImageButton btnPianoTab = ViewBindings.findChildViewById(rootView, id);
      if (btnPianoTab == null) {
        break missingId;
      }
      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }
      id = R.id.btn_rewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }
      id = R.id.btn_staff_tab;
      ImageButton btnStaffTab = ViewBindings.findChildViewById(rootView, id);
      if (btnStaffTab == null) {
        break missingId;
      }
      id = R.id.btn_ukulele_tab;
      ImageButton btnUkuleleTab = ViewBindings.findChildViewById(rootView, id);
      if (btnUkuleleTab == null) {
        break missingId;
      }
      id = R.id.chord_name_bar;
      ConstraintLayout chordNameBar = ViewBindings.findChildViewById(rootView, id);
      if (chordNameBar == null) {
        break missingId;
      }
      id = R.id.iv_album_art;
      ImageView ivAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumArt == null) {
        break missingId;
      }
      id = R.id.iv_loop_end;
      ImageView ivLoopEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivLoopEnd == null) {
        break missingId;
      }
      id = R.id.iv_loop_start;
      ImageView ivLoopStart = ViewBindings.findChildViewById(rootView, id);
      if (ivLoopStart == null) {
        break missingId;
      }
      id = R.id.iv_transpose;
      ImageView ivTranspose = ViewBindings.findChildViewById(rootView, id);
      if (ivTranspose == null) {
        break missingId;
      }
      id = R.id.keyboard_tab_layout;
      ConstraintLayout keyboardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTabLayout == null) {
        break missingId;
      }
      id = R.id.layout_chord_display;
      ConstraintLayout layoutChordDisplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutChordDisplay == null) {
        break missingId;
      }
      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      id = R.id.layout_keyboard_guide;
      ConstraintLayout layoutKeyboardGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboardGuide == null) {
        break missingId;
      }
      id = R.id.layout_options;
      ConstraintLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptions == null) {
        break missingId;
      }
      id = R.id.layout_piano_menu;
      ConstraintLayout layoutPianoMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutPianoMenu == null) {
        break missingId;
      }
      id = R.id.layout_staff_guide;
      ConstraintLayout layoutStaffGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutStaffGuide == null) {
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
      id = R.id.piano_menu_background;
      View pianoMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (pianoMenuBackground == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      // Any subclass of SeekBar declared in the XML also passes this assignment.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.staff_notation_tab_layout;
      ConstraintLayout staffNotationTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffNotationTabLayout == null) {
        break missingId;
      }
      id = R.id.transpose_picker;
      NumberPicker transposePicker = ViewBindings.findChildViewById(rootView, id);
      if (transposePicker == null) {
        break missingId;
      }
      // tv_album skips the id assignment and the null check, so a missing view is stored as null.
      // id keeps R.id.transpose_picker until the next line changes it.
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, R.id.tv_album);
      // Checks resume here for the remaining text views.
      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }
      id = R.id.tv_banjo_tab;
      TextView tvBanjoTab = ViewBindings.findChildViewById(rootView, id);
      if (tvBanjoTab == null) {
        break missingId;
      }
      id = R.id.tv_chord_diagram;
      TextView tvChordDiagram = ViewBindings.findChildViewById(rootView, id);
      if (tvChordDiagram == null) {
        break missingId;
      }
      id = R.id.tv_chord_name;
      TextView tvChordName = ViewBindings.findChildViewById(rootView, id);
      if (tvChordName == null) {
        break missingId;
      }
      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }
      id = R.id.tv_guitar_tab;
      TextView tvGuitarTab = ViewBindings.findChildViewById(rootView, id);
      if (tvGuitarTab == null) {
        break missingId;
      }
      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }
      id = R.id.tv_keyboard_tab;
      TextView tvKeyboardTab = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardTab == null) {
        break missingId;
      }
      id = R.id.tv_mandolin_tab;
      TextView tvMandolinTab = ViewBindings.findChildViewById(rootView, id);
      if (tvMandolinTab == null) {
        break missingId;
      }
      id = R.id.tv_piano_tab;
      TextView tvPianoTab = ViewBindings.findChildViewById(rootView, id);
      if (tvPianoTab == null) {
        break missingId;
      }
      id = R.id.tv_staff_tab;
      TextView tvStaffTab = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffTab == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }
      id = R.id.tv_transpose;
      TextView tvTranspose = ViewBindings.findChildViewById(rootView, id);
      if (tvTranspose == null) {
        break missingId;
      }
      id = R.id.tv_ukulele_tab;
      TextView tvUkuleleTab = ViewBindings.findChildViewById(rootView, id);
      if (tvUkuleleTab == null) {
        break missingId;
      }
      id = R.id.waveform_view;
      // The last lookup: once it passes, every required view has been found.
      WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
      if (waveformView == null) {
        break missingId;
      }
      // rootView is cast only here, after all lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when all of its children were found.
      return new MyChordEditBinding((ConstraintLayout) rootView, btnBack, btnBanjoTab, btnGuitarTab, btnKeyboardTab, btnLoop, btnMandolinTab, btnOptions, btnPianoMenuClose, btnPianoTab, btnPlay, btnRewind, btnStaffTab, btnUkuleleTab, chordNameBar, ivAlbumArt, ivLoopEnd, ivLoopStart, ivTranspose, keyboardTabLayout, layoutChordDisplay, layoutHeader, layoutKeyboardGuide, layoutOptions, layoutPianoMenu, layoutStaffGuide, layoutTabBanjo, layoutTabGuitar, layoutTabMandolin, layoutTabPiano, layoutTabUkulele, pianoMenuBackground, seekBar, staffNotationTabLayout, transposePicker, tvAlbum, tvArtist, tvBanjoTab, tvChordDiagram, tvChordName, tvCurrentTime, tvGuitarTab, tvInfo, tvKeyboardTab, tvMandolinTab, tvPianoTab, tvStaffTab, tvTitle, tvTotalTime, tvTranspose, tvUkuleleTab, waveformView);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/entry
    // name, such as one ending in id/btn_back, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure: the exception reaches whoever called bind or inflate, so
    // a half-filled binding never exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
