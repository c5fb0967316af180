/*
 * One page of a user's withdrawal records. The data extends BasePayData and carries the userId, a
 * hasNextPage string and a WithdrawListItem list. Each item holds display-ready strings: id, time,
 * status code and text with font and background colors, amount, card tail and order number.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class QueryUserWithdrawRecordResult extends BaseResult {
    public static final String TAG = "QueryUserWithDrawRecordResult";
    private static final long serialVersionUID = 1L;

    // 返回flag
    public boolean flag = false;

    // 返回错误码：0：成功
    public String status = "";

    // 返回错误信息
    public String statusmsg = "";

    public QueryUserWithdrawData data;

    /**
     * hasNextPage is a String, "1" or "0", so test it with "1".equals(...) rather than treating it
     * as a boolean.
     */
    public static class QueryUserWithdrawData extends BasePayData implements BaseData {

        private static final long serialVersionUID = 1L;

        // 用户id
        public String userId;

        // 是否有下一页,1有，0无
        public String hasNextPage;

        // 提现单列表
        public ArrayList<WithdrawListItem> withdrawList;
    }

    public static class WithdrawListItem implements JsonParseable {
        private static final long serialVersionUID = 1L;
        // 提现单号
        public String drawId;
        // 生成时间
        public String createTime;
        // 处理状态Code
        public String status;
        // 处理状态文字
        public String statusMsg;
        // 字体颜色
        public String statusFontColor;
        // 背景颜色
        public String statusBgColor;
        // 提现金额
        public String amount;
        // 银行卡号后四位
        public String bankCardNo;
        // 显示给用户的单号
        public String orderNo;
    }
}
