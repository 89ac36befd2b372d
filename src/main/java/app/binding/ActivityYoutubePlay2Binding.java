/*
 * Binds the views of the activity_youtube_play2 layout to typed final fields so callers can reach
 * them without repeated lookups. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up each child by resource ID in a fixed order, requires every view except
 * tv_capo_num, and hands the results to the private constructor. If a required view is missing,
 * binding stops with a NullPointerException naming that resource, so a binding object exists only
 * when all required views were found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.youtube.player.YouTubePlayerView;
import com.shawnlin.numberpicker.NumberPicker;

import com.rendavio.evsadex.R;

/**
 * Instances come only from bind through the private constructor, and every field is final and set
 * once. The references therefore stay tied to the single view tree they were read from, and a new
 * inflate or bind is needed for another tree.
 */
public final class ActivityYoutubePlay2Binding {

  /**
   * Root ConstraintLayout returned by getRoot. bind fills it by casting the view it was given, not
   * by an ID lookup.
   */
  private final ConstraintLayout rootLayout;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout capoControlLayout;

  public final ConstraintLayout capoLayout;

  public final ConstraintLayout consCapo;

  public final ConstraintLayout consRepeat;

  public final ConstraintLayout constraintLayout;

  public final ConstraintLayout constraintLayout2;

  public final ConstraintLayout constraintLayout5;

  public final ConstraintLayout constraintLayout9;

  public final NumberPicker horizontalNumberPicker;

  public final ImageButton ibBack;

  public final ImageButton ibFab;

  public final ImageButton ibKeyboardTabHide;

  public final ImageButton ibPlay;

  public final ImageButton ibPrevious;

  public final ImageView ibRepeatDown;

  public final ImageView ibRepeatUp;

  public final ImageButton ibTabBanjo;

  public final ImageButton ibTabGuitar;

  public final ImageButton ibTabKeyboard;

  public final ImageButton ibTabMandolin;

  public final ImageButton ibTabPiano;

  public final ImageButton ibTabStaffNotation;

  public final ImageButton ibTabUkulele;

  public final ImageView ivCapoWhite;

  /**
   * Holds the view with ID keyboard_hide_tab_layout, not a view named after this field. Match
   * fields to the layout by the ID used in bind.
   */
  public final ConstraintLayout pianoOptionMenu;

  public final ConstraintLayout keyboardTabLayout;

  public final ConstraintLayout layoutPiano;

  /**
   * Holds the view with ID layout_piano_staff_tab.
   */
  public final ConstraintLayout pianoChordContainer;

  public final ConstraintLayout layoutTabBanjo;

  public final ConstraintLayout layoutTabGuitar;

  public final ConstraintLayout layoutTabMandolin;

  public final ConstraintLayout layoutTabPiano;

  public final ConstraintLayout layoutTabUkulele;

  /**
   * Holds the same object as rootLayout, because bind passes the cast root for both constructor
   * arguments. Unlike rootLayout, this one is public.
   */
  public final ConstraintLayout rootView;

  public final YouTubePlayerView playscreenContents;

  /**
   * Holds the view with ID recycler_grid_chord.
   */
  public final RecyclerView chordRecycler;

  public final SeekBar skbPlaytime;

  public final View staffEmptyView;

  public final ConstraintLayout staffNotationTabLayout;

  public final TextView tvCapo;

  /**
   * The only field that can be null, since bind looks it up without requiring it. Check it before
   * use, because a layout without tv_capo_num still binds.
   */
  public final TextView tvCapoNum;

  /**
   * Holds the view with ID tv_capo_white_num, not tv_capo_num.
   */
  public final TextView tvKeyOffset;

  public final TextView tvChord;

  public final TextView tvFulltime;

  public final TextView tvNowtime;

  /**
   * Holds the view with ID tv_piano.
   */
  public final TextView pianoDiagramText;

  public final TextView tvTabBanjo;

  public final TextView tvTabGuitar;

  public final TextView tvTabKeyboard;

  public final TextView tvTabMandolin;

  /**
   * Holds the view with ID tv_tab_piano.
   */
  public final TextView pianoTabText;

