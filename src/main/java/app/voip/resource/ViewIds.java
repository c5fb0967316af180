/*
 * Publishes a flat table of named int ids as public static final fields, with no methods and no
 * mutable state, for other code to look up elements by name. Fields that carry their number in the
 * declaration are compile-time constants, and the compiler copies that number into every class
 * that reads them. The rest are blank finals. Each gets its one value in the static initializer at
 * the end, which the JVM runs when the class is first initialized, before any such field can be
 * read. Both kinds draw from one numeric sequence and interleave in it, so the declarations and
 * the static block have to be read together.
 */
package app.voip.resource;

/**
 * The class is final, so no subclass can exist, and every member is static, so each field is read
 * through the class name without an instance.
 */
public final class ViewIds {

    /**
     * A field with a literal initializer like this one is a constant variable. The compiler copies
     * its number into each class that reads it, so a change here reaches those classes only when
     * they are recompiled. Unlike the blank finals below, such fields may serve as case labels in
     * a switch.
     */
    public static final int accessibility_action_clickable_span = 2131296284;

    /**
     * The thirty-two custom action ids fill 2131296288 to 2131296319 with no gap. Their numbers
     * follow the string order of the names, not the numeric suffix: _0 is 2131296288, _1 is
     * 2131296289, _10 is 2131296290, and _2 only comes at 2131296300. Adding an offset to _0
     * therefore lands on the wrong field; _0 plus 2 gives the value of _10.
     */
    public static final int accessibility_custom_action_0 = 2131296288;

    public static final int accessibility_custom_action_1 = 2131296289;

    public static final int accessibility_custom_action_10 = 2131296290;

    public static final int accessibility_custom_action_11 = 2131296291;

    public static final int accessibility_custom_action_12 = 2131296292;

    public static final int accessibility_custom_action_13 = 2131296293;

    public static final int accessibility_custom_action_14 = 2131296294;

    public static final int accessibility_custom_action_15 = 2131296295;

    public static final int accessibility_custom_action_16 = 2131296296;

    public static final int accessibility_custom_action_17 = 2131296297;

    public static final int accessibility_custom_action_18 = 2131296298;

    public static final int accessibility_custom_action_19 = 2131296299;

    public static final int accessibility_custom_action_2 = 2131296300;

    public static final int accessibility_custom_action_20 = 2131296301;

    public static final int accessibility_custom_action_21 = 2131296302;

    public static final int accessibility_custom_action_22 = 2131296303;

    public static final int accessibility_custom_action_23 = 2131296304;

    public static final int accessibility_custom_action_24 = 2131296305;

    public static final int accessibility_custom_action_25 = 2131296306;

    public static final int accessibility_custom_action_26 = 2131296307;

    public static final int accessibility_custom_action_27 = 2131296308;

    public static final int accessibility_custom_action_28 = 2131296309;

    public static final int accessibility_custom_action_29 = 2131296310;

    /**
     * _3 holds 2131296311, after the whole _20 to _29 block and just before _30 and _31. Its
     * distance from _0 is therefore 23, not 3.
     */
    public static final int accessibility_custom_action_3 = 2131296311;

    public static final int accessibility_custom_action_30 = 2131296312;

    public static final int accessibility_custom_action_31 = 2131296313;

    public static final int accessibility_custom_action_4 = 2131296314;

    public static final int accessibility_custom_action_5 = 2131296315;

    public static final int accessibility_custom_action_6 = 2131296316;

    public static final int accessibility_custom_action_7 = 2131296317;

    public static final int accessibility_custom_action_8 = 2131296318;

    public static final int accessibility_custom_action_9 = 2131296319;

    public static final int action_bar = 2131296330;

    public static final int action_bar_activity_content = 2131296331;

    public static final int action_bar_container = 2131296332;

    public static final int action_bar_root = 2131296333;

    public static final int action_bar_spinner = 2131296334;

    public static final int action_bar_subtitle = 2131296335;

    public static final int action_bar_title = 2131296336;

    public static final int action_container = 2131296338;

    public static final int action_context_bar = 2131296339;

    public static final int action_divider = 2131296340;

    public static final int action_image = 2131296341;

    public static final int action_menu_divider = 2131296342;

    public static final int action_menu_presenter = 2131296343;

    public static final int action_mode_bar = 2131296344;

    public static final int action_mode_bar_stub = 2131296345;

    public static final int action_mode_close_button = 2131296346;

