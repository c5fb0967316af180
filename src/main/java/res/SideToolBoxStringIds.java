/*
 * Holds string resource ids copied from R.string. The text comes from getString or setText(int),
 * which pick the string for the current locale. Turning the int itself into a String yields
 * digits, not the text.
 */
package res;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class SideToolBoxStringIds {
    public static final int side_tool_box_customer_service = R.string.side_tool_box_customer_service;
    public static final int side_tool_box_delete_fail = R.string.side_tool_box_delete_fail;
    public static final int side_tool_box_feedback = R.string.side_tool_box_feedback;
    public static final int side_tool_box_home = R.string.side_tool_box_home;
    public static final int side_tool_box_message = R.string.side_tool_box_message;
    public static final int side_tool_box_order = R.string.side_tool_box_order;
    public static final int side_tool_box_share = R.string.side_tool_box_share;
}
