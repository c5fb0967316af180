/*
 * Maps the kit's resource names onto the ids in the app's generated R class, split into six nested
 * groups: view ids, layouts, strings, drawables, mipmaps and dimensions. Each constant copies
 * exactly one R field when its nested class is initialized, or is inlined at compile time if that
 * R field is itself a constant. The nested classes have the same lower-case names as R's own
 * groups, so a call site reads ResourceIds.layout.x where it would otherwise read R.layout.x. Only
 * R and these fields are involved: no state, no methods, no required call order.
 */
package com.ctrip.implus.kit;

import com.preference.driver.R;

/** Resource ids of the IM kit, read from the generated R. */
public final class ResourceIds {

    /**
     * View ids, the kind passed to findViewById. Like every group here, entries run in name order,
     * so a new one belongs in its sorted place. The numbers are assigned by the Android build and
     * can differ between builds, so code should rely on the names and never keep the values across
     * builds.
     */
    public static final class id {
        /**
         * Each line pairs a name here with the same name under R.id. Renaming the view id in XML
         * breaks the build on this line rather than at each call site.
         */
        public static final int avatar_layout = R.id.avatar_layout;
        public static final int calendar_list = R.id.calendar_list;
        public static final int calendar_month_title = R.id.calendar_month_title;
        public static final int calendar_week_title_view = R.id.calendar_week_title_view;
        /**
         * The chat_ entries are grouped by message kind (bullet, emoji, image, location, message,
         * mix, text). Each prefix is one kind of chat item whose views share that naming.
         */
        public static final int chat_bullet_msg_content = R.id.chat_bullet_msg_content;
        public static final int chat_bullet_msg_time = R.id.chat_bullet_msg_time;
        public static final int chat_content_layout = R.id.chat_content_layout;
        public static final int chat_emoji_img = R.id.chat_emoji_img;
        public static final int chat_image = R.id.chat_image;
        public static final int chat_location_address = R.id.chat_location_address;
        public static final int chat_location_image = R.id.chat_location_image;
        public static final int chat_message_image = R.id.chat_message_image;
        public static final int chat_message_miximage = R.id.chat_message_miximage;
        public static final int chat_message_status = R.id.chat_message_status;
        public static final int chat_message_status_progress = R.id.chat_message_status_progress;
        public static final int chat_mix_msg_desc = R.id.chat_mix_msg_desc;
        public static final int chat_mix_msg_title = R.id.chat_mix_msg_title;
        public static final int chat_read = R.id.chat_read;
        public static final int chat_text = R.id.chat_text;
        public static final int chat_title = R.id.chat_title;
        public static final int content = R.id.content;
        public static final int file_layout = R.id.file_layout;
        public static final int file_name = R.id.file_name;
        public static final int file_size = R.id.file_size;
        public static final int file_type_img = R.id.file_type_img;
        public static final int file_uploading = R.id.file_uploading;
        /**
         * This name keeps the id_ prefix from R. Like any name here it must match the R field
         * character for character.
         */
        public static final int id_recorder_anim = R.id.id_recorder_anim;
        /**
         * Listed as a view id like the rest. The shown code only copies it from R.id and gives it
         * no other role.
         */
        public static final int implus_message_tag = R.id.implus_message_tag;
        public static final int iv_agent_state = R.id.iv_agent_state;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_bad = R.id.iv_bad;
        public static final int iv_check_state = R.id.iv_check_state;
        public static final int iv_close_calendar = R.id.iv_close_calendar;
        public static final int iv_delete_work_time = R.id.iv_delete_work_time;
        public static final int iv_failed_warn = R.id.iv_failed_warn;
        public static final int iv_good = R.id.iv_good;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_star = R.id.iv_star;
        public static final int ll_head = R.id.ll_head;
        public static final int ll_item_view = R.id.ll_item_view;
        public static final int ll_translate = R.id.ll_translate;
        public static final int ll_translate_tip = R.id.ll_translate_tip;
        public static final int ll_work_status_container = R.id.ll_work_status_container;
        /**
         * Entries mix prefixes such as iv_, ll_, rl_, tv_ and view_, which follow the XML ids
         * exactly. Because of this the prefix cannot be used to find an entry's group; use the
         * nested class instead.
         */
        public static final int loading_status = R.id.loading_status;
        public static final int notices_content_layout = R.id.notices_content_layout;
        public static final int order_date = R.id.order_date;
        public static final int order_id = R.id.order_id;
        public static final int order_img = R.id.order_img;
        public static final int order_layout = R.id.order_layout;
        public static final int order_price = R.id.order_price;
        public static final int order_status = R.id.order_status;
        public static final int order_title = R.id.order_title;
        public static final int order_type_bu = R.id.order_type_bu;
        public static final int order_type_img = R.id.order_type_img;
        public static final int read_status = R.id.read_status;
        public static final int recorder_length = R.id.recorder_length;
        public static final int recorder_time = R.id.recorder_time;
        public static final int rl_item_view = R.id.rl_item_view;
        public static final int rl_translate_result = R.id.rl_translate_result;
        /**
         * Five score levels, from very_bad to very_good, plus score_item_img. The same five levels
         * reappear as drawables below, each with a _selected variant.
         */
        public static final int score_bad_img = R.id.score_bad_img;
        public static final int score_general_img = R.id.score_general_img;
        public static final int score_good_img = R.id.score_good_img;
        public static final int score_item_img = R.id.score_item_img;
        public static final int score_very_bad_img = R.id.score_very_bad_img;
        public static final int score_very_good_img = R.id.score_very_good_img;
        public static final int seekbar_bullet = R.id.seekbar_bullet;
        /**
         * The capital B comes from the XML id as written. Changing case here alone would point at
         * a field that R does not have.
         */
        public static final int translate_progressBar = R.id.translate_progressBar;
        public static final int tv_agent_tag = R.id.tv_agent_tag;
        public static final int tv_comment_title = R.id.tv_comment_title;
        public static final int tv_complete_calendar = R.id.tv_complete_calendar;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_last_msg = R.id.tv_last_msg;
        public static final int tv_message_time = R.id.tv_message_time;
        public static final int tv_msg_time = R.id.tv_msg_time;
        public static final int tv_prompt_content = R.id.tv_prompt_content;
        public static final int tv_prompt_title = R.id.tv_prompt_title;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_server_type = R.id.tv_server_type;
        public static final int tv_show_all = R.id.tv_show_all;
        public static final int tv_show_star = R.id.tv_show_star;
        public static final int tv_source = R.id.tv_source;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_translate_result = R.id.tv_translate_result;
        public static final int tv_translate_tip = R.id.tv_translate_tip;
        public static final int tv_unread_msg_count = R.id.tv_unread_msg_count;
        public static final int tv_username = R.id.tv_username;
        public static final int tv_work_status = R.id.tv_work_status;
        /**
         * The _a and _b suffixes are two separate ids in R. Both must exist in the layout that
         * declares them, or the build fails.
         */
        public static final int tv_work_time_section_a = R.id.tv_work_time_section_a;
        public static final int tv_work_time_section_b = R.id.tv_work_time_section_b;
        public static final int tv_work_time_week = R.id.tv_work_time_week;
        public static final int view_calendar_title = R.id.view_calendar_title;
    }