  public final TextView tvTabStaffNotation;

  public final TextView tvTabUkulele;

  public final TextView tvTitleNew;

  /**
   * Holds the view with ID viewpager_tab.
   */
  public final ViewPager2 chordPager;

  /**
   * Stores the views bind found, in field order, without any checks. Null safety for the required
   * fields therefore rests entirely on bind having rejected missing views first.
   */
  private ActivityYoutubePlay2Binding(ConstraintLayout rootLayout, ConstraintLayout bottomLayout,
      ConstraintLayout capoControlLayout, ConstraintLayout capoLayout, ConstraintLayout consCapo,
      ConstraintLayout consRepeat, ConstraintLayout constraintLayout,
      ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout5,
      ConstraintLayout constraintLayout9, NumberPicker horizontalNumberPicker,
      ImageButton ibBack, ImageButton ibFab, ImageButton ibKeyboardTabHide,
      ImageButton ibPlay, ImageButton ibPrevious, ImageView ibRepeatDown,
      ImageView ibRepeatUp, ImageButton ibTabBanjo, ImageButton ibTabGuitar,
      ImageButton ibTabKeyboard, ImageButton ibTabMandolin, ImageButton ibTabPiano,
      ImageButton ibTabStaffNotation, ImageButton ibTabUkulele, ImageView ivCapoWhite,
      ConstraintLayout pianoOptionMenu, ConstraintLayout keyboardTabLayout,
      ConstraintLayout layoutPiano, ConstraintLayout pianoChordContainer,
      ConstraintLayout layoutTabBanjo, ConstraintLayout layoutTabGuitar,
      ConstraintLayout layoutTabMandolin, ConstraintLayout layoutTabPiano,
      ConstraintLayout layoutTabUkulele, ConstraintLayout rootView,
      YouTubePlayerView playscreenContents, RecyclerView chordRecycler,
      SeekBar skbPlaytime, View staffEmptyView, ConstraintLayout staffNotationTabLayout,
      TextView tvCapo, TextView tvCapoNum, TextView tvKeyOffset, TextView tvChord,
      TextView tvFulltime, TextView tvNowtime, TextView pianoDiagramText, TextView tvTabBanjo,
      TextView tvTabGuitar, TextView tvTabKeyboard, TextView tvTabMandolin,
      TextView pianoTabText, TextView tvTabStaffNotation, TextView tvTabUkulele,
      TextView tvTitleNew, ViewPager2 chordPager) {
    // Assignments simply mirror the parameters. Adding a view means adding a field, a parameter,
    // an assignment here and a matching argument in bind, all in the same position.
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.capoControlLayout = capoControlLayout;
    this.capoLayout = capoLayout;
    this.consCapo = consCapo;
    this.consRepeat = consRepeat;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout9 = constraintLayout9;
    this.horizontalNumberPicker = horizontalNumberPicker;
    this.ibBack = ibBack;
    this.ibFab = ibFab;
    this.ibKeyboardTabHide = ibKeyboardTabHide;
    this.ibPlay = ibPlay;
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
    this.ivCapoWhite = ivCapoWhite;
    this.pianoOptionMenu = pianoOptionMenu;
    this.keyboardTabLayout = keyboardTabLayout;
    this.layoutPiano = layoutPiano;
    this.pianoChordContainer = pianoChordContainer;
    this.layoutTabBanjo = layoutTabBanjo;
    this.layoutTabGuitar = layoutTabGuitar;
    this.layoutTabMandolin = layoutTabMandolin;
    this.layoutTabPiano = layoutTabPiano;
    this.layoutTabUkulele = layoutTabUkulele;
    this.rootView = rootView;
    this.playscreenContents = playscreenContents;
    this.chordRecycler = chordRecycler;
    this.skbPlaytime = skbPlaytime;
    this.staffEmptyView = staffEmptyView;
    this.staffNotationTabLayout = staffNotationTabLayout;
    this.tvCapo = tvCapo;
    this.tvCapoNum = tvCapoNum;
    this.tvKeyOffset = tvKeyOffset;
    this.tvChord = tvChord;
    this.tvFulltime = tvFulltime;
    this.tvNowtime = tvNowtime;
    this.pianoDiagramText = pianoDiagramText;
    this.tvTabBanjo = tvTabBanjo;
    this.tvTabGuitar = tvTabGuitar;
    this.tvTabKeyboard = tvTabKeyboard;
    this.tvTabMandolin = tvTabMandolin;
    this.pianoTabText = pianoTabText;
    this.tvTabStaffNotation = tvTabStaffNotation;
    this.tvTabUkulele = tvTabUkulele;
    this.tvTitleNew = tvTitleNew;
    this.chordPager = chordPager;
  }