    public static final int action_text = 2131296347;

    public static final int actions = 2131296348;

    public static final int activity_chooser_view_content = 2131296349;

    public static final int add = 2131296351;

    public static final int alertTitle = 2131296380;

    /**
     * asr_loading_failed_view is the first blank final. It is declared with no initializer and
     * must get exactly one value in the static block, here 2131296421; the compiler rejects the
     * class if that assignment is missing or repeated. Because it is not a constant variable, each
     * read fetches it from this class at run time. Its value can therefore change without
     * recompiling readers, but it cannot be a switch case label.
     */
    public static final int asr_loading_failed_view;

    public static final int asr_loading_view;

    public static final int asr_question_view;

    public static final int asr_question_view_content;

    /**
     * The four asr_ blank finals take values ending in 421 to 424 in the static block, and async,
     * written as a literal, follows at 2131296425. Finding which name owns a number, or whether a
     * number is already taken, means searching both the declarations and the static block.
     */
    public static final int async = 2131296425;

    public static final int auto = 2131296426;

    public static final int baseline = 2131296443;

    public static final int blocking = 2131296452;

    /**
     * btn_feed_back_submit gets 2131296489 in the static block. That places it numerically between
     * blocking (2131296452) and buttonPanel (2131296505), matching its place by name here even
     * though its value is written far below.
     */
    public static final int btn_feed_back_submit;

    public static final int buttonPanel = 2131296505;

    public static final int center = 2131296568;

    public static final int checkbox = 2131296623;

    public static final int checked = 2131296624;

    public static final int chronometer = 2131296625;

    public static final int column = 2131296680;

    public static final int column_reverse = 2131296682;

    public static final int content = 2131296783;

    public static final int contentPanel = 2131296785;

    /**
     * content_root (2131296792) and content_view (2131296796) are set in the static block, between
     * contentPanel (2131296785) and custom (2131296884). Code that branches on these two must use
     * if-else chains or a map, since only literal-initialised neighbours such as contentPanel are
     * accepted as case labels.
     */
    public static final int content_root;

    public static final int content_view;

    public static final int custom = 2131296884;

    public static final int customPanel = 2131296885;

    public static final int decor_content_parent = 2131296908;

    public static final int default_activity_button = 2131296910;

    public static final int dialog_button = 2131296931;

    public static final int dialog_layout = 2131296936;

    public static final int divide_line;

    public static final int edit_query = 2131297054;

    public static final int et_rate_suggest;

    public static final int expand_activities_button = 2131297105;

    public static final int expanded_menu = 2131297110;

    public static final int failed_retry_btn;

    public static final int fl_rate_resolve_tags;

    public static final int fl_rate_score;

    public static final int fl_rate_suggest_tags;

    public static final int fl_receive_con;

    public static final int flex_end = 2131297182;

    public static final int flex_start = 2131297183;

    public static final int forever = 2131297188;

    public static final int fragment_container_view_tag = 2131297192;

    public static final int group_divider = 2131297283;

    public static final int head_view = 2131297313;

    /**
     * The three history_ fields keep their names exactly as written, history_emtpy_view included,
     * and take consecutive values ending in 323, 324 and 325. Renaming one means changing its
     * declaration, its static-block assignment and every reader together.
     */
    public static final int history_emtpy_view;

    public static final int history_loading_failed_view;

    public static final int history_loading_view;

    public static final int home = 2131297330;

    public static final int icon = 2131297341;

    public static final int icon_group = 2131297345;

    /**
     * The eleven im_ blank finals run without a gap from im_close at 2131297358 to im_wave at
     * 2131297368. The literal field image continues the sequence at 2131297369, so these twelve
     * names form one unbroken run.
     */
    public static final int im_close;

    public static final int im_dialing_float_view;

    public static final int im_dialing_float_view_answer_icon;

    public static final int im_dialing_menu;

    public static final int im_dialing_page_hangup;

    public static final int im_hangup;

    public static final int im_incoming_content_answer;

    public static final int im_incoming_content_hangup;

    public static final int im_mute;

    public static final int im_speaker_switch;

    public static final int im_wave;

    public static final int image = 2131297369;

    public static final int info = 2131297426;

    public static final int italic = 2131297435;

    public static final int item_touch_helper_previous_elevation = 2131297447;

