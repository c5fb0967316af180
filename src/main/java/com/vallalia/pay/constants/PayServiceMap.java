/*
 * Lists the pay module's network services as an IServiceMap enum. Each constant pairs a
 * description string (empty for every constant here) with the result class its response is read
 * into, plus a task code. getDesc, getClazz and getCode expose those values. getProgressMessage
 * gives the same loading text for every service.
 */
package com.vallalia.pay.constants;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.IServiceMap;
import com.vallalia.pay.data.response.BasePayResult;
import com.vallalia.pay.data.response.FindPasswordPrepareResult;
import com.vallalia.pay.data.response.QrCodeSchemaResult;
import com.vallalia.pay.data.response.QrHelpResult;
import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult;
import com.vallalia.pay.data.response.RedPacketListResult;
import com.vallalia.pay.data.response.ScanQrCodeResult;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.pay.data.response.WithdrawResult;

public enum PayServiceMap implements IServiceMap {

    // 提现
    WITHDRAW_VERIFY_CODE("", TTSPayResult.class),
    WITHDRAW_PREPARE("", WithdrawPrepareResult.class),
    WITHDRAW("", WithdrawResult.class),
    QUEST_USER_WITHDRAW("", QueryUserWithdrawRecordResult.class),
    WITHDRAW_ADD_BANK_CARD("", WithdrawPrepareResult.class),

    // 找回用户支付密码
    FIND_PAY_PASSWORD_PREPAER("", FindPasswordPrepareResult.class),
    FIND_PAY_PASSWORD("", BasePayResult.class),

    // 扫码
    SCAN_QRCODE("", ScanQrCodeResult.class),
    QR_CODE_SCHEMA("", QrCodeSchemaResult.class),
    QR_CODE_HELP("", QrHelpResult.class),

    // 查询红包列表
    REDPACKET_LIST("", RedPacketListResult.class),

    // 代金券直接支付
    COUPON_PAY("", TTSPayResult.class),
    COMBINE_PAY("", TTSPayResult.class);

    private final String mType;
    private final Class<? extends BaseResult> mClazz;
    private final int mTaskType;

    /**
     * Every constant uses this two-argument constructor, so each one has task code 1.
     */
    PayServiceMap(String type, Class<? extends BaseResult> clazz) {
        this(type, clazz, 1);
    }

    PayServiceMap(String type, Class<? extends BaseResult> clazz, int taskType) {
        mType = type;
        mClazz = clazz;
        mTaskType = taskType;
    }

    @Override
    public String getDesc() {
        return mType;
    }

    @Override
    public Class<? extends BaseResult> getClazz() {
        return mClazz;
    }

    @Override
    public int getCode() {
        return mTaskType;
    }

    @Override
    public String getProgressMessage(IServiceMap serviceMap) {
        // The cast comes before the switch, so passing an IServiceMap that is not a PayServiceMap
        // throws ClassCastException.
        PayServiceMap map = (PayServiceMap) serviceMap;
        switch (map) {
        // The switch has only a default branch, so every constant gets this loading message.
        default:
            return "努力加载中……";
        }
    }

}