    /**
     * Layout resource ids, the kind LayoutInflater.inflate takes. Most chat item layouts come as
     * _left and _right pairs, so adding a message kind usually means adding both.
     */
    public static final class layout {
        /**
         * This and the next four are not recycle_item_ layouts. They sort ahead of that prefix,
         * which keeps name order.
         */
        public static final int implus_calendar_month_title_layout = R.layout.implus_calendar_month_title_layout;
        public static final int implus_chat_item_relative_qa = R.layout.implus_chat_item_relative_qa;
        public static final int implus_common_calendar_layout = R.layout.implus_common_calendar_layout;
        public static final int implus_grid_item_group_member = R.layout.implus_grid_item_group_member;
        public static final int implus_layout_group_con_header = R.layout.implus_layout_group_con_header;
        /**
         * From here the recycle_item_chat_ entries list each message kind once per side (audio,
         * base, bullet, card, emoji, file, image, location, order, text). Kinds with a single
         * layout, such as comment, loading, notices, prompt, system and time, have no _left or
         * _right suffix.
         */
        public static final int implus_recycle_item_chat_audio_left = R.layout.implus_recycle_item_chat_audio_left;
        public static final int implus_recycle_item_chat_audio_right = R.layout.implus_recycle_item_chat_audio_right;
        public static final int implus_recycle_item_chat_base_left = R.layout.implus_recycle_item_chat_base_left;
        public static final int implus_recycle_item_chat_base_right = R.layout.implus_recycle_item_chat_base_right;
        public static final int implus_recycle_item_chat_bullet_left = R.layout.implus_recycle_item_chat_bullet_left;
        public static final int implus_recycle_item_chat_bullet_right = R.layout.implus_recycle_item_chat_bullet_right;
        public static final int implus_recycle_item_chat_card_left = R.layout.implus_recycle_item_chat_card_left;
        public static final int implus_recycle_item_chat_card_right = R.layout.implus_recycle_item_chat_card_right;
        public static final int implus_recycle_item_chat_comment = R.layout.implus_recycle_item_chat_comment;
        public static final int implus_recycle_item_chat_emoji_left = R.layout.implus_recycle_item_chat_emoji_left;
        public static final int implus_recycle_item_chat_emoji_right = R.layout.implus_recycle_item_chat_emoji_right;
        public static final int implus_recycle_item_chat_file_left = R.layout.implus_recycle_item_chat_file_left;
        public static final int implus_recycle_item_chat_file_right = R.layout.implus_recycle_item_chat_file_right;
        public static final int implus_recycle_item_chat_image_left = R.layout.implus_recycle_item_chat_image_left;
        public static final int implus_recycle_item_chat_image_right = R.layout.implus_recycle_item_chat_image_right;
        /**
         * One of the chat layouts with no side variant.
         */
        public static final int implus_recycle_item_chat_loading = R.layout.implus_recycle_item_chat_loading;
        public static final int implus_recycle_item_chat_location_left = R.layout.implus_recycle_item_chat_location_left;
        public static final int implus_recycle_item_chat_location_right = R.layout.implus_recycle_item_chat_location_right;
        public static final int implus_recycle_item_chat_notices = R.layout.implus_recycle_item_chat_notices;
        public static final int implus_recycle_item_chat_order_left = R.layout.implus_recycle_item_chat_order_left;
        public static final int implus_recycle_item_chat_order_right = R.layout.implus_recycle_item_chat_order_right;
        public static final int implus_recycle_item_chat_prompt = R.layout.implus_recycle_item_chat_prompt;
        public static final int implus_recycle_item_chat_system = R.layout.implus_recycle_item_chat_system;
        public static final int implus_recycle_item_chat_text_left = R.layout.implus_recycle_item_chat_text_left;
        public static final int implus_recycle_item_chat_text_right = R.layout.implus_recycle_item_chat_text_right;
        public static final int implus_recycle_item_chat_time = R.layout.implus_recycle_item_chat_time;
        /**
         * The remaining recycle_item_ layouts drop the chat_ segment. They sort after every
         * recycle_item_chat_ entry because 'q' and later letters follow 'c'.
         */
        public static final int implus_recycle_item_qa_message = R.layout.implus_recycle_item_qa_message;
        public static final int implus_recycle_item_reply = R.layout.implus_recycle_item_reply;
        public static final int implus_recycle_item_score = R.layout.implus_recycle_item_score;
        public static final int implus_recycle_item_score_tag = R.layout.implus_recycle_item_score_tag;
        public static final int implus_recycle_item_search_result = R.layout.implus_recycle_item_search_result;
        public static final int implus_recycle_item_server_type = R.layout.implus_recycle_item_server_type;
        public static final int implus_recycle_item_work_time = R.layout.implus_recycle_item_work_time;
    }

