/*
 * Binds the views of the activity_youtube_play layout to typed fields, so callers reach each
 * widget without their own findViewById calls. inflate builds the view tree from the layout and
 * hands its root to bind. bind looks up each id under that root in a fixed order and passes the
 * results to the private constructor. Views the binding requires are null-checked, and the first
 * missing one aborts binding with a NullPointerException that names its resource; optional views
 * are stored as null when absent. No static state is kept, so each call yields an independent
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.youtube.player.YouTubePlayerView;
import com.shawnlin.numberpicker.NumberPicker;
import com.rendavio.evsadex.WaveformView;

public final class ActivityYoutubePlayBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is private so callers go through that
   * accessor, while rootLayout exposes the same object publicly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null: bind looks it up but never rejects its absence, so callers must check it before
   * use.
   */
  @Nullable
  public final ConstraintLayout bottomNav;

  @NonNull
  public final ConstraintLayout capoLayout;

  @NonNull
  public final AppCompatTextView channelTitle;

  @NonNull
  public final ConstraintLayout consCapo;

  @NonNull
  public final ConstraintLayout consRepeat;

  /**
   * The numbered constraint layouts are optional in the same way; bind stores whatever the lookup
   * returns, null included.
   */
  @Nullable
  public final ConstraintLayout constraintLayout10;

  @Nullable
  public final ConstraintLayout constraintLayout11;

  @Nullable
  public final ConstraintLayout constraintLayout12;

  @Nullable
  public final ConstraintLayout constraintLayout13;

  @Nullable
  public final ConstraintLayout constraintLayout14;

  @Nullable
  public final ConstraintLayout constraintLayout16;

  @Nullable
  public final ConstraintLayout constraintLayout5;

  @Nullable
  public final ConstraintLayout constraintLayout8;

  /**
   * Typed as plain View, so any view class found under this id in the layout satisfies the
   * binding.
   */
  @NonNull
  public final View emptyPianoLayout;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View emptyViewChord;

  @NonNull
  public final ConstraintLayout hideTabStringInstrumentLayout;

  /**
   * Comes from a third-party number picker library, not android.widget.NumberPicker, so its API is
   * that library's.
   */
  @NonNull
  public final NumberPicker horizontalNumberPicker;

  @NonNull
  public final ImageButton ibKeyboardTabHide;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageButton ibPrevious;

  /**
   * The repeat controls are ImageView rather than ImageButton; the view under this id must stay an
   * ImageView or a subclass, or the typed lookup result fails its cast.
   */
  @NonNull
  public final ImageView ibRepeatDown;

  @NonNull
  public final ImageView ibRepeatUp;

  @NonNull
  public final ImageButton ibTabBanjo;

  @NonNull
  public final ImageButton ibTabBeat;

  @NonNull
  public final ImageButton ibTabGuitar;

  @NonNull
  public final ImageButton ibTabKeyboard;

  @NonNull
  public final ImageButton ibTabMandolin;

  @NonNull
  public final ImageButton ibTabStaffNotation;

  @NonNull
  public final ImageButton ibTabStringInstrument;

  @NonNull
  public final ImageButton ibTabUkulele;

  @NonNull
  public final ImageButton ibYoutubeBack;

  @NonNull
  public final ImageButton imgBtnBack;

  @NonNull
  public final ImageView ivCapoWhite;

  @NonNull
  public final ConstraintLayout landOsmOffset;

  @NonNull
  public final ConstraintLayout layoutPiano;

  @NonNull
  public final ConstraintLayout layoutTabBanjo;

  @NonNull
  public final ConstraintLayout layoutTabBeat;

  @NonNull
  public final ConstraintLayout layoutTabGuitar;

  @NonNull
  public final ConstraintLayout layoutTabKeyboard;

  @NonNull
  public final ConstraintLayout layoutTabMandolin;

  @NonNull
  public final ConstraintLayout layoutTabStaffNotationTab;

  @NonNull
  public final ConstraintLayout layoutTabStringInstrument;

  @NonNull
  public final ConstraintLayout layoutTabUkulele;

  @NonNull
  public final SeekBar skbPlaytime;

  @NonNull
  public final ConstraintLayout stringInstrumentLayout;

  /**
   * Optional; null when no view with this id exists beneath the root.
   */
  @Nullable
  public final ConstraintLayout tabLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvCapo;

  /**
   * Unlike tvCapoWhiteNum, this count text is optional and may be null.
   */
  @Nullable
  public final TextView tvCapoNum;

  @NonNull
  public final TextView tvCapoWhiteNum;

  @NonNull
  public final TextView tvFulltime;

  @NonNull
  public final TextView tvNowtime;

  @NonNull
  public final TextView tvPiano;

  @NonNull
  public final TextView tvPianoChord;

  @NonNull
  public final TextView tvTabBanjo;

  @NonNull
  public final TextView tvTabBeat;

  @NonNull
  public final TextView tvTabGuitar;

  @NonNull
  public final TextView tvTabKeyboard;

  @NonNull
  public final TextView tvTabMandolin;

  @NonNull
  public final TextView tvTabStaffNotation;

  @NonNull
  public final TextView tvTabStringInstrument;

  @NonNull
  public final TextView tvTabUkulele;

  /**
   * Custom view from the app's own package; bind requires it.
   */
  @NonNull
  public final WaveformView waveform;

  /**
   * Not looked up by id: bind casts the root itself, so this field and rootView reference the same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Player view from the YouTube Android Player library; required by bind.
   */
  @NonNull
  public final YouTubePlayerView youTubePlayerView;

  /**
   * Both YouTube container layouts are optional and may be null.
   */
  @Nullable
  public final ConstraintLayout youtubeLayout;

  @Nullable
  public final ConstraintLayout youtubePlayerBorder;

  /**
   * Only bind calls this, after resolving and checking every view, so the arguments arrive already
   * validated. Their positional order must match bind's call exactly: swapping two arguments of
   * the same type would still compile but wire views to the wrong fields.
   */
  private ActivityYoutubePlayBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout bottomNav, @NonNull ConstraintLayout capoLayout,
      @NonNull AppCompatTextView channelTitle, @NonNull ConstraintLayout consCapo,
      @NonNull ConstraintLayout consRepeat, @Nullable ConstraintLayout constraintLayout10,
      @Nullable ConstraintLayout constraintLayout11, @Nullable ConstraintLayout constraintLayout12,
      @Nullable ConstraintLayout constraintLayout13, @Nullable ConstraintLayout constraintLayout14,
      @Nullable ConstraintLayout constraintLayout16, @Nullable ConstraintLayout constraintLayout5,
      @Nullable ConstraintLayout constraintLayout8, @NonNull View emptyPianoLayout,
      @NonNull View emptyView, @NonNull View emptyViewChord,
      @NonNull ConstraintLayout hideTabStringInstrumentLayout,
      @NonNull NumberPicker horizontalNumberPicker, @NonNull ImageButton ibKeyboardTabHide,
      @NonNull ImageButton ibPlay, @NonNull ImageButton ibPrevious,
      @NonNull ImageView ibRepeatDown, @NonNull ImageView ibRepeatUp, @NonNull ImageButton ibTabBanjo,
      @NonNull ImageButton ibTabBeat, @NonNull ImageButton ibTabGuitar,
      @NonNull ImageButton ibTabKeyboard, @NonNull ImageButton ibTabMandolin,
      @NonNull ImageButton ibTabStaffNotation, @NonNull ImageButton ibTabStringInstrument,
      @NonNull ImageButton ibTabUkulele, @NonNull ImageButton ibYoutubeBack,
      @NonNull ImageButton imgBtnBack, @NonNull ImageView ivCapoWhite,
      @NonNull ConstraintLayout landOsmOffset, @NonNull ConstraintLayout layoutPiano,
      @NonNull ConstraintLayout layoutTabBanjo, @NonNull ConstraintLayout layoutTabBeat,
      @NonNull ConstraintLayout layoutTabGuitar, @NonNull ConstraintLayout layoutTabKeyboard,
      @NonNull ConstraintLayout layoutTabMandolin,
      @NonNull ConstraintLayout layoutTabStaffNotationTab,
      @NonNull ConstraintLayout layoutTabStringInstrument,
      @NonNull ConstraintLayout layoutTabUkulele, @NonNull SeekBar skbPlaytime,
      @NonNull ConstraintLayout stringInstrumentLayout, @Nullable ConstraintLayout tabLayout,
      @NonNull AppCompatTextView title, @NonNull TextView tvCapo, @Nullable TextView tvCapoNum,
      @NonNull TextView tvCapoWhiteNum, @NonNull TextView tvFulltime, @NonNull TextView tvNowtime,
      @NonNull TextView tvPiano, @NonNull TextView tvPianoChord, @NonNull TextView tvTabBanjo,
      @NonNull TextView tvTabBeat, @NonNull TextView tvTabGuitar, @NonNull TextView tvTabKeyboard,
      @NonNull TextView tvTabMandolin, @NonNull TextView tvTabStaffNotation,
      @NonNull TextView tvTabStringInstrument, @NonNull TextView tvTabUkulele,
      @NonNull WaveformView waveform, @NonNull ConstraintLayout rootLayout,
      @NonNull YouTubePlayerView youTubePlayerView, @Nullable ConstraintLayout youtubeLayout,
      @Nullable ConstraintLayout youtubePlayerBorder) {
    // Plain assignments only; no view is touched or modified here.
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.capoLayout = capoLayout;
    this.channelTitle = channelTitle;
    this.consCapo = consCapo;
    this.consRepeat = consRepeat;
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout12 = constraintLayout12;
    this.constraintLayout13 = constraintLayout13;
    this.constraintLayout14 = constraintLayout14;
    this.constraintLayout16 = constraintLayout16;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout8 = constraintLayout8;
    this.emptyPianoLayout = emptyPianoLayout;
    this.emptyView = emptyView;
    this.emptyViewChord = emptyViewChord;
    this.hideTabStringInstrumentLayout = hideTabStringInstrumentLayout;
    this.horizontalNumberPicker = horizontalNumberPicker;
    this.ibKeyboardTabHide = ibKeyboardTabHide;
    this.ibPlay = ibPlay;
    this.ibPrevious = ibPrevious;
    this.ibRepeatDown = ibRepeatDown;
    this.ibRepeatUp = ibRepeatUp;
    this.ibTabBanjo = ibTabBanjo;
    this.ibTabBeat = ibTabBeat;
    this.ibTabGuitar = ibTabGuitar;
    this.ibTabKeyboard = ibTabKeyboard;
    this.ibTabMandolin = ibTabMandolin;
    this.ibTabStaffNotation = ibTabStaffNotation;
    this.ibTabStringInstrument = ibTabStringInstrument;
    this.ibTabUkulele = ibTabUkulele;
    this.ibYoutubeBack = ibYoutubeBack;
    this.imgBtnBack = imgBtnBack;
    this.ivCapoWhite = ivCapoWhite;
    this.landOsmOffset = landOsmOffset;
    this.layoutPiano = layoutPiano;
    this.layoutTabBanjo = layoutTabBanjo;
    this.layoutTabBeat = layoutTabBeat;
    this.layoutTabGuitar = layoutTabGuitar;
    this.layoutTabKeyboard = layoutTabKeyboard;
    this.layoutTabMandolin = layoutTabMandolin;
    this.layoutTabStaffNotationTab = layoutTabStaffNotationTab;
    this.layoutTabStringInstrument = layoutTabStringInstrument;
    this.layoutTabUkulele = layoutTabUkulele;
    this.skbPlaytime = skbPlaytime;
    this.stringInstrumentLayout = stringInstrumentLayout;
    this.tabLayout = tabLayout;
    this.title = title;
    this.tvCapo = tvCapo;
    this.tvCapoNum = tvCapoNum;
    this.tvCapoWhiteNum = tvCapoWhiteNum;
    this.tvFulltime = tvFulltime;
    this.tvNowtime = tvNowtime;
    this.tvPiano = tvPiano;
    this.tvPianoChord = tvPianoChord;
    this.tvTabBanjo = tvTabBanjo;
    this.tvTabBeat = tvTabBeat;
    this.tvTabGuitar = tvTabGuitar;
    this.tvTabKeyboard = tvTabKeyboard;
    this.tvTabMandolin = tvTabMandolin;
    this.tvTabStaffNotation = tvTabStaffNotation;
    this.tvTabStringInstrument = tvTabStringInstrument;
    this.tvTabUkulele = tvTabUkulele;
    this.waveform = waveform;
    this.rootLayout = rootLayout;
    this.youTubePlayerView = youTubePlayerView;
    this.youtubeLayout = youtubeLayout;
    this.youtubePlayerBorder = youtubePlayerBorder;
  }

  /**
   * Returns the top-level ConstraintLayout, the view to place on screen, for example with
   * Activity.setContentView.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. As LayoutInflater does for a null root, layout parameters
   * declared on the layout's root element have no parent to resolve against.
   */
  @NonNull
  public static ActivityYoutubePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent, when given, supplies layout parameters for the root,
   * and attachToParent decides whether the root is also added to it. parent must be non-null
   * whenever attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static ActivityYoutubePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent. bind needs that root, so attachment is done by hand on the next
    // lines.
    View root = inflater.inflate(com.rendavio.evsadex.R.layout.activity_youtube_play, parent, false);
    // Adding root after inflation keeps the layout parameters derived from parent and gives the
    // same visible result as inflating with attachToRoot true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing required view throws after root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Resolves every id beneath rootView and builds the binding, or throws NullPointerException when
   * a required view is missing. rootView must be a ConstraintLayout, since it is cast to one twice
   * below.
   */
  @NonNull
  public static ActivityYoutubePlayBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up; it is declared outside the labeled block so the code
    // after the block can still read which lookup failed.
    int id;
    // Labeled block used as a single failure exit: any break skips the return and falls through to
    // the throw, with id still set to the failing lookup.
    missingId: {
      // Optional lookups assign id too but never break, so when control leaves the block early, id
      // names a required view.
      id = com.rendavio.evsadex.R.id.bottom_nav;
      // findChildViewById searches beneath rootView for the id and yields null when nothing
      // matches; its generic result is cast to the declared local type at assignment.
      ConstraintLayout bottomNav = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.capo_layout;
      ConstraintLayout capoLayout = ViewBindings.findChildViewById(rootView, id);
      // First required check. If capo_layout is absent, id still equals R.id.capo_layout, so the
      // exception message ends with that id's resource name, of the form package:id/capo_layout.
      if (capoLayout == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.channelTitle;
      AppCompatTextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.cons_capo;
      ConstraintLayout consCapo = ViewBindings.findChildViewById(rootView, id);
      if (consCapo == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.cons_repeat;
      ConstraintLayout consRepeat = ViewBindings.findChildViewById(rootView, id);
      if (consRepeat == null) {
        break missingId;
      }

      // bottomNav above and the eight numbered layouts here carry no null check; their absence is
      // recorded as null rather than treated as an error.
      id = com.rendavio.evsadex.R.id.constraintLayout10;
      ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout12;
      ConstraintLayout constraintLayout12 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout13;
      ConstraintLayout constraintLayout13 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout14;
      ConstraintLayout constraintLayout14 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout16;
      ConstraintLayout constraintLayout16 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.empty_piano_layout;
      View emptyPianoLayout = ViewBindings.findChildViewById(rootView, id);
      // Required checks run strictly in this order, so when several views are missing, only the
      // first in this sequence is reported.
      if (emptyPianoLayout == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.empty_view_chord;
      View emptyViewChord = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewChord == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.hide_tab_string_instrument_layout;
      ConstraintLayout hideTabStringInstrumentLayout = ViewBindings.findChildViewById(rootView, id);
      if (hideTabStringInstrumentLayout == null) {
        break missingId;
      }

      // The result type comes only from the local's declared type. If the layout holds a different
      // view class under this id, the assignment throws ClassCastException instead of taking the
      // null path.
      id = com.rendavio.evsadex.R.id.horizontal_number_picker;
      NumberPicker horizontalNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (horizontalNumberPicker == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_keyboard_tab_hide;
      ImageButton ibKeyboardTabHide = ViewBindings.findChildViewById(rootView, id);
      if (ibKeyboardTabHide == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_play;
      ImageButton ibPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibPlay == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_previous;
      ImageButton ibPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ibPrevious == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_repeat_down;
      ImageView ibRepeatDown = ViewBindings.findChildViewById(rootView, id);
      if (ibRepeatDown == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_repeat_up;
      ImageView ibRepeatUp = ViewBindings.findChildViewById(rootView, id);
      if (ibRepeatUp == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_banjo;
      ImageButton ibTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (ibTabBanjo == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_beat;
      ImageButton ibTabBeat = ViewBindings.findChildViewById(rootView, id);
      if (ibTabBeat == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_guitar;
      ImageButton ibTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (ibTabGuitar == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_keyboard;
      ImageButton ibTabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ibTabKeyboard == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_mandolin;
      ImageButton ibTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (ibTabMandolin == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_staff_notation;
      ImageButton ibTabStaffNotation = ViewBindings.findChildViewById(rootView, id);
      if (ibTabStaffNotation == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_string_instrument;
      ImageButton ibTabStringInstrument = ViewBindings.findChildViewById(rootView, id);
      if (ibTabStringInstrument == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_tab_ukulele;
      ImageButton ibTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (ibTabUkulele == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.ib_youtube_back;
      ImageButton ibYoutubeBack = ViewBindings.findChildViewById(rootView, id);
      if (ibYoutubeBack == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.img_btn_back;
      ImageButton imgBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.iv_capo_white;
      ImageView ivCapoWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivCapoWhite == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.land_osm_offset;
      ConstraintLayout landOsmOffset = ViewBindings.findChildViewById(rootView, id);
      if (landOsmOffset == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_piano;
      ConstraintLayout layoutPiano = ViewBindings.findChildViewById(rootView, id);
      if (layoutPiano == null) {
        break missingId;
      }

      // Each instrument tab has a container layout, an image button and a text view, and bind
      // checks all three separately, so a tab missing any one of them fails binding.
      id = com.rendavio.evsadex.R.id.layout_tab_banjo;
      ConstraintLayout layoutTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabBanjo == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_beat;
      ConstraintLayout layoutTabBeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabBeat == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_guitar;
      ConstraintLayout layoutTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabGuitar == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_keyboard;
      ConstraintLayout layoutTabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabKeyboard == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_mandolin;
      ConstraintLayout layoutTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMandolin == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_staff_notation_tab;
      ConstraintLayout layoutTabStaffNotationTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabStaffNotationTab == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_string_instrument;
      ConstraintLayout layoutTabStringInstrument = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabStringInstrument == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.layout_tab_ukulele;
      ConstraintLayout layoutTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabUkulele == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.skb_playtime;
      SeekBar skbPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (skbPlaytime == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.string_instrument_layout;
      ConstraintLayout stringInstrumentLayout = ViewBindings.findChildViewById(rootView, id);
      if (stringInstrumentLayout == null) {
        break missingId;
      }

      // Optional; stored as null when missing.
      id = com.rendavio.evsadex.R.id.tab_layout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);

      // This id is taken from a library's R class rather than the app's own, so binding depends on
      // that library's id resource. If the lookup fails, the message names that library's
      // resource.
      id = com.facebook.core.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_capo;
      TextView tvCapo = ViewBindings.findChildViewById(rootView, id);
      if (tvCapo == null) {
        break missingId;
      }

      // tv_capo_num is optional, so a layout without it still binds, while tv_capo_white_num next
      // is required.
      id = com.rendavio.evsadex.R.id.tv_capo_num;
      TextView tvCapoNum = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.tv_capo_white_num;
      TextView tvCapoWhiteNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCapoWhiteNum == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_fulltime;
      TextView tvFulltime = ViewBindings.findChildViewById(rootView, id);
      if (tvFulltime == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_nowtime;
      TextView tvNowtime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowtime == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_piano;
      TextView tvPiano = ViewBindings.findChildViewById(rootView, id);
      if (tvPiano == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_piano_chord;
      TextView tvPianoChord = ViewBindings.findChildViewById(rootView, id);
      if (tvPianoChord == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_banjo;
      TextView tvTabBanjo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBanjo == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_beat;
      TextView tvTabBeat = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBeat == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_guitar;
      TextView tvTabGuitar = ViewBindings.findChildViewById(rootView, id);
      if (tvTabGuitar == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_keyboard;
      TextView tvTabKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvTabKeyboard == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_mandolin;
      TextView tvTabMandolin = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMandolin == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_staff_notation;
      TextView tvTabStaffNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStaffNotation == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_string_instrument;
      TextView tvTabStringInstrument = ViewBindings.findChildViewById(rootView, id);
      if (tvTabStringInstrument == null) {
        break missingId;
      }

      id = com.rendavio.evsadex.R.id.tv_tab_ukulele;
      TextView tvTabUkulele = ViewBindings.findChildViewById(rootView, id);
      if (tvTabUkulele == null) {
        break missingId;
      }

      // Last required lookup before the root is handled; once it passes, only youTubePlayerView
      // remains to verify.
      id = com.rendavio.evsadex.R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById looks only beneath
      // rootView. A root of another type throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Required; a missing player view still reaches the throw even though every earlier check
      // passed.
      id = com.rendavio.evsadex.R.id.youTubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      // The two trailing container lookups are optional and never break, so reaching them means
      // binding will succeed.
      id = com.rendavio.evsadex.R.id.youtube_layout;
      ConstraintLayout youtubeLayout = ViewBindings.findChildViewById(rootView, id);

      id = com.rendavio.evsadex.R.id.youtube_player_border;
      ConstraintLayout youtubePlayerBorder = ViewBindings.findChildViewById(rootView, id);

      // The root is cast again for the private rootView field; it is the same object already
      // stored as rootLayout.
      return new ActivityYoutubePlayBinding((ConstraintLayout) rootView, bottomNav, capoLayout,
          channelTitle, consCapo, consRepeat, constraintLayout10, constraintLayout11,
          constraintLayout12, constraintLayout13, constraintLayout14, constraintLayout16,
          constraintLayout5, constraintLayout8, emptyPianoLayout, emptyView, emptyViewChord,
          hideTabStringInstrumentLayout, horizontalNumberPicker, ibKeyboardTabHide, ibPlay,
          ibPrevious, ibRepeatDown, ibRepeatUp, ibTabBanjo, ibTabBeat, ibTabGuitar, ibTabKeyboard,
          ibTabMandolin, ibTabStaffNotation, ibTabStringInstrument, ibTabUkulele, ibYoutubeBack,
          imgBtnBack, ivCapoWhite, landOsmOffset, layoutPiano, layoutTabBanjo, layoutTabBeat,
          layoutTabGuitar, layoutTabKeyboard, layoutTabMandolin, layoutTabStaffNotationTab,
          layoutTabStringInstrument, layoutTabUkulele, skbPlaytime, stringInstrumentLayout,
          tabLayout, title, tvCapo, tvCapoNum, tvCapoWhiteNum, tvFulltime, tvNowtime, tvPiano,
          tvPianoChord, tvTabBanjo, tvTabBeat, tvTabGuitar, tvTabKeyboard, tvTabMandolin,
          tvTabStaffNotation, tvTabStringInstrument, tvTabUkulele, waveform, rootLayout,
          youTubePlayerView, youtubeLayout, youtubePlayerBorder);
    }
    // Runs only after a break. getResourceName turns the failing id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so callers never receive an instance with a
    // required field left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
