/*
 * Holds a fixed table of named int constants that callers use as identifiers, with no methods, no
 * mutable state and no required call order. Every field is static final with a literal
 * initializer, so each is a compile-time constant that javac copies into any class that reads it.
 * A changed value here has no effect on callers that are already compiled until they are rebuilt.
 * Values are unique and rise strictly in the order written, which is also the alphabetical order
 * of the names. They fall into five runs of consecutive numbers separated by gaps, and one of
 * those runs is a single name.
 */
package app.voip.resource;

/**
 * The class is final so it cannot be subclassed, and it declares no constructor, so Java supplies
 * a public no-argument one; every member is static and is reached through the class name. Because
 * the fields are constant variables they can serve as case labels in a switch over an int id. No
 * two names share a value, so such a switch never gets duplicate labels.
 */
public final class DrawableIds {
	/**
	 * First run: from 2131230766 the value rises by exactly one per name through abc_vector_test
	 * at 2131230844, so 79 names cover 79 consecutive values. A name's offset in this run is its
	 * value minus 2131230766; abc_btn_check_material is 2131230769, offset 3, the fourth name.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230766;
	public static final int abc_action_bar_item_background_material = 2131230767;
	public static final int abc_btn_borderless_material = 2131230768;
	public static final int abc_btn_check_material = 2131230769;
	/**
	 * Several stems appear as a plain name followed by an _anim name and numbered _to_on_ names.
	 * Because values follow alphabetical order, those variants take the values just after the
	 * plain stem, here 2131230770 through 2131230772.
	 */
	public static final int abc_btn_check_material_anim = 2131230770;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230771;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230772;
	public static final int abc_btn_colored_material = 2131230773;
	public static final int abc_btn_default_mtrl_shape = 2131230774;
	public static final int abc_btn_radio_material = 2131230775;
	public static final int abc_btn_radio_material_anim = 2131230776;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230777;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230778;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230779;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230780;
	public static final int abc_cab_background_internal_bg = 2131230781;
	public static final int abc_cab_background_top_material = 2131230782;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230783;
	public static final int abc_control_background_material = 2131230784;
	public static final int abc_dialog_material_background = 2131230785;
	public static final int abc_edit_text_material = 2131230786;
	public static final int abc_ic_ab_back_material = 2131230787;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230788;
	public static final int abc_ic_clear_material = 2131230789;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230790;
	public static final int abc_ic_go_search_api_material = 2131230791;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230792;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230793;
	public static final int abc_ic_menu_overflow_material = 2131230794;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230795;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230796;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230797;
	public static final int abc_ic_search_api_material = 2131230798;
	public static final int abc_ic_voice_search_api_material = 2131230799;
	public static final int abc_item_background_holo_dark = 2131230800;
	public static final int abc_item_background_holo_light = 2131230801;
	public static final int abc_list_divider_material = 2131230802;
	public static final int abc_list_divider_mtrl_alpha = 2131230803;
	public static final int abc_list_focused_holo = 2131230804;
	public static final int abc_list_longpressed_holo = 2131230805;
	public static final int abc_list_pressed_holo_dark = 2131230806;
	public static final int abc_list_pressed_holo_light = 2131230807;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230808;
	public static final int abc_list_selector_background_transition_holo_light = 2131230809;
	public static final int abc_list_selector_disabled_holo_dark = 2131230810;
	public static final int abc_list_selector_disabled_holo_light = 2131230811;
	public static final int abc_list_selector_holo_dark = 2131230812;
	public static final int abc_list_selector_holo_light = 2131230813;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230814;
	public static final int abc_popup_background_mtrl_mult = 2131230815;
	public static final int abc_ratingbar_indicator_material = 2131230816;
	public static final int abc_ratingbar_material = 2131230817;
	public static final int abc_ratingbar_small_material = 2131230818;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230819;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230820;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230821;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230822;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230823;
	public static final int abc_seekbar_thumb_material = 2131230824;
	public static final int abc_seekbar_tick_mark_material = 2131230825;
	public static final int abc_seekbar_track_material = 2131230826;
	public static final int abc_spinner_mtrl_am_alpha = 2131230827;
	public static final int abc_spinner_textfield_background_material = 2131230828;
	public static final int abc_star_black_48dp = 2131230829;
	public static final int abc_star_half_black_48dp = 2131230830;
	public static final int abc_switch_thumb_material = 2131230831;
	public static final int abc_switch_track_mtrl_alpha = 2131230832;
	public static final int abc_tab_indicator_material = 2131230833;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230834;
	public static final int abc_text_cursor_material = 2131230835;
	public static final int abc_text_select_handle_left_mtrl = 2131230836;
	public static final int abc_text_select_handle_middle_mtrl = 2131230837;
	public static final int abc_text_select_handle_right_mtrl = 2131230838;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230839;
	public static final int abc_textfield_default_mtrl_alpha = 2131230840;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230841;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230842;
	public static final int abc_textfield_search_material = 2131230843;
	public static final int abc_vector_test = 2131230844;
	/**
	 * The second run starts after a jump: 2131230872 is 28 above abc_vector_test, and no constant
	 * in this class holds any of the 27 values between them. The eight btn_ names then run
	 * consecutively to 2131230879, and each resting name such as btn_radio_off_mtrl is directly
	 * followed by its _to_..._animation partner.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230872;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230873;
	public static final int btn_checkbox_unchecked_mtrl = 2131230874;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230875;
	public static final int btn_radio_off_mtrl = 2131230876;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230877;
	public static final int btn_radio_on_mtrl = 2131230878;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230879;
	/**
	 * Third run: the notification names start 1476 above btn_radio_on_to_off_mtrl_animation
	 * (2131232355 minus 2131230879). They occupy 12 consecutive values, ending with
	 * notify_panel_notification_icon_bg at 2131232366.
	 */
	public static final int notification_action_background = 2131232355;
	public static final int notification_bg = 2131232356;
	public static final int notification_bg_low = 2131232357;
	public static final int notification_bg_low_normal = 2131232358;
	public static final int notification_bg_low_pressed = 2131232359;
	public static final int notification_bg_normal = 2131232360;
	public static final int notification_bg_normal_pressed = 2131232361;
	public static final int notification_icon_background = 2131232362;
	public static final int notification_template_icon_bg = 2131232363;
	public static final int notification_template_icon_low_bg = 2131232364;
	public static final int notification_tile_bg = 2131232365;
	public static final int notify_panel_notification_icon_bg = 2131232366;
	/**
	 * Stands alone at 2131232445, 79 above the previous constant. The next constant skips
	 * 2131232446 and 2131232447, so this name forms a one-name run.
	 */
	public static final int test_level_drawable = 2131232445;
	/**
	 * Last run: from here each constant is exactly one higher than the one before, through
	 * uikit_trip_wihte_circle_background at 2131232578, giving 131 names over 131 consecutive
	 * values.
	 */
	public static final int tooltip_frame_dark = 2131232448;
	public static final int tooltip_frame_light = 2131232449;
	/**
	 * The uikit_ names are sorted by their full text, so the names without a sub-prefix are split
	 * around the sub-prefixed groups. uikit_arrow_down through uikit_common_bg_button_positive
	 * come first, then one sub-prefixed group, then uikit_flex_divider_8_8 through uikit_toast_bg,
	 * and the uikit_trip_ group comes last.
	 */
	public static final int uikit_arrow_down = 2131232450;
	public static final int uikit_asr_content_bg = 2131232451;
	public static final int uikit_asr_content_trip_bg = 2131232452;
	public static final int uikit_asr_content_trip_bg_none_border = 2131232453;
	public static final int uikit_asr_transfer_button = 2131232454;
	public static final int uikit_back_icon = 2131232455;
	public static final int uikit_back_icon_trip = 2131232456;
	public static final int uikit_call_dialog_background = 2131232457;
	/**
	 * The three states _active, _disable and _normal take consecutive values 2131232458 to
	 * 2131232460, in alphabetical order. uikit_trip_call_opt_bg_ repeats the set at 2131232535 to
	 * 2131232537.
	 */
	public static final int uikit_call_opt_bg_active = 2131232458;
	public static final int uikit_call_opt_bg_disable = 2131232459;
	public static final int uikit_call_opt_bg_normal = 2131232460;
	public static final int uikit_common_bg_button = 2131232461;
	public static final int uikit_common_bg_button_positive = 2131232462;
	/**
	 * This sub-prefixed group holds 45 names, from 2131232463 to 2131232507. Many of its suffixes,
	 * such as _voip_answer, _mic_on, _pound and _tip_close, reappear under uikit_trip_, but the
	 * sets differ: this group has _warn_icon where the other has _warn_icon_new.
	 */
	public static final int uikit_ctrip_agent = 2131232463;
	public static final int uikit_ctrip_asterisk = 2131232464;
	public static final int uikit_ctrip_edittext_background = 2131232465;
	public static final int uikit_ctrip_float_view_icon = 2131232466;
	public static final int uikit_ctrip_float_view_icon_calling = 2131232467;
	public static final int uikit_ctrip_float_view_icon_poor_network = 2131232468;
	public static final int uikit_ctrip_ic_close = 2131232469;
	public static final int uikit_ctrip_information_icon = 2131232470;
	public static final int uikit_ctrip_mic_disable = 2131232471;
	public static final int uikit_ctrip_mic_on = 2131232472;
	public static final int uikit_ctrip_network_poor_text_bg = 2131232473;
	public static final int uikit_ctrip_order_icon = 2131232474;
	public static final int uikit_ctrip_poor_singal = 2131232475;
	public static final int uikit_ctrip_pound = 2131232476;
	/**
	 * Rating images come as pairs, a plain name and a _default name one value higher. The levels
	 * in this group are one, three and five, and they are listed in alphabetical rather than
	 * numeric order, so five (2131232477) has a lower value than one (2131232479).
	 */
	public static final int uikit_ctrip_rate_five = 2131232477;
	public static final int uikit_ctrip_rate_five_default = 2131232478;
	public static final int uikit_ctrip_rate_one = 2131232479;
	public static final int uikit_ctrip_rate_one_default = 2131232480;
	public static final int uikit_ctrip_rate_three = 2131232481;
	public static final int uikit_ctrip_rate_three_default = 2131232482;
	public static final int uikit_ctrip_suggest_tag_active_bg = 2131232483;
	public static final int uikit_ctrip_suggest_tag_bg = 2131232484;
	public static final int uikit_ctrip_suggest_tag_normal_bg = 2131232485;
	public static final int uikit_ctrip_tip_close = 2131232486;
	public static final int uikit_ctrip_transfer_agent = 2131232487;
	public static final int uikit_ctrip_voip_answer = 2131232488;
	public static final int uikit_ctrip_voip_answer_background = 2131232489;
	public static final int uikit_ctrip_voip_answer_small = 2131232490;
	public static final int uikit_ctrip_voip_avatar = 2131232491;
	public static final int uikit_ctrip_voip_clear_input = 2131232492;
	public static final int uikit_ctrip_voip_dailing_background = 2131232493;
	public static final int uikit_ctrip_voip_dialing_menu = 2131232494;
	public static final int uikit_ctrip_voip_feedback_fragment_background = 2131232495;
	public static final int uikit_ctrip_voip_feedback_submit_button_background = 2131232496;
	public static final int uikit_ctrip_voip_float_view_background = 2131232497;
	public static final int uikit_ctrip_voip_hangup_background = 2131232498;
	public static final int uikit_ctrip_voip_hangup_new = 2131232499;
	public static final int uikit_ctrip_voip_hangup_new_small = 2131232500;
	public static final int uikit_ctrip_voip_hide_dialing_page = 2131232501;
	public static final int uikit_ctrip_voip_no_mute = 2131232502;
	public static final int uikit_ctrip_voip_speaker_disable_new = 2131232503;
	public static final int uikit_ctrip_voip_speaker_off_new = 2131232504;
	public static final int uikit_ctrip_voip_speaker_on = 2131232505;
	public static final int uikit_ctrip_warn_icon = 2131232506;
	public static final int uikit_ctrip_wihte_circle_background = 2131232507;
	public static final int uikit_flex_divider_8_8 = 2131232508;
	public static final int uikit_float_permission_dialog_bg = 2131232509;
	public static final int uikit_incomming_call_ctrip = 2131232510;
	public static final int uikit_incomming_call_trip = 2131232511;
	public static final int uikit_incomming_call_unanser_trip = 2131232512;
	public static final int uikit_incomming_call_unanswer_ctrip = 2131232513;
	public static final int uikit_load_failed = 2131232514;
	public static final int uikit_loading_ani = 2131232515;
	public static final int uikit_loading_icon = 2131232516;
	public static final int uikit_page_header_bg = 2131232517;
	public static final int uikit_page_header_trip_bg = 2131232518;
	/**
	 * The uikit_rate_ set holds all five levels, each with a _default partner, in ten consecutive
	 * values from 2131232519 to 2131232528. Value order follows spelling here too, so four
	 * (2131232521) sits below one (2131232523) and two comes last.
	 */
	public static final int uikit_rate_five = 2131232519;
	public static final int uikit_rate_five_default = 2131232520;
	public static final int uikit_rate_four = 2131232521;
	public static final int uikit_rate_four_default = 2131232522;
	public static final int uikit_rate_one = 2131232523;
	public static final int uikit_rate_one_default = 2131232524;
	public static final int uikit_rate_three = 2131232525;
	public static final int uikit_rate_three_default = 2131232526;
	public static final int uikit_rate_two = 2131232527;
	public static final int uikit_rate_two_default = 2131232528;
	public static final int uikit_tip_background = 2131232529;
	public static final int uikit_toast_bg = 2131232530;
	/**
	 * The uikit_trip_ group closes the class with 48 names, from 2131232531 to 2131232578.
	 * Matching names are not a fixed distance apart: uikit_trip_voip_answer at 2131232559 is 71
	 * above its counterpart at 2131232488, while uikit_trip_call_opt_bg_active is 77 above
	 * uikit_call_opt_bg_active. Ids must therefore be taken by name, never computed from another
	 * group.
	 */
	public static final int uikit_trip_agent = 2131232531;
	public static final int uikit_trip_arrow_down = 2131232532;
	public static final int uikit_trip_asr_transfer_button = 2131232533;
	public static final int uikit_trip_asterisk = 2131232534;
	public static final int uikit_trip_call_opt_bg_active = 2131232535;
	public static final int uikit_trip_call_opt_bg_disable = 2131232536;
	public static final int uikit_trip_call_opt_bg_normal = 2131232537;
	public static final int uikit_trip_clear = 2131232538;
	public static final int uikit_trip_clear_disable = 2131232539;
	public static final int uikit_trip_delete = 2131232540;
	public static final int uikit_trip_edittext_background = 2131232541;
	public static final int uikit_trip_float_view_icon = 2131232542;
	public static final int uikit_trip_float_view_icon_calling = 2131232543;
	public static final int uikit_trip_float_view_icon_calling_poor_network = 2131232544;
	public static final int uikit_trip_ic_close = 2131232545;
	public static final int uikit_trip_load_failed = 2131232546;
	public static final int uikit_trip_mic_on = 2131232547;
	public static final int uikit_trip_mic_on_disable = 2131232548;
	public static final int uikit_trip_network_poor_text_bg = 2131232549;
	public static final int uikit_trip_order_icon = 2131232550;
	public static final int uikit_trip_poor_singal = 2131232551;
	public static final int uikit_trip_pound = 2131232552;
	public static final int uikit_trip_suggest_tag_active_bg = 2131232553;
	public static final int uikit_trip_suggest_tag_bg = 2131232554;
	public static final int uikit_trip_suggest_tag_normal_bg = 2131232555;
	public static final int uikit_trip_tip_background = 2131232556;
	public static final int uikit_trip_tip_close = 2131232557;
	public static final int uikit_trip_transfer_agent = 2131232558;
	public static final int uikit_trip_voip_answer = 2131232559;
	public static final int uikit_trip_voip_answer_background = 2131232560;
	public static final int uikit_trip_voip_answer_small = 2131232561;
	public static final int uikit_trip_voip_avatar = 2131232562;
	public static final int uikit_trip_voip_clear_input = 2131232563;
	public static final int uikit_trip_voip_dailing_background = 2131232564;
	public static final int uikit_trip_voip_dialing_menu = 2131232565;
	public static final int uikit_trip_voip_feedback_fragment_background = 2131232566;
	public static final int uikit_trip_voip_feedback_submit_button_background = 2131232567;
	public static final int uikit_trip_voip_float_view_background = 2131232568;
	public static final int uikit_trip_voip_hangup_background = 2131232569;
	public static final int uikit_trip_voip_hangup_new = 2131232570;
	public static final int uikit_trip_voip_hangup_new_samll = 2131232571;
	public static final int uikit_trip_voip_hide_dialing_page = 2131232572;
	public static final int uikit_trip_voip_no_mute = 2131232573;
	public static final int uikit_trip_voip_speaker_disable_new = 2131232574;
	public static final int uikit_trip_voip_speaker_off_new = 2131232575;
	public static final int uikit_trip_voip_speaker_on = 2131232576;
	public static final int uikit_trip_warn_icon_new = 2131232577;
	/**
	 * Highest value in the class. Since the values follow alphabetical name order inside
	 * consecutive runs, no integer is free between two neighbouring names, so a constant inserted
	 * in the middle would need later values renumbered. Any renumbering reaches compiled callers
	 * only once they are rebuilt, because these constants are inlined.
	 */
	public static final int uikit_trip_wihte_circle_background = 2131232578;
}
