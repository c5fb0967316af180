/*
 * Holds public static final int constants, one per name, with no methods or state. Going down the
 * class, each value is one more than the one above it, from 2130771968 up to 2130772129, except
 * for three skipped ranges. Because the values strictly increase, no two names share a value, so
 * they can serve together as distinct case labels in a switch. As compile-time constants they are
 * inlined into every class that reads them, so changing one value means rebuilding those classes
 * as well.
 */
package app.ui.res;

public final class AnimRes {
  /**
   * This is the lowest value in the class. From here, steps of one run unbroken through
   * image_mul_edit_dialog_exit at 2130772070, which makes 103 consecutive values.
   */
  public static final int abc_fade_in = 2130771968;
  public static final int abc_fade_out = 2130771969;
  public static final int abc_grow_fade_in_from_bottom = 2130771970;
  public static final int abc_popup_enter = 2130771971;
  public static final int abc_popup_exit = 2130771972;
  public static final int abc_shrink_fade_out_from_bottom = 2130771973;
  public static final int abc_slide_in_bottom = 2130771974;
  public static final int abc_slide_in_top = 2130771975;
  public static final int abc_slide_out_bottom = 2130771976;
  public static final int abc_slide_out_top = 2130771977;
  public static final int abc_tooltip_enter = 2130771978;
  public static final int abc_tooltip_exit = 2130771979;
  /**
   * The twelve btn_checkbox and btn_radio names take 2130771980 to 2130771991 in order, with no
   * gap.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771980;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771981;
  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771982;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771983;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771984;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771985;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771986;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771987;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771988;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771989;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771990;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771991;
  /**
   * The six catalyst names continue the run at 2130771992 to 2130771997.
   */
  public static final int catalyst_fade_in = 2130771992;
  public static final int catalyst_fade_out = 2130771993;
  public static final int catalyst_push_up_in = 2130771994;
  public static final int catalyst_push_up_out = 2130771995;
  public static final int catalyst_slide_down = 2130771996;
  public static final int catalyst_slide_up = 2130771997;
  public static final int cmap_dialog_exit_from_bottom = 2130771998;
  public static final int cmap_dialog_in_from_bottom = 2130771999;
  /**
   * The value passes 2130772000 here, and the sequence stays consecutive across that point.
   */
  public static final int cmap_dialog_out_from_top = 2130772000;
  /**
   * The names starting with common_ run from 2130772001 to 2130772057, which is 57 consecutive
   * values.
   */
  public static final int common_action_sheet_down = 2130772001;
  public static final int common_action_sheet_up = 2130772002;
  public static final int common_anim_fragment_bottom_in = 2130772003;
  public static final int common_anim_fragment_close_in = 2130772004;
  public static final int common_anim_fragment_close_out = 2130772005;
  public static final int common_anim_fragment_in = 2130772006;
  public static final int common_anim_fragment_out = 2130772007;
  public static final int common_anim_gallery_bottom_in = 2130772008;
  public static final int common_anim_gallery_bottom_out = 2130772009;
  public static final int common_anim_home_alpha_in = 2130772010;
  public static final int common_anim_home_alpha_out = 2130772011;
  public static final int common_anim_interpolator = 2130772012;
  public static final int common_anim_interpolator_fragment = 2130772013;
  public static final int common_anim_interpolator_linear = 2130772014;
  public static final int common_anim_permission_tip_hidden = 2130772015;
  public static final int common_anim_permission_tip_show = 2130772016;
  public static final int common_anim_side_tool_box_loading = 2130772017;
  public static final int common_anim_sidebar_hidden = 2130772018;
  public static final int common_anim_sidebar_show = 2130772019;
  public static final int common_anim_slide_in_right = 2130772020;
  public static final int common_anim_slide_out_left = 2130772021;
  public static final int common_anim_slide_out_right = 2130772022;
  public static final int common_anim_splash_in = 2130772023;
  public static final int common_anim_splash_out = 2130772024;
  public static final int common_anim_window_close_in = 2130772025;
  public static final int common_anim_window_close_out = 2130772026;
  public static final int common_anim_window_close_out_global = 2130772027;
  public static final int common_anim_window_in = 2130772028;
  public static final int common_anim_window_in_global = 2130772029;
  public static final int common_anim_window_in_global_faster = 2130772030;
  public static final int common_anim_window_out = 2130772031;
  public static final int common_camera_focusview_show = 2130772032;
  public static final int common_fade_in = 2130772033;
  public static final int common_fade_out = 2130772034;
  public static final int common_gallery_dialog_enter = 2130772035;
  public static final int common_gallery_dialog_exit = 2130772036;
  public static final int common_map_navigation_dialog_enter_anim = 2130772037;
  public static final int common_map_navigation_dialog_exit_anim = 2130772038;
  public static final int common_mul_video_edit_dialog_enter = 2130772039;
  public static final int common_mul_video_edit_dialog_exit = 2130772040;
  public static final int common_push_down_out = 2130772041;
  public static final int common_push_up_in = 2130772042;
  public static final int common_report_dialog_enter = 2130772043;
  public static final int common_report_dialog_exit = 2130772044;
  public static final int common_side_tool_box_enter = 2130772045;
  public static final int common_side_tool_box_exit = 2130772046;
  public static final int common_slide_in_from_bottom = 2130772047;
  public static final int common_slide_in_from_top = 2130772048;
  public static final int common_slide_out_to_bottom = 2130772049;
  public static final int common_slide_out_to_top = 2130772050;
  /**
   * The seven common_videoplayer_speed_mune names, spelled as they stand, hold 2130772051 to
   * 2130772057.
   */
  public static final int common_videoplayer_speed_mune_bottom_enter_anim = 2130772051;
  public static final int common_videoplayer_speed_mune_bottom_exit_anim = 2130772052;
  public static final int common_videoplayer_speed_mune_enter_anim = 2130772053;
  public static final int common_videoplayer_speed_mune_exit_anim = 2130772054;
  public static final int common_videoplayer_speed_mune_left_enter_anim = 2130772055;
  public static final int common_videoplayer_speed_mune_right_enter_anim = 2130772056;
  public static final int common_videoplayer_speed_mune_right_exit_anim = 2130772057;
  /**
   * The design names take the next four values, 2130772058 to 2130772061.
   */
  public static final int design_bottom_sheet_slide_in = 2130772058;
  public static final int design_bottom_sheet_slide_out = 2130772059;
  public static final int design_snackbar_in = 2130772060;
  public static final int design_snackbar_out = 2130772061;
  public static final int dialog_enter = 2130772062;
  public static final int dialog_exit = 2130772063;
  public static final int emoticon_keyboard_anim_down_enter = 2130772064;
  public static final int emoticon_keyboard_anim_down_exit = 2130772065;
  public static final int fragment_fast_out_extra_slow_in = 2130772066;
  public static final int image_edit_dialog_enter = 2130772067;
  public static final int image_edit_dialog_exit = 2130772068;
  public static final int image_mul_edit_dialog_enter = 2130772069;
  /**
   * The first unbroken run ends here, at 2130772070.
   */
  public static final int image_mul_edit_dialog_exit = 2130772070;
  /**
   * The value jumps from 2130772070 to 2130772098, so the 27 values from 2130772071 to 2130772097
   * belong to no name in this class. The step of one then resumes.
   */
  public static final int linear_indeterminate_line1_head_interpolator = 2130772098;
  public static final int linear_indeterminate_line1_tail_interpolator = 2130772099;
  public static final int linear_indeterminate_line2_head_interpolator = 2130772100;
  public static final int linear_indeterminate_line2_tail_interpolator = 2130772101;
  /**
   * The eight m3 names hold 2130772102 to 2130772109.
   */
  public static final int m3_bottom_sheet_slide_in = 2130772102;
  public static final int m3_bottom_sheet_slide_out = 2130772103;
  public static final int m3_motion_fade_enter = 2130772104;
  public static final int m3_motion_fade_exit = 2130772105;
  public static final int m3_side_sheet_enter_from_left = 2130772106;
  public static final int m3_side_sheet_enter_from_right = 2130772107;
  public static final int m3_side_sheet_exit_to_left = 2130772108;
  public static final int m3_side_sheet_exit_to_right = 2130772109;
  /**
   * The mtrl names continue directly at 2130772110.
   */
  public static final int mtrl_bottom_sheet_slide_in = 2130772110;
  public static final int mtrl_bottom_sheet_slide_out = 2130772111;
  public static final int mtrl_card_lowers_interpolator = 2130772112;
  public static final int mul_image_edit_dialog_enter = 2130772113;
  public static final int mul_image_edit_dialog_enter_fast = 2130772114;
  public static final int mul_image_edit_dialog_exit = 2130772115;
  public static final int react_picker_enter = 2130772116;
  public static final int react_picker_exit = 2130772117;
  public static final int share_sdk_push_enter = 2130772118;
  /**
   * The second run ends at 2130772119; it covers 22 values starting from 2130772098.
   */
  public static final int share_sdk_push_exit = 2130772119;
  /**
   * 2130772120 to 2130772124 are skipped, so toast_enter starts a third run at 2130772125.
   */
  public static final int toast_enter = 2130772125;
  public static final int toast_exit = 2130772126;
  /**
   * 2130772127 and 2130772128 are skipped, making this, 2130772129, the highest value in the
   * class.
   */
  public static final int uikit_flip = 2130772129;
}
