/*
 * Gives each drawable entry a fixed int identifier, so code refers to an image, background, icon
 * or animated drawable by a named constant rather than by a literal. The class has no state and no
 * methods, and every field is a compile-time constant. The values rise strictly in the same order
 * as the names, so every value in the table is distinct. Runs of consecutive values are broken by
 * jumps, so an entry's position in the list does not predict its value.
 */
package app.res;

public final class DrawableResources {
  /**
   * From 2131230729 here through 2131230791 at abc_spinner_textfield_background_material, 63 names
   * take 63 consecutive values, each one apart; code should still name each constant rather than
   * add an offset to this one, because the run ends there.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;

  /**
   * Like every field here, this is a static final int set from a literal, so javac copies the
   * number into any class that reads it and it can serve as a switch case label; after a value
   * changes, those classes keep the old number until they are recompiled.
   */
  public static final int abc_action_bar_item_background_material = 2131230730;

  public static final int abc_btn_borderless_material = 2131230731;

  public static final int abc_btn_check_material = 2131230732;

  public static final int abc_btn_check_material_anim = 2131230733;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

  public static final int abc_btn_colored_material = 2131230736;

  public static final int abc_btn_default_mtrl_shape = 2131230737;

  public static final int abc_btn_radio_material = 2131230738;

  public static final int abc_btn_radio_material_anim = 2131230739;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;

  public static final int abc_cab_background_internal_bg = 2131230744;

  public static final int abc_cab_background_top_material = 2131230745;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230746;

  public static final int abc_control_background_material = 2131230747;

  public static final int abc_dialog_material_background = 2131230748;

  public static final int abc_edit_text_material = 2131230749;

  public static final int abc_ic_ab_back_material = 2131230750;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;

  public static final int abc_ic_clear_material = 2131230752;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;

  public static final int abc_ic_go_search_api_material = 2131230754;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;

  public static final int abc_ic_menu_overflow_material = 2131230757;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;

  public static final int abc_ic_search_api_material = 2131230761;

  public static final int abc_ic_voice_search_api_material = 2131230762;

  public static final int abc_item_background_holo_dark = 2131230763;

  public static final int abc_item_background_holo_light = 2131230764;

  public static final int abc_list_divider_material = 2131230765;

  public static final int abc_list_divider_mtrl_alpha = 2131230766;

  public static final int abc_list_focused_holo = 2131230767;

  public static final int abc_list_longpressed_holo = 2131230768;

  public static final int abc_list_pressed_holo_dark = 2131230769;

  public static final int abc_list_pressed_holo_light = 2131230770;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

  public static final int abc_list_selector_background_transition_holo_light = 2131230772;

  public static final int abc_list_selector_disabled_holo_dark = 2131230773;

  public static final int abc_list_selector_disabled_holo_light = 2131230774;

  public static final int abc_list_selector_holo_dark = 2131230775;

  public static final int abc_list_selector_holo_light = 2131230776;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

  public static final int abc_popup_background_mtrl_mult = 2131230778;

  public static final int abc_ratingbar_indicator_material = 2131230779;

  public static final int abc_ratingbar_material = 2131230780;

  public static final int abc_ratingbar_small_material = 2131230781;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

  public static final int abc_seekbar_thumb_material = 2131230787;

  public static final int abc_seekbar_tick_mark_material = 2131230788;

  public static final int abc_seekbar_track_material = 2131230789;

  public static final int abc_spinner_mtrl_am_alpha = 2131230790;

  public static final int abc_spinner_textfield_background_material = 2131230791;

  /**
   * The value jumps by three here, from 2131230791 to 2131230794, so
   * abc_spinner_textfield_background_material + 1 is not this constant; consecutive numbering then
   * continues to 2131230798.
   */
  public static final int abc_switch_thumb_material = 2131230794;

  public static final int abc_switch_track_mtrl_alpha = 2131230795;

  public static final int abc_tab_indicator_material = 2131230796;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230797;

  public static final int abc_text_cursor_material = 2131230798;

  /**
   * Another jump, from 2131230798 to 2131230802; the consecutive run that starts here ends at
   * 2131230807.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_material = 2131230806;

  public static final int abc_vector_test = 2131230807;

  /**
   * There is a gap of eleven here, from 2131230807 to 2131230818, and the two password entries sit
   * next to each other at 2131230818 and 2131230819.
   */
  public static final int avd_hide_password = 2131230818;

  public static final int avd_show_password = 2131230819;

  public static final int btn_checkbox_checked_mtrl = 2131230832;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230833;

  public static final int btn_checkbox_unchecked_mtrl = 2131230834;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230835;