    /**
     * The iv_ fields do not form one block: iv_avatar is 2131297466, iv_dtmf_input_clear
     * 2131297477, iv_hide_dialing_page 2131297494 and iv_icon 2131297496. The three mute-switch
     * tip ids and the two network_poor ids then run on without a gap, with values ending in 516
     * through 520.
     */
    public static final int iv_avatar;

    public static final int iv_dtmf_input_clear;

    public static final int iv_hide_dialing_page;

    public static final int iv_icon;

    public static final int iv_mute_switch_tip_alert;

    public static final int iv_mute_switch_tip_arrow;

    public static final int iv_mute_switch_tip_close;

    public static final int iv_network_poor;

    public static final int iv_network_poor_slash;

    public static final int iv_show_order_list;

    public static final int iv_speaker_switch_tip_arrow;

    public static final int iv_transfer_to_human;

    public static final int iv_voip_page_history_clear;

    /**
     * lef_btn is used as spelled. It is a blank final set to 2131297574, while right_btn is set to
     * 2131298441.
     */
    public static final int lef_btn;

    public static final int line1 = 2131297599;

    public static final int line3 = 2131297600;

    public static final int listMode = 2131297611;

    public static final int list_item = 2131297614;

    /**
     * Every ll_ field is a blank final. ll_mute and ll_mute_switch_tip hold adjacent values ending
     * in 670 and 671, and ll_speaker_switch and ll_speaker_switch_tip hold values ending in 692
     * and 693, so each control sits next to its tip.
     */
    public static final int ll_close;

    public static final int ll_delete;

    public static final int ll_dialing_menu;

    public static final int ll_item_container;

    public static final int ll_mute;

    public static final int ll_mute_switch_tip;

    public static final int ll_speaker_switch;

    public static final int ll_speaker_switch_tip;

    public static final int load_failed_img;

    public static final int load_failed_subtitle;

    public static final int load_failed_title;

    public static final int message = 2131297897;

    public static final int multiply = 2131297986;

    public static final int none = 2131298051;

    public static final int normal = 2131298052;

    public static final int notification_background = 2131298054;

    public static final int notification_main_column = 2131298055;

    public static final int notification_main_column_container = 2131298056;

    /**
     * notification_permission_bar_container is a blank final set to 2131298057, directly after the
     * three literal notification_ fields ending in 054, 055 and 056. It is the one member of that
     * group that cannot be a switch case label.
     */
    public static final int notification_permission_bar_container;

    public static final int nowrap = 2131298066;

    public static final int number = 2131298071;

    public static final int off = 2131298074;

    public static final int on = 2131298076;

    public static final int order_view_con;

    public static final int order_view_content;

    public static final int parentPanel = 2131298131;

    public static final int progress_circular = 2131298347;

    public static final int progress_horizontal = 2131298348;

    public static final int radio = 2131298374;

    /**
     * rate_avatar is 2131298385, rate_desc 2131298387, the four dividers take values ending in 388
     * to 391, and rate_img ends in 392. The divider suffixes are single digits, so string order
     * and numeric order agree here, unlike in the custom action and tv_number groups.
     */
    public static final int rate_avatar;

    public static final int rate_desc;

    public static final int rate_divider_0;

    public static final int rate_divider_1;

    public static final int rate_divider_2;

    public static final int rate_divider_3;

    public static final int rate_img;

    public static final int rcv_history;

    public static final int right_btn;

    public static final int right_icon = 2131298444;

    public static final int right_side = 2131298446;

    /**
     * The rl_ fields are mixed. rl_asr_inner_con, rl_dtmf_key, rl_name,
     * rl_operation_button_content, rl_title_line and rl_voice_suggest_tip carry literals, and
     * every other rl_ name is a blank final. In a switch over rl_ ids, only those six may appear
     * as case labels.
     */
    public static final int rl_asr_inner_con = 2131298455;

    public static final int rl_bottom_line;

    public static final int rl_call_status;

    public static final int rl_content_info;

    public static final int rl_divider_space;

    public static final int rl_dtmf_key = 2131298471;

    public static final int rl_fragment_dialing;

    public static final int rl_hide_dtmf_input_page;

    public static final int rl_history_page_container;

    public static final int rl_mounth_info;

    public static final int rl_name = 2131298495;

    public static final int rl_operation_button_content = 2131298503;

    public static final int rl_rate_section;

    public static final int rl_show_order_list;

    public static final int rl_suggest_section;

    public static final int rl_title_line = 2131298514;

