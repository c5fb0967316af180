/*
 * Holds the drawable ids of the toolbox's fixed entries and the two string keys that tell the
 * history tab from the favourites tab.
 */
package ctrip.base.ui.sidetoolbox;

import com.preference.driver.R;

/** Icons of the side toolbox's fixed entries. */
public class CTSideToolBoxConstants {
    public static final int ICON_HOME = R.drawable.common_side_tool_box_icon_home;
    public static final int ICON_MESSAGE = R.drawable.common_side_tool_box_icon_message;
    public static final int ICON_ORDER = R.drawable.common_side_tool_box_icon_order;
    public static final int ICON_FEEDBACK = R.drawable.common_side_tool_box_icon_feedback;
    public static final int ICON_CUSTOMER_SERVICE = R.drawable.common_side_tool_box_icon_customer_service;
    public static final int ICON_SHARE = R.drawable.common_side_tool_box_icon_share;

    /** Tab keys of the product area. */
    public static final String TAB_HISTORY = "history";
    /**
     * The dialog controller compares tab keys against these constants with equals, while
     * CTSideToolBoxUtils writes the same literal texts into each entry's tab field, so the two
     * must stay in step.
     */
    public static final String TAB_FAVORITE = "favorite";
}