    /**
     * String resource ids, the kind Context.getString takes. This is the one group whose names
     * differ from R's.
     */
    public static final class string {
        /**
         * The field is named implus_customer_service, but the R field it reads is
         * key_implus_customer_service. Every entry in this group drops the key_ prefix the same
         * way, so a lookup by name in R must add key_ back.
         */
        public static final int implus_customer_service = R.string.key_implus_customer_service;
        public static final int implus_delete = R.string.key_implus_delete;
        public static final int implus_invite = R.string.key_implus_invite;
        public static final int implus_main_customer_service = R.string.key_implus_main_customer_service;
        /**
         * The translate_ strings and implus_translating go with the translate views listed under
         * id. implus_translating sorts last because "translati" follows "translate".
         */
        public static final int implus_translate_failed = R.string.key_implus_translate_failed;
        public static final int implus_translate_feedback_thanks = R.string.key_implus_translate_feedback_thanks;
        public static final int implus_translate_no_result = R.string.key_implus_translate_no_result;
        public static final int implus_translating = R.string.key_implus_translating;
    }

    /**
     * Drawable resource ids, the kind View.setBackgroundResource or ImageView.setImageResource
     * takes. Several come as a base image plus a _selected twin.
     */
    public static final class drawable {
        /**
         * Names ending in _new are their own R fields. They do not pair with any entry that lacks
         * the suffix.
         */
        public static final int implus_bg_system_notify_avatar_new = R.drawable.implus_bg_system_notify_avatar_new;
        public static final int implus_chat_bg_bullet_seek_dot_new = R.drawable.implus_chat_bg_bullet_seek_dot_new;
        /**
         * play_other and play_self, like voice_anim_other and voice_anim_self further down, are
         * pairs split by the same two suffixes. A new variant of one usually needs the other.
         */
        public static final int implus_chat_play_other = R.drawable.implus_chat_play_other;
        public static final int implus_chat_play_self = R.drawable.implus_chat_play_self;
        public static final int implus_delete_member_icon = R.drawable.implus_delete_member_icon;
        public static final int implus_file_message_excel = R.drawable.implus_file_message_excel;
        public static final int implus_file_message_pdf = R.drawable.implus_file_message_pdf;
        public static final int implus_file_message_word = R.drawable.implus_file_message_word;
        public static final int implus_head_button_shape = R.drawable.implus_head_button_shape;
        public static final int implus_head_button_shape_selected = R.drawable.implus_head_button_shape_selected;
        /**
         * Pause and play icons, listed one after the other.
         */
        public static final int implus_ic_pause = R.drawable.implus_ic_pause;
        public static final int implus_ic_play = R.drawable.implus_ic_play;
        public static final int implus_ic_select = R.drawable.implus_ic_select;
        /**
         * The bad and good icons come in _normal and _selected pairs. The icon_score_ set below
         * uses a plain name plus _selected instead, so the two naming schemes are not
         * interchangeable.
         */
        public static final int implus_icon_bad_normal = R.drawable.implus_icon_bad_normal;
        public static final int implus_icon_bad_selected = R.drawable.implus_icon_bad_selected;
        public static final int implus_icon_good_normal = R.drawable.implus_icon_good_normal;
        public static final int implus_icon_good_selected = R.drawable.implus_icon_good_selected;
        /**
         * Five score icons, each directly followed by its _selected twin. Their levels match the
         * score_*_img view ids above one to one.
         */
        public static final int implus_icon_score_bad = R.drawable.implus_icon_score_bad;
        public static final int implus_icon_score_bad_selected = R.drawable.implus_icon_score_bad_selected;
        public static final int implus_icon_score_general = R.drawable.implus_icon_score_general;
        public static final int implus_icon_score_general_selected = R.drawable.implus_icon_score_general_selected;
        public static final int implus_icon_score_good = R.drawable.implus_icon_score_good;
        public static final int implus_icon_score_good_selected = R.drawable.implus_icon_score_good_selected;
        public static final int implus_icon_score_very_bad = R.drawable.implus_icon_score_very_bad;
        public static final int implus_icon_score_very_bad_selected = R.drawable.implus_icon_score_very_bad_selected;
        public static final int implus_icon_score_very_good = R.drawable.implus_icon_score_very_good;
        public static final int implus_icon_score_very_good_selected = R.drawable.implus_icon_score_very_good_selected;
        /**
         * The names from here to the end sort after icon_: image_, invite_, select_, shape_ and
         * voice_.
         */
        public static final int implus_image_default = R.drawable.implus_image_default;
        public static final int implus_invite_member_icon = R.drawable.implus_invite_member_icon;
        /**
         * select_none and select_not_allow sort by their sixth letter, 'n' before 't'.
         */
        public static final int implus_select_none = R.drawable.implus_select_none;
        public static final int implus_select_not_allow = R.drawable.implus_select_not_allow;
        public static final int implus_shape_round_rect = R.drawable.implus_shape_round_rect;
        public static final int implus_shape_round_rect_owner = R.drawable.implus_shape_round_rect_owner;
        public static final int implus_voice_anim_other = R.drawable.implus_voice_anim_other;
        public static final int implus_voice_anim_self = R.drawable.implus_voice_anim_self;
    }