    public static final int rl_transfer_to_human;

    public static final int rl_voice_suggest_tip = 2131298521;

    public static final int root_frame_layout;

    public static final int root_view;

    public static final int row = 2131298555;

    public static final int row_reverse = 2131298557;

    public static final int screen = 2131298601;

    public static final int scrollIndicatorDown = 2131298603;

    public static final int scrollIndicatorUp = 2131298604;

    public static final int scrollView = 2131298605;

    public static final int search_badge = 2131298611;

    public static final int search_bar = 2131298612;

    public static final int search_button = 2131298613;

    public static final int search_close_btn = 2131298615;

    public static final int search_edit_frame = 2131298616;

    public static final int search_go_btn = 2131298618;

    public static final int search_mag_icon = 2131298620;

    public static final int search_plate = 2131298622;

    public static final int search_src_text = 2131298623;

    public static final int search_voice_btn = 2131298625;

    public static final int select_dialog_listview = 2131298641;

    public static final int shortcut = 2131298712;

    public static final int space_around = 2131298778;

    public static final int space_between = 2131298779;

    public static final int space_evenly = 2131298780;

    public static final int spacer = 2131298781;

    public static final int special_effects_controller_view_tag = 2131298782;

    public static final int split_action_bar = 2131298786;

    public static final int src_atop = 2131298802;

    public static final int src_in = 2131298803;

    public static final int src_over = 2131298804;

    public static final int stretch = 2131298842;

    public static final int submenuarrow = 2131298853;

    public static final int submit_area = 2131298854;

    public static final int tabMode = 2131298876;

    /**
     * The tag_ fields run from 2131298930 to 2131298943 but skip 2131298934. Counting from the
     * first tag_ field by position would give 2131298934 for the fifth, whereas
     * tag_on_apply_window_listener holds 2131298935.
     */
    public static final int tag_accessibility_actions = 2131298930;

    public static final int tag_accessibility_clickable_spans = 2131298931;

    public static final int tag_accessibility_heading = 2131298932;

    public static final int tag_accessibility_pane_title = 2131298933;

    public static final int tag_on_apply_window_listener = 2131298935;

    public static final int tag_on_receive_content_listener = 2131298936;

    public static final int tag_on_receive_content_mime_types = 2131298937;

    public static final int tag_screen_reader_focusable = 2131298938;

    public static final int tag_state_description = 2131298939;

    public static final int tag_transition_group = 2131298940;

    public static final int tag_unhandled_key_event_manager = 2131298941;

    public static final int tag_unhandled_key_listeners = 2131298942;

    public static final int tag_window_insets_animation_callback = 2131298943;

    public static final int text = 2131298954;

    public static final int text2 = 2131298955;

    public static final int textSpacerNoButtons = 2131298961;

    public static final int textSpacerNoTitle = 2131298962;

    public static final int time = 2131298992;

    /**
     * title is a blank final set to 2131298998, while titleDividerNoCustom (2131299000) and
     * title_template (2131299015) are literals. Although the three read alike, only the last two
     * can be switch case labels.
     */
    public static final int title;

    public static final int titleDividerNoCustom = 2131299000;

    public static final int title_template = 2131299015;

    public static final int topPanel = 2131299046;

    /**
     * tvContent and every tv_ field are blank finals assigned in the static block, from 2131299091
     * up to 2131299318, so none of the tv-prefixed ids can be used as a case label. The literal
     * fields text and text2 can.
     */
    public static final int tvContent;

    public static final int tv_answer;

    public static final int tv_call_network_status;

    public static final int tv_call_status;

    public static final int tv_delete;

    public static final int tv_dialing_menu;

    public static final int tv_dialing_page_call_duration;

    public static final int tv_dtmf_input;

    public static final int tv_feedback_title;

    public static final int tv_float_view_call_status;

    public static final int tv_hangup;

    public static final int tv_hide_input_page;

    public static final int tv_month_note;

    public static final int tv_mute;

    public static final int tv_mute_switch_tip_text;

    public static final int tv_name;

    /**
     * tv_number_0 to tv_number_11 fill 2131299210 to 2131299221 with no gap, again in string
     * order: _1 ends in 211, _10 in 212, _11 in 213 and _2 in 214. _9 therefore lands on
     * 2131299221 rather than 2131299219, so mapping a digit to its field has to go through the
     * names, not an offset from _0.
     */
    public static final int tv_number_0;

