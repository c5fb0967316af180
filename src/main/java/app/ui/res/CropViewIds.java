/*
 * Copies the view ids of the map, btn_pop, corp_avatar and side tool box views from the generated
 * R class into same-named int constants. They are ids, not views: each finds a view only in a
 * hierarchy inflated from a layout that declares it, and findViewById returns null otherwise.
 */
package app.ui.res;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class CropViewIds {
    /**
     * The map ids, as named: a fragment container, then back and route buttons.
     */
    public static final int baidu_map_supportmapfragment = R.id.baidu_map_supportmapfragment;
    public static final int btn_map_back = R.id.btn_map_back;
    public static final int btn_map_route = R.id.btn_map_route;
    /**
     * Four btn_pop ids: album, camera and cancel buttons plus a layout; btn_pop_cancel and
     * corp_avatar_cancel are separate ids despite the shared cancel suffix.
     */
    public static final int btn_pop_album = R.id.btn_pop_album;
    public static final int btn_pop_camera = R.id.btn_pop_camera;
    public static final int btn_pop_cancel = R.id.btn_pop_cancel;
    public static final int btn_pop_layout = R.id.btn_pop_layout;
    /**
     * Nine corp_avatar ids. R field names mirror the ids written in the layout XML, so an id
     * renamed there must be renamed here too.
     */
    public static final int corp_avatar_cancel = R.id.corp_avatar_cancel;
    public static final int corp_avatar_cutting = R.id.corp_avatar_cutting;
    public static final int corp_avatar_head_bottom = R.id.corp_avatar_head_bottom;
    public static final int corp_avatar_head_top = R.id.corp_avatar_head_top;
    public static final int corp_avatar_notice_height = R.id.corp_avatar_notice_height;
    public static final int corp_avatar_notice_width = R.id.corp_avatar_notice_width;
    public static final int corp_avatar_rollback = R.id.corp_avatar_rollback;
    public static final int corp_avatar_rotate = R.id.corp_avatar_rotate;
    public static final int corp_avatar_save = R.id.corp_avatar_save;
    /**
     * cropView and prg keep their declared forms, camelCase and abbreviated, because R copies XML
     * id names unchanged.
     */
    public static final int cropView = R.id.cropView;
    public static final int iv_invalid_icon = R.id.iv_invalid_icon;
    public static final int map_overlay_subtitle = R.id.map_overlay_subtitle;
    public static final int map_overlay_title = R.id.map_overlay_title;
    public static final int prg = R.id.prg;
    public static final int process_main_layout = R.id.process_main_layout;
    /**
     * Side tool box ids: background, cancel, close, content and status bar holder views, the main
     * function list, and product ids for tabs, lists, rows, texts, image, delete and loading
     * views.
     */
    public static final int side_tool_box_background_view = R.id.side_tool_box_background_view;
    public static final int side_tool_box_cancel_view = R.id.side_tool_box_cancel_view;
    public static final int side_tool_box_close_view = R.id.side_tool_box_close_view;
    public static final int side_tool_box_content_view = R.id.side_tool_box_content_view;
    public static final int side_tool_box_main_function_rv = R.id.side_tool_box_main_function_rv;
    public static final int side_tool_box_product_content_view = R.id.side_tool_box_product_content_view;
    public static final int side_tool_box_product_date_tv = R.id.side_tool_box_product_date_tv;
    public static final int side_tool_box_product_delete_view = R.id.side_tool_box_product_delete_view;
    public static final int side_tool_box_product_img_iv = R.id.side_tool_box_product_img_iv;
    public static final int side_tool_box_product_loading_view = R.id.side_tool_box_product_loading_view;
    public static final int side_tool_box_product_price_tv = R.id.side_tool_box_product_price_tv;
    public static final int side_tool_box_product_rv = R.id.side_tool_box_product_rv;
    public static final int side_tool_box_product_single_tab_tv = R.id.side_tool_box_product_single_tab_tv;
    public static final int side_tool_box_product_start_city_tv = R.id.side_tool_box_product_start_city_tv;
    public static final int side_tool_box_product_tab_layout = R.id.side_tool_box_product_tab_layout;
    public static final int side_tool_box_product_tag_tv = R.id.side_tool_box_product_tag_tv;
    public static final int side_tool_box_product_title_tv = R.id.side_tool_box_product_title_tv;
    public static final int side_tool_box_product_view = R.id.side_tool_box_product_view;
    public static final int side_tool_box_status_bar_holder_view = R.id.side_tool_box_status_bar_holder_view;
    public static final int simple_oversea_map_container = R.id.simple_oversea_map_container;
    /**
     * tip, like prg, is a short generic id; R.id values are unique app-wide, so it still names
     * exactly one id.
     */
    public static final int tip = R.id.tip;
}