    /**
     * Mipmap resource ids, looked up with the same calls as drawables. Android keeps this folder
     * separate from drawables when packaging.
     */
    public static final class mipmap {
        /**
         * Three default avatars, for agent, customer and robot, all sharing the
         * implus_common_default_ prefix.
         */
        public static final int implus_common_default_agent_avatar = R.mipmap.implus_common_default_agent_avatar;
        public static final int implus_common_default_customer_avatar = R.mipmap.implus_common_default_customer_avatar;
        public static final int implus_common_default_robot_avatar = R.mipmap.implus_common_default_robot_avatar;
        /**
         * Four agent state icons: busy, idle, leave and off_work. Their order here is name order,
         * not any order of states.
         */
        public static final int implus_icon_agent_state_busy = R.mipmap.implus_icon_agent_state_busy;
        public static final int implus_icon_agent_state_idle = R.mipmap.implus_icon_agent_state_idle;
        public static final int implus_icon_agent_state_leave = R.mipmap.implus_icon_agent_state_leave;
        public static final int implus_icon_agent_state_off_work = R.mipmap.implus_icon_agent_state_off_work;
    }

    /**
     * Dimension resource ids, the kind Resources.getDimension or getDimensionPixelSize takes. This
     * group holds a single entry.
     */
    public static final class dimen {
        /**
         * The spelling hight is copied from the R field name. It must match that name exactly or
         * this line will not compile.
         */
        public static final int implus_calendar_month_title_hight = R.dimen.implus_calendar_month_title_hight;
    }
}