    public static final int tv_number_1;

    public static final int tv_number_10;

    public static final int tv_number_11;

    public static final int tv_number_2;

    public static final int tv_number_3;

    public static final int tv_number_4;

    public static final int tv_number_5;

    public static final int tv_number_6;

    public static final int tv_number_7;

    public static final int tv_number_8;

    public static final int tv_number_9;

    public static final int tv_opt_call;

    public static final int tv_opt_delete;

    public static final int tv_rate_suggest_length;

    public static final int tv_resolve_title;

    public static final int tv_show_order_list;

    public static final int tv_speaker_switch;

    public static final int tv_speaker_switch_tip_text;

    public static final int tv_sub_title;

    public static final int tv_suggest_title;

    public static final int tv_time;

    public static final int tv_title;

    public static final int tv_toastText;

    public static final int tv_transfer_to_human;

    public static final int tv_voice_suggest_tip_text;

    /**
     * uikit_comment_scroll is set to 2131299338 in the static block, one below the literal
     * unchecked at 2131299339.
     */
    public static final int uikit_comment_scroll;

    public static final int unchecked = 2131299339;

    public static final int uniform = 2131299340;

    public static final int up = 2131299344;

    public static final int view_background;

    public static final int view_header_bg;

    /**
     * The four view_tree_ fields hold consecutive literals ending in 548 to 551. view_background
     * (2131299533) and view_header_bg (2131299540) share the view_ prefix but are blank finals set
     * in the static block.
     */
    public static final int view_tree_lifecycle_owner = 2131299548;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131299549;

    public static final int view_tree_saved_state_registry_owner = 2131299550;

    public static final int view_tree_view_model_store_owner = 2131299551;

    public static final int visible_removing_fragment_view_tag = 2131299553;

    /**
     * The seven voip_incoming_float_ ids take values ending in 554 to 560 and the four voip_page_
     * ids those ending in 561 to 564. All are set in the static block and follow, without a gap,
     * the literal visible_removing_fragment_view_tag at 2131299553.
     */
    public static final int voip_incoming_float_anwser;

    public static final int voip_incoming_float_avatar;

    public static final int voip_incoming_float_container;

    public static final int voip_incoming_float_detail;

    public static final int voip_incoming_float_hangup;

    public static final int voip_incoming_float_subtitle;

    public static final int voip_incoming_float_title;

    public static final int voip_page_back;

    public static final int voip_page_header_container;

    public static final int voip_page_history_clear;

    public static final int voip_page_title;

    public static final int wrap = 2131299645;

    public static final int wrap_content = 2131299646;

    public static final int wrap_reverse = 2131299647;