  /**
   * Returns the top-level view, for example to hand to setContentView. It is the same
   * ConstraintLayout object as the public rootView field.
   */
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and is left detached until the caller adds it somewhere.
   */
  public static ActivityYoutubePlay2Binding inflate(LayoutInflater inflater) {
    return ActivityYoutubePlay2Binding.inflate(inflater, null, false);
  }

  public static ActivityYoutubePlay2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false so the returned view is the layout's own root rather
    // than the parent. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_youtube_play2, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null when attachToParent is
    // true, or addView throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws only after the root has already been
    // added to the parent.
    return ActivityYoutubePlay2Binding.bind(root);
  }

  /**
   * Looks up every child by ID under the given root, one after another. It returns a binding only
   * if all required lookups succeed, and otherwise throws naming the first ID that failed.
   */
  public static ActivityYoutubePlay2Binding bind(View rootView) {
    // Holds the ID currently being looked up. When a check breaks out, this still names the view
    // that was missing, which the exception below depends on.
    int id;
    // Each failed lookup breaks out of this labeled block instead of returning, which skips the
    // constructor and falls through to the throw below. Only the path where every required view is
    // found reaches the return inside.
    missingId: {
      id = R.id.bottomlayout;
      // findChildViewById searches the root's descendants for the ID. The result is cast to the
      // declared local type, so a view of a different class under the same ID fails with a
      // ClassCastException, not the missing-view error.
      ConstraintLayout bottomlayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomlayout == null) {
        break missingId;
      }

      id = R.id.capo_control_layout;
      ConstraintLayout capoControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (capoControlLayout == null) {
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

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      id = R.id.horizontal_number_picker;
      NumberPicker horizontalNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (horizontalNumberPicker == null) {
        break missingId;
      }

      // Checks run top to bottom and stop at the first failure. For example, if both ib_back and
      // tv_chord were absent, id would still equal R.id.ib_back when the break fires, and only
      // ib_back would be reported.
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_fab;
      ImageButton ibFab = ViewBindings.findChildViewById(rootView, id);
      if (ibFab == null) {
        break missingId;
      }

      id = R.id.ib_keyboard_tab_hide;
      ImageButton ibKeyboardTabHide = ViewBindings.findChildViewById(rootView, id);
      if (ibKeyboardTabHide == null) {
        break missingId;
      }

      id = R.id.ib_play;
      ImageButton ibPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibPlay == null) {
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

      id = R.id.iv_capo_white;
      ImageView ivCapoWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivCapoWhite == null) {
        break missingId;
      }

      id = R.id.keyboard_hide_tab_layout;
      // The local variable and field names differ from the ID here and in several lookups below.
      // When editing the layout, trace each binding by the R.id value, not by its variable name.
      ConstraintLayout pianoOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (pianoOptionMenu == null) {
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
      ConstraintLayout pianoChordContainer = ViewBindings.findChildViewById(rootView, id);
      if (pianoChordContainer == null) {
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

      // The root is cast directly rather than found by ID, so it must itself be a ConstraintLayout
      // or a ClassCastException is thrown. This runs only after all earlier lookups succeeded, so
      // an earlier missing view is reported first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The YouTubePlayerView is required like the other views, so a layout variant without
      // playscreen_contents cannot be bound at all.
      id = R.id.playscreen_contents;
      YouTubePlayerView playscreenContents = ViewBindings.findChildViewById(rootView, id);
      if (playscreenContents == null) {
        break missingId;
      }

      id = R.id.recycler_grid_chord;
      RecyclerView chordRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chordRecycler == null) {
        break missingId;
      }

      id = R.id.skb_playtime;
      SeekBar skbPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (skbPlaytime == null) {
        break missingId;
      }

      id = R.id.staff_empty_view;
      View staffEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (staffEmptyView == null) {
        break missingId;
      }

      id = R.id.staff_notation_tab_layout;
      ConstraintLayout staffNotationTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffNotationTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_capo;
      TextView tvCapo = ViewBindings.findChildViewById(rootView, id);
      if (tvCapo == null) {
        break missingId;
      }

      // Not required: may be null
      TextView tvCapoNum = ViewBindings.findChildViewById(rootView, R.id.tv_capo_num);

      // id is reassigned only for required lookups. The optional tv_capo_num lookup above never
      // touches it, so that ID can never appear in the missing-view message.
      id = R.id.tv_capo_white_num;
      TextView tvKeyOffset = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyOffset == null) {
        break missingId;
      }

      id = R.id.tv_chord;
      TextView tvChord = ViewBindings.findChildViewById(rootView, id);
      if (tvChord == null) {
        break missingId;
      }

      id = R.id.tv_fulltime;
      TextView tvFulltime = ViewBindings.findChildViewById(rootView, id);
      if (tvFulltime == null) {
        break missingId;
      }

      id = R.id.tv_nowtime;
      TextView tvNowtime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowtime == null) {
        break missingId;
      }

      // The view with ID tv_piano goes into pianoDiagramText. The view with ID tv_tab_piano, a few
      // lookups below, goes into pianoTabText.
      id = R.id.tv_piano;
      TextView pianoDiagramText = ViewBindings.findChildViewById(rootView, id);
      if (pianoDiagramText == null) {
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
      TextView pianoTabText = ViewBindings.findChildViewById(rootView, id);
      if (pianoTabText == null) {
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

      id = R.id.tv_title_new;
      TextView tvTitleNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNew == null) {
        break missingId;
      }

      // Last required lookup. If it passes, every non-null field the constructor needs has been
      // found.
      id = R.id.viewpager_tab;
      ViewPager2 chordPager = ViewBindings.findChildViewById(rootView, id);
      if (chordPager == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded. rootLayout is passed twice so it fills
      // both rootLayout and rootView. Keep the arguments in the constructor's parameter order:
      // many share a type, so a swap would compile silently and bind the wrong views.
      return new ActivityYoutubePlay2Binding(rootLayout, bottomlayout,
          capoControlLayout, capoLayout, consCapo, consRepeat, constraintLayout, constraintLayout2,
          constraintLayout5, constraintLayout9, horizontalNumberPicker, ibBack, ibFab,
          ibKeyboardTabHide, ibPlay, ibPrevious, ibRepeatDown, ibRepeatUp, ibTabBanjo, ibTabGuitar,
          ibTabKeyboard, ibTabMandolin, ibTabPiano, ibTabStaffNotation, ibTabUkulele, ivCapoWhite,
          pianoOptionMenu, keyboardTabLayout, layoutPiano, pianoChordContainer,
          layoutTabBanjo, layoutTabGuitar, layoutTabMandolin, layoutTabPiano, layoutTabUkulele,
          rootLayout, playscreenContents, chordRecycler, skbPlaytime, staffEmptyView,
          staffNotationTabLayout, tvCapo, tvCapoNum, tvKeyOffset, tvChord, tvFulltime, tvNowtime,
          pianoDiagramText, tvTabBanjo, tvTabGuitar, tvTabKeyboard, tvTabMandolin, pianoTabText,
          tvTabStaffNotation, tvTabUkulele, tvTitleNew, chordPager);
    }
    // id still holds the failing lookup's resource ID. getResourceName turns it into its full
    // package:type/entry name, so a missing tv_chord would be reported with the entry name
    // tv_chord.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind and passes through inflate to the caller. A layout lacking any
    // required view therefore fails at binding time rather than at first use of the missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
