/*
 * Holds drawable resource ids copied from R.drawable. Each resolves to an image only through calls
 * like setImageResource or ContextCompat.getDrawable, and is a build-time number that may change
 * when R is regenerated.
 */
package res;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class DrawableIdRes {
    public static final int imkit_chat_media_collect_demand = R.drawable.imkit_chat_media_collect_demand;
    public static final int implus_chat_media_album = R.drawable.implus_chat_media_album;
    public static final int implus_chat_media_camera = R.drawable.implus_chat_media_camera;
    public static final int implus_chat_media_file = R.drawable.implus_chat_media_file;
    public static final int implus_chat_media_location = R.drawable.implus_chat_media_location;
    public static final int implus_common_icon_error_new = R.drawable.implus_common_icon_error_new;
    public static final int implus_common_icon_error_nodata = R.drawable.implus_common_icon_error_nodata;
    public static final int implus_ic_search = R.drawable.implus_ic_search;
    /**
     * The four agent state icons are distinct ids, so code that picks one by state has to map each
     * state to its field explicitly.
     */
    public static final int implus_icon_agent_state_busy = R.drawable.implus_icon_agent_state_busy;
    public static final int implus_icon_agent_state_idle = R.drawable.implus_icon_agent_state_idle;
    public static final int implus_icon_agent_state_leave = R.drawable.implus_icon_agent_state_leave;
    public static final int implus_icon_agent_state_off_work = R.drawable.implus_icon_agent_state_off_work;
    public static final int implus_icon_down_arraw = R.drawable.implus_icon_down_arraw;
    public static final int implus_icon_record_cancel = R.drawable.implus_icon_record_cancel;
    public static final int implus_icon_record_to_short = R.drawable.implus_icon_record_to_short;
    /**
     * The seven record_v fields are separate ids with no arithmetic relation. To step through
     * them, list them, for example in an array, because v1 + 1 is not guaranteed to equal v2.
     */
    public static final int implus_icon_record_v1 = R.drawable.implus_icon_record_v1;
    public static final int implus_icon_record_v2 = R.drawable.implus_icon_record_v2;
    public static final int implus_icon_record_v3 = R.drawable.implus_icon_record_v3;
    public static final int implus_icon_record_v4 = R.drawable.implus_icon_record_v4;
    public static final int implus_icon_record_v5 = R.drawable.implus_icon_record_v5;
    public static final int implus_icon_record_v6 = R.drawable.implus_icon_record_v6;
    public static final int implus_icon_record_v7 = R.drawable.implus_icon_record_v7;
    public static final int implus_icon_recorder = R.drawable.implus_icon_recorder;
    public static final int implus_icon_up_arrow = R.drawable.implus_icon_up_arrow;
    /**
     * Like every field here, the map marker ids are plain ints. An id of another resource type
     * compiles in their place but fails or shows the wrong asset at run time.
     */
    public static final int implus_map_default_locate = R.drawable.implus_map_default_locate;
    public static final int implus_map_icon_round = R.drawable.implus_map_icon_round;
    public static final int implus_map_poi_locate = R.drawable.implus_map_poi_locate;
}
