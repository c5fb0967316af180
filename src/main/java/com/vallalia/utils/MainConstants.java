/*
 * Holds app-wide values: integer codes for page request modes, network log upload modes and call
 * statistics sources, string keys for feature switches, tips, caches and logs, phone and
 * verification code lengths, and two enums that turn their constants into integer codes by an
 * ordinal offset. A few statics are not final, among them calendar content URIs that the static
 * initializer at the end picks by platform release.
 */
package com.vallalia.utils;

import android.os.Build;

public class MainConstants {

    /**
     * Page request modes numbered 0 to 4 with no gaps or repeats.
     */
    public static final int PAGE_REQUEST_TYPE_REFRESH = 0;
    public static final int PAGE_REQUEST_TYPE_LOADMORE = 1;
    public static final int PAGE_REQUEST_TYPE_NORMAL = 2;
    public static final int PAGE_REQUEST_TYPE_LOCAL_EXIST = 3;
    public static final int PAGE_REQUEST_TYPE_BIND_LOCAL = 4;

    public static final String INTENT_TO_ACTIVITY = "intent_to";

    /**
     * Field names and string values often differ, so a text lookup must use the value, e.g.
     * "switchLocalLifeCloseFlag" for LOCALLIFE_CLOSE or "carclose_flag" for CARCLOSE_FLAG.
     */
    public static final String TRAVEL_CLOSE_FLAG = "switchTravelCloseFlag";
    public static final String HOTEL_CLOSE_FLAG = "switchHotelCloseFlag";
    public static final String FLIGHT_CLOSE_FLAG = "switchFlightCloseFlag";
    public static final String TRAIN_CLOSE_FLAG = "switchTrainCloseFlag";
    public static final String LASTMIN_CLOSE_FLAG = "switchLastMinCloseFlag";
    public static final String APART_CLOSE_FLAG = "switchApartCloseFlag";
    public static final String NETWORK_LOG_CLOSE_FLAG = "switchNetworkLogCloseFlag";
    public static final String ORDER_CARD_CLOSE_FLAG = "switchOrderCardCloseFlag";
    public static final String SWITCH_SEMANTIC_SERVICE_FLAG = "switchSemanticServiceFlag";
    public static final String HOTEL_NEAR_SEARCH_FLAG = "hotel_near_search_flag";
    public static final String LOCALLIFE_CLOSE = "switchLocalLifeCloseFlag";
    public static final String LVTU_CLOSEFLAG = "LvtuCloseFlag";
    public static final String VOICE_CLOSEFLAG = "VOICE_CLOSEFLAG";
    public static final String DJ_B2C_CLOSEFLAG = "Djb2cCloseFlag";
    public static final String CARCLOSE_FLAG = "carclose_flag";
    public static final String GROUPBUY_CLOSE = "groupbuy_close";
    public static final String TICKET_APP_CLOSE = "ticket_app_close";
    public static final String VISA_CLOSEFLAG = "VISA_CLOSEFLAG";
    public static final String DANGDI_CLOSEFLAG = "DANGDI_CLOSEFLAG";
    public static final String CHECKIN_CLOSEFLAG = "checkin_closeflag";
    public static final String DOUBLECARAPP_FLAG = "doublecarapp_flag";

    public static final String IS_SHOW_FLIGHT_TIP = "is_show_flight_tip";
    public static final String IS_SHOW_FLIGHT_OTA_SERVICE_TIP = "is_show_flight_ota_service_tip";

    public static final String HOTEL_LIST_QUICKCHECKIN_GUIDE_SHOW = "hotel_list_quickcheckin_guide_show";

    public static final String LASTMIN_REMIND = "lastminRemind";

    public static final String FLIGHT_INTERNATIONAL_TIME_TIP = "flight_international_time_tip";
    public static final String COMMON_ERRORLOG = "common_errorlog";

    public static final String URL_FOR_UPGRADE = "url_for_upgrade";
    /**
     * The suffixes in the CABIN_TYPE_LIST and COUNTRIES values are part of the key text; changing
     * them gives a new key that matches nothing stored under the old one.
     */
    public static final String CABIN_TYPE_LIST = "cabinTypeList14-05-16";
    public static final String MAC_CACHE = "mac_cache";

    public static final int COMMON_RESPONSE_HEADER_LEN = 9;
    public static final String COUNTRIES = "countries14-05-13";

    public static final String BALANCE_ACCOUNT_IS_NEED_ACTIVE = "balance_account_is_need_active";

