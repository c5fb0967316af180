/*
 * Serializable order action with an int actId, a string act, msg, params and menu, and a vcode
 * flag. The ACTION_ID_OP constants are int codes and the ACTION_TYPE constants are string codes.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class OrderAction implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /**
     * Type codes are strings, so they must be compared with equals rather than ==.
     */
    public static final String ACTION_TYPE_SHOW_DIALOG = "1";
    public static final String ACTION_TYPE_CALL_SERVER = "2";
    public static final String ACTION_TYPE_SHOW_NORMAL = "3";

    public static final int ACTION_ID_OP_PAY = 1;
    public static final int ACTION_ID_OP_CANCLE = 2;
    public static final int ACTION_ID_OP_REFUND = 3;
    public static final int ACTION_ID_OP_LEAVE_HOTEL = 11;

    public int actId;
    public String act;
    public String msg;
    public String params;
    public String menu;
    public boolean vcode; // 是否需要验证码

}
