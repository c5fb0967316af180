/*
 * Gives each name in this set a fixed int value, as public static final fields of one final class,
 * so other code can refer to an entry by name and not by number. Each field is a compile-time
 * constant, so the Java compiler copies its value into every class that reads it. A changed value
 * therefore reaches those classes only after they are recompiled. The class holds no state and no
 * methods, and no two fields share a value.
 */
package app.voip.resource;

/**
 * Final, so no subclass can add or shadow fields; it declares no constructor, so only the implicit
 * default one exists.
 */
public final class UiKitStringIds {
    /**
     * The first block runs in steps of one from 2131820544 here to 2131820570 at
     * abc_toolbar_collapse_description, which is 27 consecutive values for 27 fields.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The values jump here: 2131826599 is 6029 above abc_toolbar_collapse_description, and the
     * next field is 63 higher again, so the numbering is not one continuous range and no id can be
     * found by offsetting from one in another block.
     */
    public static final int search_menu_title = 2131826599;
    public static final int status_bar_notification_info_overflow = 2131826662;
    /**
     * From this field to the end of the class the values form one unbroken run from 2131826689 to
     * 2131826852, 164 values for 164 fields, with one adjacent pair declared out of numeric order
     * further down.
     */
    public static final int uikit_VoIP_tip_Ctrip_F = 2131826689;
    public static final int uikit_VoIP_tip_Speaker = 2131826690;
    public static final int uikit_VoIP_tip_toagent = 2131826691;
    public static final int uikit_answer = 2131826692;
    public static final int uikit_call_finished = 2131826693;
    public static final int uikit_call_interrupted = 2131826694;
    public static final int uikit_call_refused = 2131826695;
    public static final int uikit_call_timeout = 2131826696;
    public static final int uikit_ctrip_customer_name = 2131826697;
    public static final int uikit_dialing_menu = 2131826698;
    public static final int uikit_feedback_appreciate = 2131826699;
    public static final int uikit_feedback_resolve_tag = 2131826700;
    public static final int uikit_feedback_resolve_title = 2131826701;
    public static final int uikit_feedback_solving_tag = 2131826702;
    public static final int uikit_feedback_suggest_hint = 2131826703;
    public static final int uikit_feedback_suggest_title = 2131826704;
    public static final int uikit_feedback_title = 2131826705;
    public static final int uikit_feedback_unsolved_tag = 2131826706;
    public static final int uikit_hangup = 2131826707;
    /**
     * The uikit_im_voip_ fields run consecutively from 2131826708 to 2131826717, and each has a
     * uikit_key_im_voip_ field of the same suffix exactly 14 higher, for example agent at
     * 2131826708 and 2131826722.
     */
    public static final int uikit_im_voip_agent = 2131826708;
    public static final int uikit_im_voip_hide = 2131826709;
    public static final int uikit_im_voip_keepinapp_all = 2131826710;
    public static final int uikit_im_voip_order = 2131826711;
    public static final int uikit_im_voip_other_order = 2131826712;
    public static final int uikit_im_voip_poornetwork = 2131826713;
    public static final int uikit_im_voip_robot = 2131826714;
    public static final int uikit_im_voip_suspension_script = 2131826715;
    public static final int uikit_im_voip_suspension_title = 2131826716;
    public static final int uikit_im_voip_suspension_wait = 2131826717;
    public static final int uikit_incall_invite_title = 2131826718;
    /**
     * Many uikit_key_ fields mirror a plain uikit_ name with a different value, for example
     * 2131826719 here against 2131826689 for uikit_VoIP_tip_Ctrip_F, 30 apart, so the two names of
     * a pair are never interchangeable.
     */
    public static final int uikit_key_VoIP_tip_Ctrip_F = 2131826719;
    public static final int uikit_key_VoIP_tip_Speaker = 2131826720;
    public static final int uikit_key_VoIP_tip_toagent = 2131826721;
    public static final int uikit_key_im_voip_agent = 2131826722;
    public static final int uikit_key_im_voip_hide = 2131826723;
    public static final int uikit_key_im_voip_keepinapp_all = 2131826724;
    public static final int uikit_key_im_voip_order = 2131826725;
    public static final int uikit_key_im_voip_other_order = 2131826726;
    public static final int uikit_key_im_voip_poornetwork = 2131826727;
    public static final int uikit_key_im_voip_robot = 2131826728;
    public static final int uikit_key_im_voip_suspension_script = 2131826729;
    public static final int uikit_key_im_voip_suspension_title = 2131826730;
    public static final int uikit_key_im_voip_suspension_wait = 2131826731;
    /**
     * uikit_key_voip_answer holds 2131826732 and uikit_answer holds 2131826692, so the two are
     * distinct constants despite their similar names.
     */
    public static final int uikit_key_voip_answer = 2131826732;
    public static final int uikit_key_voip_button_keypad = 2131826733;
    public static final int uikit_key_voip_button_mute = 2131826734;
    public static final int uikit_key_voip_button_speaker = 2131826735;
    public static final int uikit_key_voip_call_busy = 2131826736;
    /**
     * This field and the next are declared out of numeric order: call_feed_back_submit holds
     * 2131826738 and call_timeout holds 2131826737, so declaration order does not follow value
     * order here, and nothing can rely on it doing so.
     */
    public static final int uikit_key_voip_call_feed_back_submit = 2131826738;
    public static final int uikit_key_voip_call_timeout = 2131826737;
    public static final int uikit_key_voip_callquality_toast = 2131826739;
    public static final int uikit_key_voip_eaa_voice_back = 2131826740;
    public static final int uikit_key_voip_eaa_voice_button_listen = 2131826741;
    public static final int uikit_key_voip_eaa_voice_button_operation = 2131826742;
    public static final int uikit_key_voip_eaa_voice_call_notice = 2131826743;
    public static final int uikit_key_voip_eaa_voice_callrecord_delete = 2131826744;
    public static final int uikit_key_voip_eaa_voice_floating_close = 2131826745;
    public static final int uikit_key_voip_eaa_voice_miniz = 2131826746;
    public static final int uikit_key_voip_eaa_voice_mute_off = 2131826747;
    public static final int uikit_key_voip_eaa_voice_mute_on = 2131826748;
    public static final int uikit_key_voip_eaa_voice_phone_hangup = 2131826749;
    public static final int uikit_key_voip_eaa_voice_phoning = 2131826750;
    public static final int uikit_key_voip_eaa_voice_speaker_off = 2131826751;
    public static final int uikit_key_voip_eaa_voice_speaker_on = 2131826752;
    /**
     * The uikit_key_voip_feedback_ fields, 2131826753 to 2131826759, are each 53 above the
     * uikit_feedback_ field of the same suffix, for example resolve_tag at 2131826700 and
     * 2131826753.
     */
    public static final int uikit_key_voip_feedback_resolve_tag = 2131826753;
    public static final int uikit_key_voip_feedback_resolve_title = 2131826754;
    public static final int uikit_key_voip_feedback_solving_tag = 2131826755;
    public static final int uikit_key_voip_feedback_suggest_hint = 2131826756;
    public static final int uikit_key_voip_feedback_suggest_title = 2131826757;
    public static final int uikit_key_voip_feedback_title = 2131826758;
    public static final int uikit_key_voip_feedback_unsolved_tag = 2131826759;
    public static final int uikit_key_voip_hang_up = 2131826760;
    public static final int uikit_key_voip_incall_invite_title = 2131826761;
    public static final int uikit_key_voip_label_connecting = 2131826762;
    public static final int uikit_key_voip_label_earphoneUnplugin = 2131826763;
    public static final int uikit_key_voip_no_speaker = 2131826764;
    public static final int uikit_key_voip_notice_cutoff = 2131826765;
    public static final int uikit_key_voip_notice_ontheline = 2131826766;
    /**
     * The uikit_key_voip_record_ fields, 2131826767 to 2131826788, are each 60 below the
     * uikit_voip_record_ field of the same suffix, for example record_called at 2131826767 and
     * 2131826827.
     */
    public static final int uikit_key_voip_record_called = 2131826767;
    public static final int uikit_key_voip_record_calltitle = 2131826768;
    public static final int uikit_key_voip_record_calltitle1 = 2131826769;
    public static final int uikit_key_voip_record_callus = 2131826770;
    public static final int uikit_key_voip_record_clear = 2131826771;
    public static final int uikit_key_voip_record_date = 2131826772;
    public static final int uikit_key_voip_record_loading_fail = 2131826773;
    public static final int uikit_key_voip_record_loading_fail_asr_subtitle = 2131826774;
    public static final int uikit_key_voip_record_loading_retry = 2131826775;
    public static final int uikit_key_voip_record_missedcall = 2131826776;
    public static final int uikit_key_voip_record_month_note = 2131826777;
    public static final int uikit_key_voip_record_mute_notes = 2131826778;
    public static final int uikit_key_voip_record_notes = 2131826779;
    public static final int uikit_key_voip_record_notes_call = 2131826780;
    public static final int uikit_key_voip_record_notes_cancel = 2131826781;
    public static final int uikit_key_voip_record_notes_decline = 2131826782;
    public static final int uikit_key_voip_record_notes_delete = 2131826783;
    public static final int uikit_key_voip_record_notes_information = 2131826784;
    public static final int uikit_key_voip_record_notes_man = 2131826785;
    public static final int uikit_key_voip_record_notes_text = 2131826786;
    public static final int uikit_key_voip_record_notes_title = 2131826787;
    public static final int uikit_key_voip_record_title = 2131826788;
    public static final int uikit_key_voip_state_call_finished = 2131826789;
    public static final int uikit_key_voip_state_call_interrupted = 2131826790;
    public static final int uikit_key_voip_state_calling = 2131826791;
    public static final int uikit_key_voip_suspension_allow = 2131826792;
    public static final int uikit_key_voip_suspension_later = 2131826793;
    public static final int uikit_key_voip_title_customerService = 2131826794;
    public static final int uikit_key_voip_transfer_to_human = 2131826795;
    public static final int uikit_mute = 2131826796;
    /**
     * The ten digit fields are consecutive, so for a digit d from 0 to 9 the value is 2131826797 +
     * d; for d = 7 that gives 2131826804, which is uikit_number_7.
     */
    public static final int uikit_number_0 = 2131826797;
    public static final int uikit_number_1 = 2131826798;
    public static final int uikit_number_2 = 2131826799;
    public static final int uikit_number_3 = 2131826800;
    public static final int uikit_number_4 = 2131826801;
    public static final int uikit_number_5 = 2131826802;
    public static final int uikit_number_6 = 2131826803;
    public static final int uikit_number_7 = 2131826804;
    public static final int uikit_number_8 = 2131826805;
    public static final int uikit_number_9 = 2131826806;
    public static final int uikit_play_sound_by_phone_when_head_set_off = 2131826807;
    public static final int uikit_speaker_switch = 2131826808;
    public static final int uikit_transfer_to_human = 2131826809;
    public static final int uikit_try_calling = 2131826810;
    public static final int uikit_try_connecting = 2131826811;
    /**
     * The uikit_voip_eaa_voice_ fields, 2131826812 to 2131826824, are each 72 above their
     * uikit_key_voip_eaa_voice_ counterparts, for example back at 2131826740 and 2131826812, and
     * speaker_on at 2131826752 and 2131826824.
     */
    public static final int uikit_voip_eaa_voice_back = 2131826812;
    public static final int uikit_voip_eaa_voice_button_listen = 2131826813;
    public static final int uikit_voip_eaa_voice_button_operation = 2131826814;
    public static final int uikit_voip_eaa_voice_call_notice = 2131826815;
    public static final int uikit_voip_eaa_voice_callrecord_delete = 2131826816;
    public static final int uikit_voip_eaa_voice_floating_close = 2131826817;
    public static final int uikit_voip_eaa_voice_miniz = 2131826818;
    public static final int uikit_voip_eaa_voice_mute_off = 2131826819;
    public static final int uikit_voip_eaa_voice_mute_on = 2131826820;
    public static final int uikit_voip_eaa_voice_phone_hangup = 2131826821;
    public static final int uikit_voip_eaa_voice_phoning = 2131826822;
    public static final int uikit_voip_eaa_voice_speaker_off = 2131826823;
    public static final int uikit_voip_eaa_voice_speaker_on = 2131826824;
    /**
     * The key-prefixed name for this entry adds call_ to the name:
     * uikit_key_voip_call_feed_back_submit holds 2131826738, 87 below this field's 2131826825.
     */
    public static final int uikit_voip_feed_back_submit = 2131826825;
    public static final int uikit_voip_no_speaker = 2131826826;
    public static final int uikit_voip_record_called = 2131826827;
    public static final int uikit_voip_record_calltitle = 2131826828;
    public static final int uikit_voip_record_calltitle1 = 2131826829;
    public static final int uikit_voip_record_callus = 2131826830;
    public static final int uikit_voip_record_clear = 2131826831;
    public static final int uikit_voip_record_date = 2131826832;
    public static final int uikit_voip_record_loading_fail = 2131826833;
    public static final int uikit_voip_record_loading_fail_asr_subtitle = 2131826834;
    public static final int uikit_voip_record_loading_retry = 2131826835;
    public static final int uikit_voip_record_missedcall = 2131826836;
    public static final int uikit_voip_record_month_note = 2131826837;
    public static final int uikit_voip_record_mute_notes = 2131826838;
    public static final int uikit_voip_record_notes = 2131826839;
    public static final int uikit_voip_record_notes_call = 2131826840;
    public static final int uikit_voip_record_notes_cancel = 2131826841;
    public static final int uikit_voip_record_notes_decline = 2131826842;
    public static final int uikit_voip_record_notes_delete = 2131826843;
    public static final int uikit_voip_record_notes_information = 2131826844;
    public static final int uikit_voip_record_notes_man = 2131826845;
    public static final int uikit_voip_record_notes_text = 2131826846;
    public static final int uikit_voip_record_notes_title = 2131826847;
    public static final int uikit_voip_record_title = 2131826848;
    /**
     * The suspension_allow and suspension_later pair sits 57 above its uikit_key_voip_ pair,
     * 2131826792 and 2131826793.
     */
    public static final int uikit_voip_suspension_allow = 2131826849;
    public static final int uikit_voip_suspension_later = 2131826850;
    public static final int uikit_voip_was_calling = 2131826851;
    /**
     * This last field closes the run at 2131826852, so any value added to the class has to differ
     * from every value above to keep no two fields sharing a value.
     */
    public static final int uikit_voip_will_be_interrupt_when_back = 2131826852;
}