    /**
     * These values drop the FLIGHT prefix of their names, e.g. "order_contact_data".
     */
    public static final String FLIGHT_ORDER_CONTACT_DATA = "order_contact_data";
    public static final String FLIGHT_ORDER_DELIVERY_DATA = "order_delivery_data";
    public static final String FLIGHT_ORDER_PASSENGER_DATA = "order_passenger_data";
    public static final String FLIGHT_ORDER_AUTO_FILL_ENABLE = "order_auto_fill_enable";
    public static final String FLIGHT_ORDER_FILL_DELIVERY_ENABLE = "order_fill_delivery_enable";

    public static final String PAY_GUIDE_SHOW = "pay_guide_show";

    // 机票价格订阅提醒关键字
    public static final String FLIGHT_LOW_PRICE_REMIND_ENABLE = "flight_low_price_remind_enable";

    public static final String LOW_PRICE_REMIND_TIP_ENABLE = "low_price_remind_tip_enable";

    public static final String FLIGHT_LOW_PRICE_REMIND_COUNT = "flight_low_price_remind_count";

    public static final String FLIGHT_SEARCH_MAX_DAY = "flight_search_max_day";

    public static final String FLIGHT_STATUS_LOCAL_SMS_INFO = "flight_status_local_sms_info";

    public static final String NEW_VERSION = "new_version";

    public static final String IS_CREATE_SHORTCUT = "is_create_shortcut";

    public static final String UE_LOG_FILE_NAME = "ue_log_file_name";

    public static final String UE_LOG_COUNT = "ue_log_count";

    // 用户行为日志上传开关
    public static final String UELOG_SWITCH = "uelog_switch";

    public static final String HOTEL_LOADING_MSG = "hotel_loading_msg";

    public static final String HOTEL_LOADING_MSG_VERSION = "hotel_loading_msg_version";

    public static final String VISA_DISTRICT_CACHE = "visa_district_cache";


    /**
     * 团购城市列表缓存标识
     */
    public static final String GROUPBUY_CITY_CACHE = "groupbuy_city_cache";
    /**
     * 度假城市列表缓存标识
     */
    public static final String VACATION_CITY_CACHE = "vacation_city_cache";

    /**
     * 验证码长度
     */
    public static final int VERIFY_CODE_LENGTH = 4;

    /**
     * ZH_PHONENUM_LENGTH is one exact length of 11, while the INTER pair gives a range from 6 to
     * 15.
     */
    public static final int ZH_PHONENUM_LENGTH = 11;

    public static final int INTER_PHONENUM_MIN_LENGTH = 6;

    public static final int INTER_PHONENUM_MAX_LENGTH = 15;

    // 加载推荐列表的标题
    public static final String HOTEL_RECOMMEND_LIST_TITLE = "hotel_recommend_list_title";
    public static final String HOTEL_DISPLAY_CHILD = "hotel_display_child";

    /**
     * Each constant's code is its ordinal plus 1000, so QUITAPP is 1000, HOME at index 18 is 1018
     * and RAILWAY_MAIN, the 35th, is 1034; inserting or reordering constants shifts every later
     * code.
     */
    public static enum INTENT_TO implements Enums.ITypeCode {
        QUITAPP,
        GROUPBUY_ORDER_LIST,
        FLIGHT_ORDER_LIST,
        FLIGHT_ORDER_DETAIL,
        GROUPBUY_LIST,
        HOTEL_ORDER_LIST,
        HOTEL_ORDER_DETAIL,
        CAR_AIRPORT,
        CHE_CHE,
        SELF_DRIVE_MAIN,
        TAXI_ORDER_DETAIL,
        CHAUF_ORDER_DETAIL,
        SELF_DRIVE_ORDER_DETAIL,
        TAXI_ORDER_LIST,
        SIGHT_ORDER_LIST,
        SIGHT_ORDER_DETAIL,
        RAILWAY_ORDER_LIST,
        RAILWAY_ORDER_DETAIL,
        HOME,
        USER_CENTER,
        FAVOR,
        ORDER,
        MESSAGE_BOX,
        UT_ORDER_LIST,
        UC_BANK_LIST,
        HOTEL_LIST,
        FLIGHT_LIST,
        FLIGHT_HOME,
        LOCAL_LIFE_HOME,
        VOICE,
        HOTEL_SEARCH,
        WEIXIN_PAY,
        HOTEL_USER_COMMENT,
        FLIGHT_INTER_ORDER_DETAIL,
        RAILWAY_MAIN;

        @Override
        public int getCode() {
            return ordinal() + 1000;
        }
    }