  /**
   * Only 2131230836 is skipped between the checkbox block, which ends at 2131230835, and this
   * radio block, which runs from 2131230837 to 2131230840.
   */
  public static final int btn_radio_off_mtrl = 2131230837;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230838;

  public static final int btn_radio_on_mtrl = 2131230839;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230840;

  /**
   * Values jump by fifty to 2131230890 and stay consecutive for the five design_ entries, through
   * 2131230894.
   */
  public static final int design_fab_background = 2131230890;

  public static final int design_ic_visibility = 2131230891;

  public static final int design_ic_visibility_off = 2131230892;

  public static final int design_password_eye = 2131230893;

  public static final int design_snackbar_background = 2131230894;

  /**
   * These two icons are listed next to each other but their values differ by 35: 2131230958 here
   * and 2131230993 below.
   */
  public static final int ic_clock_black_24dp = 2131230958;

  public static final int ic_keyboard_black_24dp = 2131230993;

  /**
   * The three ic_m3_chip entries take 2131231005 to 2131231007, and the four ic_mtrl entries below
   * start six higher, at 2131231013.
   */
  public static final int ic_m3_chip_check = 2131231005;

  public static final int ic_m3_chip_checked_circle = 2131231006;

  public static final int ic_m3_chip_close = 2131231007;

  public static final int ic_mtrl_checked_circle = 2131231013;

  public static final int ic_mtrl_chip_checked_black = 2131231014;

  public static final int ic_mtrl_chip_checked_circle = 2131231015;

  public static final int ic_mtrl_chip_close_circle = 2131231016;

  /**
   * From here the blocks run 2131231086 to 2131231093 for m3_ names, 2131231098 to 2131231107 for
   * material_ names, 2131231111 to 2131231120 for mtrl_ names, and 2131231125 to 2131231137 for
   * the navigation and notification names; each block is consecutive inside, and the blocks are
   * separated by jumps of four or five.
   */
  public static final int m3_appbar_background = 2131231086;

  public static final int m3_popupmenu_background_overlay = 2131231087;

  public static final int m3_radiobutton_ripple = 2131231088;

  public static final int m3_selection_control_ripple = 2131231089;

  public static final int m3_tabs_background = 2131231090;

  public static final int m3_tabs_line_indicator = 2131231091;

  public static final int m3_tabs_rounded_line_indicator = 2131231092;

  public static final int m3_tabs_transparent_background = 2131231093;

  public static final int material_cursor_drawable = 2131231098;

  public static final int material_ic_calendar_black_24dp = 2131231099;

  public static final int material_ic_clear_black_24dp = 2131231100;

  public static final int material_ic_edit_black_24dp = 2131231101;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231102;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231103;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231104;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231105;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231106;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231107;

  public static final int mtrl_dialog_background = 2131231111;

  public static final int mtrl_dropdown_arrow = 2131231112;

  public static final int mtrl_ic_arrow_drop_down = 2131231113;

  public static final int mtrl_ic_arrow_drop_up = 2131231114;

  public static final int mtrl_ic_cancel = 2131231115;

  public static final int mtrl_ic_error = 2131231116;

  public static final int mtrl_navigation_bar_item_background = 2131231117;

  public static final int mtrl_popupmenu_background = 2131231118;

  public static final int mtrl_popupmenu_background_overlay = 2131231119;

  public static final int mtrl_tabs_default_indicator = 2131231120;

  public static final int navigation_empty_icon = 2131231125;

  public static final int notification_action_background = 2131231126;

  public static final int notification_bg = 2131231127;

  public static final int notification_bg_low = 2131231128;

  public static final int notification_bg_low_normal = 2131231129;

  public static final int notification_bg_low_pressed = 2131231130;

  public static final int notification_bg_normal = 2131231131;

  public static final int notification_bg_normal_pressed = 2131231132;

  public static final int notification_icon_background = 2131231133;

  public static final int notification_template_icon_bg = 2131231134;

  public static final int notification_template_icon_low_bg = 2131231135;

  public static final int notification_tile_bg = 2131231136;

  public static final int notify_panel_notification_icon_bg = 2131231137;

  /**
   * At 2131231170 this value is 33 above the previous one (2131231137), and tooltip_frame_dark
   * below skips one more value to reach 2131231172.
   */
  public static final int test_custom_background = 2131231170;

  public static final int tooltip_frame_dark = 2131231172;

  /**
   * At 2131231173 this is the largest value in either class, still 16252474 below
   * Integer.MAX_VALUE, so every identifier here is a positive int and the strict rise from the
   * first entry holds to the last.
   */
  public static final int tooltip_frame_light = 2131231173;
}
