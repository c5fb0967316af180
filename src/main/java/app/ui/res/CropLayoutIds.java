/*
 * Copies the layout ids named for map, avatar crop, loading, empty, image menu and side tool box
 * layouts from the generated R class into same-named int constants; values follow the resource
 * build.
 */
package app.ui.res;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class CropLayoutIds {
    public static final int common_baidu_map_layout = R.layout.common_baidu_map_layout;
    public static final int common_crop_avatar_image = R.layout.common_crop_avatar_image;
    public static final int common_dialog_loading = R.layout.common_dialog_loading;
    public static final int common_empty_layout = R.layout.common_empty_layout;
    public static final int common_image_list_menu = R.layout.common_image_list_menu;
    public static final int common_map_overlay_item = R.layout.common_map_overlay_item;
    public static final int common_side_tool_box_dialog = R.layout.common_side_tool_box_dialog;
    public static final int common_simple_oversea_map_layout = R.layout.common_simple_oversea_map_layout;
    /**
     * Three distinct row layouts for side tool box products, named all, detail and list, each with
     * its own id.
     */
    public static final int list_item_side_tool_box_product_all = R.layout.list_item_side_tool_box_product_all;
    public static final int list_item_side_tool_box_product_detail = R.layout.list_item_side_tool_box_product_detail;
    public static final int list_item_side_tool_box_product_list = R.layout.list_item_side_tool_box_product_list;
}