    static {
        // The block runs once, when the class is initialised, and gives each blank final declared
        // above its only value. The statements run in the order written, and none reads another
        // field, so their order does not affect the results. Dropping any one of them makes the
        // class fail to compile, because a static final would stay unassigned.
        asr_loading_failed_view = 2131296421;
        asr_loading_view = 2131296422;
        asr_question_view = 2131296423;
        asr_question_view_content = 2131296424;
        btn_feed_back_submit = 2131296489;
        content_root = 2131296792;
        content_view = 2131296796;
        divide_line = 2131296958;
        et_rate_suggest = 2131297098;
        failed_retry_btn = 2131297113;
        fl_rate_resolve_tags = 2131297175;
        fl_rate_score = 2131297176;
        fl_rate_suggest_tags = 2131297177;
        fl_receive_con = 2131297178;
        history_emtpy_view = 2131297323;
        history_loading_failed_view = 2131297324;
        history_loading_view = 2131297325;
        im_close = 2131297358;
        im_dialing_float_view = 2131297359;
        im_dialing_float_view_answer_icon = 2131297360;
        im_dialing_menu = 2131297361;
        im_dialing_page_hangup = 2131297362;
        im_hangup = 2131297363;
        im_incoming_content_answer = 2131297364;
        im_incoming_content_hangup = 2131297365;
        im_mute = 2131297366;
        im_speaker_switch = 2131297367;
        im_wave = 2131297368;
        iv_avatar = 2131297466;
        iv_dtmf_input_clear = 2131297477;
        iv_hide_dialing_page = 2131297494;
        iv_icon = 2131297496;
        iv_mute_switch_tip_alert = 2131297516;
        iv_mute_switch_tip_arrow = 2131297517;
        iv_mute_switch_tip_close = 2131297518;
        iv_network_poor = 2131297519;
        iv_network_poor_slash = 2131297520;
        iv_show_order_list = 2131297538;
        iv_speaker_switch_tip_arrow = 2131297539;
        iv_transfer_to_human = 2131297547;
        iv_voip_page_history_clear = 2131297552;
        lef_btn = 2131297574;
        ll_close = 2131297639;
        ll_delete = 2131297644;
        ll_dialing_menu = 2131297647;
        ll_item_container = 2131297658;
        ll_mute = 2131297670;
        ll_mute_switch_tip = 2131297671;
        ll_speaker_switch = 2131297692;
        ll_speaker_switch_tip = 2131297693;
        load_failed_img = 2131297718;
        load_failed_subtitle = 2131297720;
        load_failed_title = 2131297721;
        notification_permission_bar_container = 2131298057;
        order_view_con = 2131298113;
        order_view_content = 2131298114;
        rate_avatar = 2131298385;
        rate_desc = 2131298387;
        rate_divider_0 = 2131298388;
        rate_divider_1 = 2131298389;
        rate_divider_2 = 2131298390;
        rate_divider_3 = 2131298391;
        rate_img = 2131298392;
        rcv_history = 2131298403;
        right_btn = 2131298441;
        rl_bottom_line = 2131298462;
        rl_call_status = 2131298464;
        rl_content_info = 2131298467;
        rl_divider_space = 2131298469;
        rl_fragment_dialing = 2131298478;
        rl_hide_dtmf_input_page = 2131298481;
        rl_history_page_container = 2131298482;
        rl_mounth_info = 2131298493;
        rl_rate_section = 2131298504;
        rl_show_order_list = 2131298510;
        rl_suggest_section = 2131298511;
        rl_transfer_to_human = 2131298518;
        root_frame_layout = 2131298548;
        root_view = 2131298549;
        title = 2131298998;
        tvContent = 2131299091;
        tv_answer = 2131299106;
        tv_call_network_status = 2131299114;
        tv_call_status = 2131299115;
        tv_delete = 2131299134;
        tv_dialing_menu = 2131299139;
        tv_dialing_page_call_duration = 2131299140;
        tv_dtmf_input = 2131299141;
        tv_feedback_title = 2131299156;
        tv_float_view_call_status = 2131299160;
        tv_hangup = 2131299165;
        tv_hide_input_page = 2131299167;
        tv_month_note = 2131299196;
        tv_mute = 2131299199;
        tv_mute_switch_tip_text = 2131299200;
        tv_name = 2131299201;
        tv_number_0 = 2131299210;
        tv_number_1 = 2131299211;
        tv_number_10 = 2131299212;
        tv_number_11 = 2131299213;
        tv_number_2 = 2131299214;
        tv_number_3 = 2131299215;
        tv_number_4 = 2131299216;
        tv_number_5 = 2131299217;
        tv_number_6 = 2131299218;
        tv_number_7 = 2131299219;
        tv_number_8 = 2131299220;
        tv_number_9 = 2131299221;
        tv_opt_call = 2131299230;
        tv_opt_delete = 2131299231;
        tv_rate_suggest_length = 2131299244;
        tv_resolve_title = 2131299249;
        tv_show_order_list = 2131299267;
        tv_speaker_switch = 2131299275;
        tv_speaker_switch_tip_text = 2131299276;
        tv_sub_title = 2131299284;
        tv_suggest_title = 2131299286;
        tv_time = 2131299290;
        tv_title = 2131299295;
        tv_toastText = 2131299296;
        tv_transfer_to_human = 2131299298;
        tv_voice_suggest_tip_text = 2131299318;
        uikit_comment_scroll = 2131299338;
        view_background = 2131299533;
        view_header_bg = 2131299540;
        // voip_incoming_float_anwser must be read under exactly this spelling, which the
        // declaration and this assignment share.
        voip_incoming_float_anwser = 2131299554;
        voip_incoming_float_avatar = 2131299555;
        voip_incoming_float_container = 2131299556;
        voip_incoming_float_detail = 2131299557;
        voip_incoming_float_hangup = 2131299558;
        voip_incoming_float_subtitle = 2131299559;
        voip_incoming_float_title = 2131299560;
        voip_page_back = 2131299561;
        voip_page_header_container = 2131299562;
        voip_page_history_clear = 2131299563;
        voip_page_title = 2131299564;
    }
}