    /**
     * Codes are ordinal plus 10000, HOTEL_LIST 10000 through OPEN_PHOTO_ALBUM 10004, so they never
     * meet the 1000 to 1034 range above even though both enums declare a HOTEL_LIST (1025 there).
     */
    public static enum RequestCode implements Enums.ITypeCode {
        HOTEL_LIST,
        LOGIN_FOR_EDIT_COMMENT,
        HOTEL_DATE_PICKER,
        OPEN_CAMERA,
        OPEN_PHOTO_ALBUM;

        @Override
        public int getCode() {
            return ordinal() + 10000;
        }
    }

    public static final String PUSH_MSG_NOT_READ_COUNT = "push_msg_not_read_count";


    /**
     * forTCL and the other for flags are final and false, so any check on them is fixed when the
     * code is built; tclOsVersion is a plain string beside it.
     */
    public static final boolean forTCL = false;
    public static final String tclOsVersion = "S950(v0.1)";
    /**
     * 亚马逊检测
     */
    public static final boolean forAmazon = false;

    /**
     * 诺基亚android版检测
     */
    public static final boolean forNokia = false;

    /**
     * 金立手机优化
     */
    public static final boolean forGionee = false;

    public static final String HOME_WELCOME_URL = "home_welcome_url";

    public static final boolean forZTE = false;

    /**
     * GLORY_PACKAGE_TYPE and ARMAGEDDON_PACKAGE_TYPE are 1 and 0, two distinct values.
     */
    public static final int GLORY_PACKAGE_TYPE = 1;

    public static final int ARMAGEDDON_PACKAGE_TYPE = 0;

    /**
     * Unlike most of its neighbours this is not final, so any code can reassign it at run time.
     */
    public static String gioneeBuildTime = "2014-04-24";

    /**
     * Call statistics sources numbered 1 to 11 without gaps; 0 is not among them.
     */
    public static final int CALLSTAT_FLIGHT_AGENT = 1;

    public static final int CALLSTAT_HOTEL_AGENT = 2;

    public static final int CALLSTAT_HOTEL = 3;

    public static final int CALLSTAT_HOTEL_P = 4;

    public static final int CALLSTAT_TTS_ORDER_FILLIN = 5;

    public static final int CALLSTAT_TTS_ORDER_DETAIL = 6;

    public static final int CALLSTAT_TTS_ORDER_CONFIRM = 7;

    public static final int CALLSTAT_TTS_BACKTICKET = 8;

    public static final int CALLSTAT_TTS_TGQ = 9;

    public static final int CALLSTAT_FLIGHT_AIRPORT = 10;

    public static final int CALLSTAT_FLIGHT_AIRLINE = 11;

    public static final String NETWORK_LOG_COUNT = "net_log_count";

    // 本地网络日志文件名
    public static final String NETWORK_LOG_FILE_NAME = "net_log_file_name";

    public static final String UPLOAD_NETLOG_MIN_COUNT = "upload_netlog_min_count";

    /**
     * Upload modes 0, 1 and 2 are written in hex but are consecutive, so ALL and ABNORMAL do not
     * combine as separate bits (0x01 | 0x02 gives 0x03, which matches none).
     */
    public static final int NETWORK_LOG_UPLOAD_NONE = 0x00;//网络日志都不上传

    public static final int NETWORK_LOG_UPLOAD_ALL = 0x01;//上传所有网络日志

    public static final int NETWORK_LOG_UPLOAD_ABNORMAL = 0x02;//上传异常的网络日志

    public static final String IS_SHOWAD = "is_showad";

    public static final String UE_LOG_FILE_NAME_TEMP = "ue_log_file_name_temp";

    /**
     * hasCalendar starts false and is not final; the three calendar URIs are also mutable and
     * start with the com.android.calendar authority before the static block below may replace
     * them.
     */
    public static boolean hasCalendar = false;
    public static String calendarURL = "content://com.android.calendar/calendars";
    public static String calendarEventURL = "content://com.android.calendar/events";
    public static String calendarRemiderURL = "content://com.android.calendar/reminders";

    static {
        // Static initializers run in textual order, so this block runs after the field assignments
        // above: from FROYO (API 8) on, the URIs keep the com.android.calendar authority, and on
        // earlier releases they switch to the bare calendar authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calendarURL = "content://com.android.calendar/calendars";
            calendarEventURL = "content://com.android.calendar/events";
            calendarRemiderURL = "content://com.android.calendar/reminders";
        } else {
            calendarURL = "content://calendar/calendars";
            calendarEventURL = "content://calendar/events";
            calendarRemiderURL = "content://calendar/reminders";
        }
    }

}
