/*
 * Serializable holder for one order offered for choice, with public fields that callers set and
 * read directly.
 */
package app.payload;

import java.io.Serializable;
import java.util.Map;

/**
 * 通话中可选的订单 (选单列表的一项).
 */
public class ChooseOrderDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String title;
    public String status;
    public String price;
    public String amount;
    public String iconUrl;
    public String darkIconUrl;
    public String desp1;
    public String desp2;
    public String passJson;
    /** h5 / online / app 三种跳转地址 */
    public Map<String, String> jumpUrls;
    public String orderActionUrl;
    public String currency;
    public String payInfo;
    public String refundInfo;
    public String pointInfo;
}
