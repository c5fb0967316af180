/*
 * Gives the app's string resources integer ids, one public static final int per string, for other
 * code to pass wherever a string resource id is expected. The class has no methods and no instance
 * state, and its only run-time work is the static initializer at the end. Most fields get their
 * value inline and are therefore compile-time constants that the compiler copies into every class
 * that reads them. A smaller set are blank finals that the static initializer fills, so they are
 * read from this class at run time. Both kinds share one mostly ascending run of values, declared
 * roughly in name order.
 */
package app.ui.res;

/**
 * string资源
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class StringIds {

    // Because this field is given a literal, it is a constant variable under the Java language
    // rules, like every field initialized the same way here. Each class that reads it gets the
    // number copied in when that class is compiled. A changed value here reaches a caller only
    // after the caller is recompiled, and until then a stale caller keeps passing the old id.
    // Every value must stay within int range: 2131820544 is 15663103 below Integer.MAX_VALUE
    // (2147483647), and the largest value in the class, 2131826891, is still 15656756 below it.
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    // The nine modifier-key label ids from alt through sym run consecutively from 2131820552 to
    // 2131820560, in the same alphabetical order as their names. The class offers no lookup from a
    // key to its id, so code that labels a key has to refer to the matching field by name.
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
    // The value jumps from 2131820570 on the previous field to 2131820605 here, a step of 35. An
    // id only has to be a distinct int. No code in this class iterates over a numeric range or
    // assumes neighbouring names have neighbouring values, so gaps like this affect nothing.
    public static final int alert_description = 2131820605;
    public static final int androidx_startup = 2131820606;
    public static final int app_name = 2131820607;
    public static final int appbar_scrolling_view_behavior = 2131820608;
    public static final int bottom_sheet_behavior = 2131820610;
    public static final int bottomsheet_action_collapse = 2131820611;
    public static final int bottomsheet_action_expand = 2131820612;
    public static final int bottomsheet_action_expand_halfway = 2131820613;
    public static final int bottomsheet_drag_handle_clicked = 2131820614;
    public static final int bottomsheet_drag_handle_content_description = 2131820615;
    // Many callkit_ ids come in two forms, a plain one and one with key_voip_ in the name, and the
    // two are separate numbers. For example, callkit_call_failed is 2131820616 and
    // callkit_key_voip_call_failed is 2131820624, a difference of 8. Passing one where the other
    // is expected looks up a different resource, so which form a caller uses has to be chosen by
    // name.
    public static final int callkit_call_failed = 2131820616;
    public static final int callkit_call_no_answer = 2131820617;
    public static final int callkit_call_phone_permission_denied = 2131820618;
    public static final int callkit_callee_busy = 2131820619;
    public static final int callkit_callee_offline = 2131820620;
    public static final int callkit_callee_reject = 2131820621;
    public static final int callkit_im_voip_endcall2 = 2131820622;
    public static final int callkit_key_im_voip_endcall2 = 2131820623;
    public static final int callkit_key_voip_call_failed = 2131820624;
    public static final int callkit_key_voip_call_no_answer = 2131820625;
    public static final int callkit_key_voip_call_phone_permission_denied = 2131820626;
    public static final int callkit_key_voip_callee_busy = 2131820627;
    public static final int callkit_key_voip_callee_offline = 2131820628;
    public static final int callkit_key_voip_callee_reject = 2131820629;
    public static final int callkit_key_voip_microphone_script = 2131820630;
    public static final int callkit_key_voip_microphone_title = 2131820631;
    public static final int callkit_key_voip_network_error_cancel = 2131820632;
    public static final int callkit_key_voip_please_insert_sim = 2131820633;
    public static final int callkit_key_voip_suspension_allow = 2131820634;
    public static final int callkit_key_voip_suspension_later = 2131820635;
    public static final int callkit_key_voip_there_cancel = 2131820636;
    public static final int callkit_key_voip_there_hangup = 2131820637;
    public static final int callkit_key_voip_usemicandphone = 2131820638;
    public static final int callkit_key_voip_user_cancel = 2131820639;
    public static final int callkit_need_audio_permission = 2131820640;
    public static final int callkit_network_error_cancel = 2131820641;
    public static final int callkit_please_insert_sim = 2131820642;
    public static final int callkit_there_cancel = 2131820643;
    public static final int callkit_there_hangup = 2131820644;
    public static final int callkit_user_cancel = 2131820645;
    public static final int callkit_voip_microphone_script = 2131820646;
    public static final int callkit_voip_microphone_title = 2131820647;
    public static final int callkit_voip_suspension_allow = 2131820648;
    public static final int callkit_voip_suspension_later = 2131820649;
    // The bare cancel id is one of several cancel ids in this class, alongside crop_image_cancel,
    // mtrl_picker_cancel, mtrl_timepicker_cancel and share_sdk_cancel. Each has its own value.
    // Replacing one with another changes which resource is fetched, even where the texts may read
    // the same.
    public static final int cancel = 2131820650;
    // The catalyst_ ids run without a break from 2131820652 to 2131820677, which is 26 values for
    // the 26 fields in this group. They are declared in the same order as their values.
    public static final int catalyst_change_bundle_location = 2131820652;
    public static final int catalyst_copy_button = 2131820653;
    public static final int catalyst_debug_connecting = 2131820654;
    public static final int catalyst_debug_error = 2131820655;
    public static final int catalyst_debug_open = 2131820656;
    public static final int catalyst_debug_open_disabled = 2131820657;
    public static final int catalyst_dev_menu_header = 2131820658;
    public static final int catalyst_dev_menu_sub_header = 2131820659;
    public static final int catalyst_dismiss_button = 2131820660;
    public static final int catalyst_heap_capture = 2131820661;
    public static final int catalyst_hot_reloading = 2131820662;
    public static final int catalyst_hot_reloading_auto_disable = 2131820663;
    public static final int catalyst_hot_reloading_auto_enable = 2131820664;
    public static final int catalyst_hot_reloading_stop = 2131820665;
    public static final int catalyst_inspector_toggle = 2131820666;
    public static final int catalyst_loading_from_url = 2131820667;
    public static final int catalyst_open_debugger_error = 2131820668;
    public static final int catalyst_perf_monitor = 2131820669;
    public static final int catalyst_perf_monitor_stop = 2131820670;
    public static final int catalyst_reload = 2131820671;
    public static final int catalyst_reload_button = 2131820672;
    public static final int catalyst_reload_error = 2131820673;
    public static final int catalyst_report_button = 2131820674;
    public static final int catalyst_sample_profiler_toggle = 2131820675;
    public static final int catalyst_settings = 2131820676;
    public static final int catalyst_settings_title = 2131820677;
    public static final int cdgk = 2131820678;
    public static final int cdgmd = 2131820679;
    // Three character_counter ids sit at 2131820680, 2131820681 and 2131820682. The pattern entry
    // is a separate id from the two content descriptions, so code that formats a counter and code
    // that announces it refer to different fields.
    public static final int character_counter_content_description = 2131820680;
    public static final int character_counter_overflowed_content_description = 2131820681;
    public static final int character_counter_pattern = 2131820682;


    public static final int clear_text_end_icon_content_description = 2131820684;


    public static final int combobox_description = 2131820687;
    public static final int commom_error_net_unconnect = 2131820688;
    // This is a blank final with no value at its declaration. The static block at the end assigns
    // it 2131820689, which sits between its neighbours 2131820688 and 2131820690. Because it is
    // not a constant variable, it cannot appear as a switch case label or as an annotation element
    // value. Every read goes through this class at run time, and the first such read triggers the
    // class's static initializer if it has not yet run.
    public static final int commom_error_net_unconnect_title;
    public static final int commom_error_no_result = 2131820690;
    public static final int commom_list_dial_text3 = 2131820691;
    public static final int commom_list_loading_error = 2131820692;
    public static final int commom_list_loading_retry = 2131820693;
    public static final int commom_list_loading_retry02 = 2131820694;
    public static final int commom_list_loading_retry03 = 2131820695;
    public static final int commom_loading_error02 = 2131820696;
    public static final int commom_loading_prompt = 2131820697;
    public static final int common_g_access_string = 2131820698;
    public static final int common_google_play_services_unknown_issue = 2131820699;
    public static final int common_loading_tips = 2131820700;
    public static final int communication_name = 2131820701;


    public static final int crn_list_footer_end = 2131820704;
    public static final int crn_list_footer_loading = 2131820705;
    public static final int crn_list_footer_normal = 2131820706;
    public static final int crn_listview_header_hint_normal = 2131820707;
    public static final int crn_listview_header_hint_release = 2131820708;
    public static final int crn_listview_header_last_time = 2131820709;
    public static final int crn_listview_loading = 2131820710;
    public static final int crn_nomore_loading = 2131820711;
    public static final int crn_refresh_done = 2131820712;
    public static final int crn_refreshing = 2131820713;
    // These seven relative-time ids are declared alphabetically (day, hour, just, minute, month,
    // seconds, year), not by interval length. Their values, 2131820714 to 2131820720, follow the
    // same alphabetical order. Code that picks a phrase from an elapsed time has to map the
    // interval to the right field itself, because the numeric order does not match the order of
    // durations.
    public static final int crn_text_day_ago = 2131820714;
    public static final int crn_text_hour_ago = 2131820715;
    public static final int crn_text_just = 2131820716;
    public static final int crn_text_minute_ago = 2131820717;
    public static final int crn_text_month_ago = 2131820718;
    public static final int crn_text_seconds_ago = 2131820719;
    public static final int crn_text_year_ago = 2131820720;
    // The crop_image_ group mixes both kinds of field. crop_image_cancel (2131820721) and
    // crop_image_save (2131820725) are inline constants. The other three crop ids shown here, plus
    // crop_image_saving_image, are assigned 2131820722 to 2131820724 and 2131820726 in the static
    // block. A switch over these ids could therefore use only cancel and save as case labels. The
    // others would need if/else comparisons.
    public static final int crop_image_cancel = 2131820721;
    public static final int crop_image_no_storage_card;
    public static final int crop_image_not_enough_space;
    public static final int crop_image_preparing_card;
    public static final int crop_image_save = 2131820725;
    public static final int crop_image_saving_image;
    public static final int databaselib_name = 2131820727;




    public static final int des_detail = 2131820751;
    public static final int dev_tools_name = 2131820752;
    public static final int devtools_webdav_get_ip_failed = 2131820753;
    public static final int devtools_webdav_start = 2131820754;
    public static final int devtools_webdav_start_failed = 2131820755;
    public static final int devtools_webdav_started = 2131820756;
    public static final int devtools_webdav_wifi_unavailable = 2131820757;
    // Three dialog button label ids, 2131820758 to 2131820760. dialog_rigth_btn is spelled as it
    // stands, and every reference must use that exact spelling because Java resolves fields by
    // exact name.
    public static final int dialog_left_btn = 2131820758;
    public static final int dialog_rigth_btn = 2131820759;
    public static final int dialog_single_btn = 2131820760;


    public static final int emoticon_keyboard_send = 2131820762;
    public static final int emoticon_keyboard_write_a_review = 2131820763;
    public static final int error_a11y_label = 2131820764;
    public static final int error_icon_content_description = 2131820765;
    public static final int exposed_dropdown_menu_content_description = 2131820766;
    public static final int fab_transformation_scrim_behavior = 2131820767;
    public static final int fab_transformation_sheet_behavior = 2131820768;
    // Four filebrowser menu ids from 2131820769 to 2131820772, one for each menu action named in
    // the field names. They are plain inline constants, so a menu handler could use them directly
    // as switch case labels.
    public static final int filebrowser_menu_copy = 2131820769;
    public static final int filebrowser_menu_del = 2131820770;
    public static final int filebrowser_menu_mail = 2131820771;
    public static final int filebrowser_menu_zip = 2131820772;
    public static final int filter_btn_title = 2131820773;


    public static final int header_description = 2131820779;
    public static final int hello = 2131820780;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820781;
    public static final int history_count = 2131820782;
    public static final int history_header_loose = 2131820783;
    public static final int history_header_normal = 2131820784;
    public static final int history_notlogin_hint = 2131820785;
    public static final int history_refresh = 2131820786;




    public static final int hms_apk_not_installed_hints = 2131820789;
    public static final int hms_bindfaildlg_message = 2131820790;
    public static final int hms_bindfaildlg_title = 2131820791;


    public static final int hms_confirm = 2131820796;




    public static final int hms_is_spoof = 2131820806;






    public static final int hms_spoof_hints = 2131820811;






    // This is a blank final next to an inline constant. The static block assigns it 2131820816,
    // one below hotel_map_navigate at 2131820817. Code that reads only hotel_map_navigate gets a
    // copied constant and does not need this class to be initialized. Reading this field does.
    public static final int hotel_map_get_position_failed;
    public static final int hotel_map_navigate = 2131820817;
    public static final int httplib_name = 2131820818;
    public static final int icon_content_description = 2131820819;


    public static final int image_description = 2131820821;
    // Nine image editor ids, from add_picture_address through text, take the consecutive values
    // 2131820822 to 2131820830.
    public static final int image_edit_add_picture_address = 2131820822;
    public static final int image_edit_clip = 2131820823;
    public static final int image_edit_doodle = 2131820824;
    public static final int image_edit_filter = 2131820825;
    public static final int image_edit_last_step = 2131820826;
    public static final int image_edit_mosaic = 2131820827;
    public static final int image_edit_reset = 2131820828;
    public static final int image_edit_rotate = 2131820829;
    public static final int image_edit_text = 2131820830;
    public static final int imagebutton_description = 2131820831;


    // The value jumps from 2131820831 on imagebutton_description to 2131821326 here, a step of
    // 495. Lookups work field by field, so the size of the step does not matter.
    public static final int item_view_role_description = 2131821326;


    // This id, 2131821327, is a different number from tpyrcne_yek (2131826674) further down. The
    // two names are two separate resources, and nothing links one to the other.
    public static final int iv_tpyrcne_yek = 2131821327;









    // From here to key_datetime_ymdhmse_short_m_short_e_meridiem, every key_datetime_ field is a
    // separate inline id, with _full, _short and _meridiem variants of one pattern each getting
    // their own number. For example, key_datetime_d_full is 2131822048 and key_datetime_d_short is
    // 2131822051. The gap between a full and a short form is not fixed: it is 3 here, but 2
    // between de_full (2131822054) and de_short (2131822056).
    public static final int key_datetime_d_full = 2131822048;










    public static final int key_datetime_d_short = 2131822051;


    public static final int key_datetime_de_full = 2131822054;









    public static final int key_datetime_de_short = 2131822056;


    public static final int key_datetime_e_full = 2131822058;









    public static final int key_datetime_e_short = 2131822061;


    // Each format with a time part has a _meridiem twin. ehm_full is 2131822064 and
    // ehm_full_meridiem is 2131822066. In every such pair in this class the twin is exactly two
    // above its partner, but that is only how the numbers fall, and nothing enforces it. Code that
    // switches between the two should name the field rather than add 2.
    public static final int key_datetime_ehm_full = 2131822064;







    public static final int key_datetime_ehm_full_meridiem = 2131822066;












    public static final int key_datetime_ehm_short = 2131822068;







    public static final int key_datetime_ehm_short_meridiem = 2131822070;

















    public static final int key_datetime_ehms_full = 2131822072;

















    public static final int key_datetime_ehms_full_meridiem = 2131822074;
















    public static final int key_datetime_ehms_short = 2131822076;

















    public static final int key_datetime_ehms_short_meridiem = 2131822078;
















    // key_datetime_hm (2131822080) and key_datetime_hm_meridiem (2131822082) are the pair to
    // choose between for an hour-and-minute time. key_datetime_hms (2131822086) and
    // key_datetime_hms_meridiem (2131822088) are the same choice with seconds added.
    public static final int key_datetime_hm = 2131822080;





    public static final int key_datetime_hm_meridiem = 2131822082;
























    public static final int key_datetime_hms = 2131822086;























    public static final int key_datetime_hms_meridiem = 2131822088;
























    // key_datetime_m_full is 2131822094 and key_datetime_m_short is 2131822097, a gap of 3.
    // md_full and md_short follow at 2131822100 and 2131822103, again 3 apart.
    public static final int key_datetime_m_full = 2131822094;


















    public static final int key_datetime_m_short = 2131822097;


















    public static final int key_datetime_md_full = 2131822100;
















    public static final int key_datetime_md_short = 2131822103;
















    // The four mde fields cover every pairing of the two full/short parts in their names, at
    // 2131822106, 2131822108, 2131822110 and 2131822112. A caller that picks the month form and
    // the weekday form independently has to map all four combinations to fields. No id can be
    // computed from the two choices.
    public static final int key_datetime_mde_full_m_full_e = 2131822106;














    public static final int key_datetime_mde_full_m_short_e = 2131822108;














    public static final int key_datetime_mde_short_m_full_e = 2131822110;














    public static final int key_datetime_mde_short_m_short_e = 2131822112;














    // The mdhm group has four fields: full, full_meridiem, short and short_meridiem, at
    // 2131822114, 2131822116, 2131822118 and 2131822120.
    public static final int key_datetime_mdhm_full = 2131822114;





    public static final int key_datetime_mdhm_full_meridiem = 2131822116;

























    public static final int key_datetime_mdhm_short = 2131822118;





    public static final int key_datetime_mdhm_short_meridiem = 2131822120;

























    // This mdhme pair, 2131822122 and its _meridiem twin at 2131822124, is followed by the
    // short_m_short_e pair at 2131822127 and 2131822129. Only these two pairings of the full/short
    // parts are declared for mdhme, so code mapping format choices to ids must not expect the
    // mixed combinations here.
    public static final int key_datetime_mdhme_full_m_full_e = 2131822122;








    public static final int key_datetime_mdhme_full_m_full_e_meridiem = 2131822124;

















    public static final int key_datetime_mdhme_short_m_short_e = 2131822127;








    public static final int key_datetime_mdhme_short_m_short_e_meridiem = 2131822129;

















    // The mdhms group repeats the full, full_meridiem, short and short_meridiem layout at
    // 2131822132, 2131822134, 2131822136 and 2131822138.
    public static final int key_datetime_mdhms_full = 2131822132;
























    public static final int key_datetime_mdhms_full_meridiem = 2131822134;






























    public static final int key_datetime_mdhms_short = 2131822136;
























    public static final int key_datetime_mdhms_short_meridiem = 2131822138;






























    // key_datetime_y at 2131822140 starts the fields whose patterns begin with y. They mirror the
    // month-first groups above, with their own values: ym, ymd, ymde, ymdhm, ymdhme, ymdhms and
    // ymdhmse.
    public static final int key_datetime_y = 2131822140;


















    // key_datetime_ym_full is 2131822143 and key_datetime_ym_short is 2131822146. ymd_full and
    // ymd_short follow at 2131822149 and 2131822152, each pair 3 apart.
    public static final int key_datetime_ym_full = 2131822143;
















    public static final int key_datetime_ym_short = 2131822146;
















    public static final int key_datetime_ymd_full = 2131822149;
















    public static final int key_datetime_ymd_short = 2131822152;
















    // Unlike mdhme, all four ymde full/short pairings are declared, at 2131822155, 2131822157,
    // 2131822159 and 2131822161.
    public static final int key_datetime_ymde_full_m_full_e = 2131822155;
















    public static final int key_datetime_ymde_full_m_short_e = 2131822157;
















    public static final int key_datetime_ymde_short_m_full_e = 2131822159;
















    public static final int key_datetime_ymde_short_m_short_e = 2131822161;
















    // ymdhm_full and ymdhm_short each have a _meridiem twin: 2131822163/2131822165 and
    // 2131822167/2131822169.
    public static final int key_datetime_ymdhm_full = 2131822163;





    public static final int key_datetime_ymdhm_full_meridiem = 2131822165;
























    public static final int key_datetime_ymdhm_short = 2131822167;





    public static final int key_datetime_ymdhm_short_meridiem = 2131822169;
























    // All four ymdhme full/short pairings are declared, each with a _meridiem twin, which makes
    // eight fields from 2131822171 to 2131822186. A caller choosing month form, weekday form and
    // clock style has eight distinct ids to pick from.
    public static final int key_datetime_ymdhme_full_m_full_e = 2131822171;








    public static final int key_datetime_ymdhme_full_m_full_e_meridiem = 2131822173;
















    public static final int key_datetime_ymdhme_full_m_short_e = 2131822175;








    public static final int key_datetime_ymdhme_full_m_short_e_meridiem = 2131822177;


















    public static final int key_datetime_ymdhme_short_m_full_e = 2131822180;








    public static final int key_datetime_ymdhme_short_m_full_e_meridiem = 2131822182;
















    public static final int key_datetime_ymdhme_short_m_short_e = 2131822184;








    public static final int key_datetime_ymdhme_short_m_short_e_meridiem = 2131822186;
















    // The ymdhms group uses the full, full_meridiem, short and short_meridiem layout at
    // 2131822189, 2131822191, 2131822193 and 2131822195.
    public static final int key_datetime_ymdhms_full = 2131822189;
























    public static final int key_datetime_ymdhms_full_meridiem = 2131822191;






























    public static final int key_datetime_ymdhms_short = 2131822193;
























    public static final int key_datetime_ymdhms_short_meridiem = 2131822195;






























    // The ymdhmse group is the largest format group: four full/short pairings, each with a
    // _meridiem twin, giving eight ids from 2131822197 to 2131822212.
    public static final int key_datetime_ymdhmse_full_m_full_e = 2131822197;








    public static final int key_datetime_ymdhmse_full_m_full_e_meridiem = 2131822199;
























    public static final int key_datetime_ymdhmse_full_m_short_e = 2131822201;








    public static final int key_datetime_ymdhmse_full_m_short_e_meridiem = 2131822203;


















    public static final int key_datetime_ymdhmse_short_m_full_e = 2131822206;








    public static final int key_datetime_ymdhmse_short_m_full_e_meridiem = 2131822208;
















    public static final int key_datetime_ymdhmse_short_m_short_e = 2131822210;








    public static final int key_datetime_ymdhmse_short_m_short_e_meridiem = 2131822212;


















    // Three map-name ids take the consecutive values 2131823066, 2131823067 and 2131823068. Each
    // is a separate inline constant, so code choosing a map by name needs its own mapping to the
    // right field.
    public static final int key_hotel_map_baidu_name = 2131823066;
    public static final int key_hotel_map_gaode_name = 2131823067;
    public static final int key_hotel_map_google_name = 2131823068;
    // The value jumps from 2131823068 to 2131826442 here, a step of 3374. As elsewhere, only
    // distinctness matters.
    public static final int link_description = 2131826442;


    public static final int load_error_call = 2131826443;
    public static final int load_fail = 2131826444;
    // This blank final is assigned 2131826445 in the static block, between load_fail (2131826444)
    // and m3_exceed_max_badge_text_suffix (2131826446). It cannot be used as a case label
    // alongside those inline neighbours.
    public static final int location_loading;
    // The 16 m3_ ids are consecutive, from 2131826446 to 2131826461. Some of them name typeface
    // and motion easing entries, but in this class each is only an int. What the resource holds is
    // resolved wherever the id is looked up.
    public static final int m3_exceed_max_badge_text_suffix = 2131826446;
    public static final int m3_ref_typeface_brand_medium = 2131826447;
    public static final int m3_ref_typeface_brand_regular = 2131826448;
    public static final int m3_ref_typeface_plain_medium = 2131826449;
    public static final int m3_ref_typeface_plain_regular = 2131826450;
    public static final int m3_sys_motion_easing_emphasized = 2131826451;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131826452;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131826453;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131826454;
    public static final int m3_sys_motion_easing_legacy = 2131826455;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131826456;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131826457;
    public static final int m3_sys_motion_easing_linear = 2131826458;
    public static final int m3_sys_motion_easing_standard = 2131826459;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131826460;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131826461;
    public static final int map_navigation_not_support_tip = 2131826462;
    public static final int map_poi_not_support_tip = 2131826463;
    // The 22 material_ ids run from 2131826464 to 2131826485 without a break, covering clock,
    // slider, motion easing and time picker entries.
    public static final int material_clock_display_divider = 2131826464;
    public static final int material_clock_toggle_content_description = 2131826465;
    public static final int material_hour_24h_suffix = 2131826466;
    public static final int material_hour_selection = 2131826467;
    public static final int material_hour_suffix = 2131826468;
    public static final int material_minute_selection = 2131826469;
    public static final int material_minute_suffix = 2131826470;
    public static final int material_motion_easing_accelerated = 2131826471;
    public static final int material_motion_easing_decelerated = 2131826472;
    public static final int material_motion_easing_emphasized = 2131826473;
    public static final int material_motion_easing_linear = 2131826474;
    public static final int material_motion_easing_standard = 2131826475;
    public static final int material_slider_range_end = 2131826476;
    public static final int material_slider_range_start = 2131826477;
    public static final int material_slider_value = 2131826478;
    // material_timepicker_am (2131826479) and material_timepicker_pm (2131826483) are not
    // adjacent, because the hour, minute and clock-mode ids sit between them in alphabetical
    // order.
    public static final int material_timepicker_am = 2131826479;
    public static final int material_timepicker_clock_mode_description = 2131826480;
    public static final int material_timepicker_hour = 2131826481;
    public static final int material_timepicker_minute = 2131826482;
    public static final int material_timepicker_pm = 2131826483;
    public static final int material_timepicker_select_time = 2131826484;
    public static final int material_timepicker_text_input_mode_description = 2131826485;
    public static final int menu_description = 2131826486;


    // menu_login and menu_order are blank finals, assigned 2131826487 and 2131826488 in the static
    // block. They fall between menu_description (2131826486) and menubar_description (2131826489),
    // which are inline constants.
    public static final int menu_login;
    public static final int menu_order;
    public static final int menubar_description = 2131826489;
    public static final int menuitem_description = 2131826490;
    // The 62 mtrl_ ids are consecutive, from 2131826491 to 2131826552. They include checkbox and
    // switch path names, badge text, date picker and time picker entries.
    public static final int mtrl_badge_numberless_content_description = 2131826491;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131826492;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131826493;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131826494;
    public static final int mtrl_checkbox_button_icon_path_name = 2131826495;
    public static final int mtrl_checkbox_button_path_checked = 2131826496;
    public static final int mtrl_checkbox_button_path_group_name = 2131826497;
    public static final int mtrl_checkbox_button_path_name = 2131826498;
    public static final int mtrl_checkbox_button_path_unchecked = 2131826499;
    public static final int mtrl_checkbox_state_description_checked = 2131826500;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131826501;
    public static final int mtrl_checkbox_state_description_unchecked = 2131826502;
    public static final int mtrl_chip_close_icon_content_description = 2131826503;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131826504;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131826505;
    public static final int mtrl_picker_a11y_next_month = 2131826506;
    public static final int mtrl_picker_a11y_prev_month = 2131826507;
    public static final int mtrl_picker_announce_current_range_selection = 2131826508;
    public static final int mtrl_picker_announce_current_selection = 2131826509;
    public static final int mtrl_picker_announce_current_selection_none = 2131826510;
    public static final int mtrl_picker_cancel = 2131826511;
    public static final int mtrl_picker_confirm = 2131826512;
    public static final int mtrl_picker_date_header_selected = 2131826513;
    public static final int mtrl_picker_date_header_title = 2131826514;
    public static final int mtrl_picker_date_header_unselected = 2131826515;
    public static final int mtrl_picker_day_of_week_column_header = 2131826516;
    public static final int mtrl_picker_end_date_description = 2131826517;
    public static final int mtrl_picker_invalid_format = 2131826518;
    public static final int mtrl_picker_invalid_format_example = 2131826519;
    public static final int mtrl_picker_invalid_format_use = 2131826520;
    public static final int mtrl_picker_invalid_range = 2131826521;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131826522;
    public static final int mtrl_picker_navigate_to_year_description = 2131826523;
    public static final int mtrl_picker_out_of_range = 2131826524;
    public static final int mtrl_picker_range_header_only_end_selected = 2131826525;
    public static final int mtrl_picker_range_header_only_start_selected = 2131826526;
    public static final int mtrl_picker_range_header_selected = 2131826527;
    public static final int mtrl_picker_range_header_title = 2131826528;
    public static final int mtrl_picker_range_header_unselected = 2131826529;
    public static final int mtrl_picker_save = 2131826530;
    public static final int mtrl_picker_start_date_description = 2131826531;
    public static final int mtrl_picker_text_input_date_hint = 2131826532;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131826533;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131826534;
    public static final int mtrl_picker_text_input_day_abbr = 2131826535;
    public static final int mtrl_picker_text_input_month_abbr = 2131826536;
    public static final int mtrl_picker_text_input_year_abbr = 2131826537;
    public static final int mtrl_picker_today_description = 2131826538;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131826539;
    public static final int mtrl_picker_toggle_to_day_selection = 2131826540;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131826541;
    public static final int mtrl_picker_toggle_to_year_selection = 2131826542;
    public static final int mtrl_switch_thumb_group_name = 2131826543;
    public static final int mtrl_switch_thumb_path_checked = 2131826544;
    public static final int mtrl_switch_thumb_path_morphing = 2131826545;
    public static final int mtrl_switch_thumb_path_name = 2131826546;
    public static final int mtrl_switch_thumb_path_pressed = 2131826547;
    public static final int mtrl_switch_thumb_path_unchecked = 2131826548;
    public static final int mtrl_switch_track_decoration_path = 2131826549;
    public static final int mtrl_switch_track_path = 2131826550;
    public static final int mtrl_timepicker_cancel = 2131826551;
    public static final int mtrl_timepicker_confirm = 2131826552;
    public static final int mul_video_editor_music_player_widget_music_name_default = 2131826553;
    public static final int mul_video_editor_music_player_widget_music_selected_title = 2131826554;
    public static final int mul_video_editor_music_player_widget_music_selected_title2 = 2131826555;
    public static final int mul_video_editor_music_player_widget_music_selected_title_duration = 2131826556;
    public static final int mul_video_editor_music_player_widget_music_selected_title_equals = 2131826557;
    public static final int myctrip_tip_logining = 2131826558;


    public static final int no_google_map_tip = 2131826565;
    public static final int no_location_alert_title = 2131826566;
    public static final int no_location_alert_title_no_permission = 2131826567;
    public static final int no_location_no_wifi_alert_message = 2131826568;
    public static final int no_location_with_wifi_alert_message = 2131826569;
    public static final int no_location_with_wifi_alert_message_no_permission = 2131826570;
    public static final int no_map_tip = 2131826571;
    public static final int no_network_dialog_content = 2131826572;
    public static final int no_network_dialog_title = 2131826573;
    public static final int no_wifi_with_low_location_precision_alert_message = 2131826574;
    public static final int no_wifi_with_low_location_precision_alert_title = 2131826575;
    // The ok id, 2131826576, is separate from mtrl_picker_confirm, mtrl_timepicker_confirm and
    // hms_confirm. Each confirm-style label is looked up by its own number.
    public static final int ok = 2131826576;
    public static final int origin_image_download_finish = 2131826577;
    public static final int origin_image_file_size = 2131826578;
    public static final int password_toggle_content_description = 2131826579;
    public static final int path_password_eye = 2131826580;
    public static final int path_password_eye_mask_strike_through = 2131826581;
    public static final int path_password_eye_mask_visible = 2131826582;
    public static final int path_password_strike_through = 2131826583;
    public static final int progressbar_description = 2131826584;


    // The pull_to_refresh ids form two sets of three, pull, refreshing and release. The
    // from_bottom set takes 2131826587 to 2131826589 and the plain set takes 2131826590 to
    // 2131826592. A list that refreshes from both ends needs both sets.
    public static final int pull_to_refresh_from_bottom_pull_label = 2131826587;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131826588;
    public static final int pull_to_refresh_from_bottom_release_label = 2131826589;
    public static final int pull_to_refresh_pull_label = 2131826590;
    public static final int pull_to_refresh_refreshing_label = 2131826591;
    public static final int pull_to_refresh_release_label = 2131826592;
    public static final int push_cat_body = 2131826593;
    public static final int push_cat_head = 2131826594;
    public static final int radiogroup_description = 2131826595;


    public static final int rn_tab_description = 2131826596;


    public static final int scrollbar_description = 2131826597;


    public static final int search_menu_title = 2131826599;
    public static final int searchbar_scrolling_view_behavior = 2131826600;
    public static final int searchview_clear_text_content_description = 2131826601;
    public static final int searchview_navigation_content_description = 2131826602;
    public static final int serverpush_lib_name = 2131826603;
    public static final int setting = 2131826604;
    public static final int share_cancel_info_button_text = 2131826605;


    public static final int share_more_info_button_text = 2131826607;
    // The 30 share_sdk_ ids run consecutively from 2131826608 to 2131826637.
    // share_sdk_cancel_info_button_text and share_sdk_more_info_button_text differ from the
    // similarly named share_cancel_info_button_text and share_more_info_button_text declared just
    // above.
    public static final int share_sdk_app_name = 2131826608;
    public static final int share_sdk_cancel = 2131826609;
    public static final int share_sdk_cancel_info_button_text = 2131826610;
    public static final int share_sdk_connect_fail = 2131826611;
    public static final int share_sdk_copy = 2131826612;
    public static final int share_sdk_copy_fail_hint = 2131826613;
    public static final int share_sdk_copy_success_hint = 2131826614;
    public static final int share_sdk_email = 2131826615;
    public static final int share_sdk_failure = 2131826616;
    public static final int share_sdk_finish = 2131826617;
    public static final int share_sdk_im = 2131826618;
    public static final int share_sdk_image_where = 2131826619;
    public static final int share_sdk_images = 2131826620;
    public static final int share_sdk_more_im = 2131826621;
    public static final int share_sdk_more_info_button_text = 2131826622;
    public static final int share_sdk_none = 2131826623;
    public static final int share_sdk_param_error = 2131826624;
    public static final int share_sdk_qq = 2131826625;
    public static final int share_sdk_qzone = 2131826626;
    public static final int share_sdk_save_photo = 2131826627;
    public static final int share_sdk_select_enail_send = 2131826628;
    public static final int share_sdk_sina = 2131826629;
    public static final int share_sdk_sms = 2131826630;
    public static final int share_sdk_success = 2131826631;
    public static final int share_sdk_tencent = 2131826632;
    public static final int share_sdk_wb_supergroup = 2131826633;
    public static final int share_sdk_wechat = 2131826634;
    public static final int share_sdk_wechat_friend = 2131826635;
    public static final int share_sdk_weixin_friend_line_not_support_tip = 2131826636;
    public static final int share_sdk_where = 2131826637;
    public static final int shark_version = 2131826638;
    public static final int showboard_know = 2131826639;
    public static final int side_sheet_accessibility_pane_title = 2131826640;
    public static final int side_sheet_behavior = 2131826641;
    // Of the eleven side_tool_box_ fields, nine are blank finals assigned in the static block.
    // Only side_tool_box_more (2131826647) and side_tool_box_product_all (2131826649) are inline
    // constants. The static block fills in the values on either side of them, so the group still
    // forms one run from 2131826642 to 2131826652.
    public static final int side_tool_box_customer_service;
    public static final int side_tool_box_delete_fail;


    public static final int side_tool_box_feedback;
    public static final int side_tool_box_home;
    public static final int side_tool_box_message;
    public static final int side_tool_box_more = 2131826647;
    public static final int side_tool_box_order;
    public static final int side_tool_box_product_all = 2131826649;
    public static final int side_tool_box_share;
    public static final int side_tool_box_tab_collect;
    public static final int side_tool_box_tab_history;
    public static final int spinbutton_description = 2131826653;
    // Seven state_*_description ids take the consecutive values 2131826655 to 2131826661.
    public static final int state_busy_description = 2131826655;
    public static final int state_collapsed_description = 2131826656;
    public static final int state_expanded_description = 2131826657;
    public static final int state_mixed_description = 2131826658;
    public static final int state_off_description = 2131826659;
    public static final int state_on_description = 2131826660;
    public static final int state_unselected_description = 2131826661;
    public static final int status_bar_notification_info_overflow = 2131826662;


    public static final int summary_description = 2131826664;


    // switch_capital_off and switch_capital_on (2131826665, 2131826666) are separate from
    // abc_capital_off and abc_capital_on (2131820550, 2131820551) near the top.
    public static final int switch_capital_off = 2131826665;
    public static final int switch_capital_on = 2131826666;
    public static final int system_set_title = 2131826669;


    public static final int tablist_description = 2131826670;
    public static final int timer_description = 2131826672;
    public static final int toolbar_description = 2131826673;
    // tpyrcne_yek is 2131826674 and is separate from iv_tpyrcne_yek at 2131821327.
    public static final int tpyrcne_yek = 2131826674;
    public static final int triptoolname = 2131826675;


    // As in the callkit_ group, most uikit_ labels have a plain form and a uikit_key_ form with
    // different values. For example, uikit_answer is 2131826692 and uikit_key_voip_answer is
    // 2131826732, which are 40 apart. The name chosen decides which resource is fetched.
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
    public static final int uikit_key_voip_answer = 2131826732;
    public static final int uikit_key_voip_button_keypad = 2131826733;
    public static final int uikit_key_voip_button_mute = 2131826734;
    public static final int uikit_key_voip_button_speaker = 2131826735;
    public static final int uikit_key_voip_call_busy = 2131826736;
    // Here the declaration order and the value order differ. call_feed_back_submit is 2131826738
    // but is declared before call_timeout at 2131826737. Nothing in the class relies on fields
    // being declared in ascending value order.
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
    // The ten digit ids are consecutive. uikit_number_d equals 2131826797 + d for d from 0 to 9,
    // so digit 7 gives 2131826804, which matches uikit_number_7. Code that computes a digit's id
    // this way depends on that spacing, which nothing in this class enforces. Naming each field
    // avoids the dependency.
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
    // Each uikit_voip_eaa_voice_ id has a uikit_key_voip_eaa_voice_ counterpart 72 lower. For
    // example, uikit_voip_eaa_voice_back is 2131826812 and uikit_key_voip_eaa_voice_back is
    // 2131826740.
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
    public static final int uikit_voip_suspension_allow = 2131826849;
    public static final int uikit_voip_suspension_later = 2131826850;
    public static final int uikit_voip_was_calling = 2131826851;
    public static final int uikit_voip_will_be_interrupt_when_back = 2131826852;


    // Four vacant_state ids, 2131826881 to 2131826884, with error_text and error_text_v2 as
    // separate entries.
    public static final int vacant_state_error_text = 2131826881;
    public static final int vacant_state_error_text_v2 = 2131826882;
    public static final int vacant_state_nonetwork_text = 2131826883;
    public static final int vacant_state_noresult_text = 2131826884;


    public static final int vertify_failed = 2131826885;


    // yes_i_know (2131826890) and yes_i_konw (2131826891) are two distinct ids. The second is a
    // blank final assigned in the static block, so the two cannot be treated as one resource.
    public static final int yes_i_know = 2131826890;
    public static final int yes_i_konw;

    // assigned at class init, so these ids are not compile-time constants
    static {
        // The 19 assignments here cover every blank final declared above, and each is assigned
        // exactly once. The compiler's definite-assignment check fails the build if a blank final
        // is left unassigned or assigned twice. No assignment reads another field, so their order
        // within the block has no effect.
        commom_error_net_unconnect_title = 2131820689;
        crop_image_no_storage_card = 2131820722;
        crop_image_not_enough_space = 2131820723;
        crop_image_preparing_card = 2131820724;
        crop_image_saving_image = 2131820726;
        hotel_map_get_position_failed = 2131820816;
        location_loading = 2131826445;
        menu_login = 2131826487;
        menu_order = 2131826488;
        // These nine assignments fill the side_tool_box_ blank finals. Their values interleave
        // with the two inline constants above: 2131826646 for message, then 2131826647 for more,
        // then 2131826648 for order.
        side_tool_box_customer_service = 2131826642;
        side_tool_box_delete_fail = 2131826643;
        side_tool_box_feedback = 2131826644;
        side_tool_box_home = 2131826645;
        side_tool_box_message = 2131826646;
        side_tool_box_order = 2131826648;
        side_tool_box_share = 2131826650;
        side_tool_box_tab_collect = 2131826651;
        side_tool_box_tab_history = 2131826652;
        // This is the last and largest value in the class, 2131826891. Once the block finishes,
        // class initialization is complete, and any thread that then reads these fields sees the
        // assigned values.
        yes_i_konw = 2131826891;
    }
}
