/*
 * Maps each remote service the client calls to an enum entry holding a service name, a BaseResult
 * subclass and an integer task type, exposed through getDesc, getClazz and getCode for the
 * IServiceMap and IProtoClazz contracts. The constructors chain so that fields are set only during
 * construction, once per entry at class load. getProgressMessage picks a progress text by
 * switching on the entry it is given and falls back to a shared loading text.
 */
package com.vallalia.net;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.CountryPrenumResult;
import com.vallalia.model.response.DbtResult;
import com.vallalia.model.response.DeliveryAddressResult;
import com.vallalia.model.response.FlightCitysUpdateResult;
import com.vallalia.model.response.HolidaysResult;
import com.vallalia.model.response.HomeLocalLifeResult;
import com.vallalia.model.response.HomeRecommendResult;
import com.vallalia.model.response.HotCitysResult;
import com.vallalia.model.response.HotelCitysUpdateResult;
import com.vallalia.model.response.LocationResult;
import com.vallalia.model.response.LoginResult;
import com.vallalia.model.response.QunarRecommendResult;
import com.vallalia.model.response.ValidOrderListResult;
import com.vallalia.model.response.WeatherResult;
import com.vallalia.model.response.misc.BizRecommendResult;
import com.vallalia.model.response.misc.UserGuideResult;
import com.vallalia.model.response.pay.BindCardResult;
import com.vallalia.model.response.pay.CardBinResult;
import com.vallalia.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.model.response.pay.TTSBalanceRechargeStatusResult;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.model.response.pay.TTSPostPayResult;
import com.vallalia.model.response.pay.TTSPrePayResult;
import com.vallalia.model.response.push.PushMsgBoxResult;
import com.vallalia.model.response.push.PushMsgByIdResult;
import com.vallalia.model.response.push.PushMsgCountResult;
import com.vallalia.model.response.push.PushMsgDeleteResult;
import com.vallalia.model.response.uc.AddOrModifyPassengerResult;
import com.vallalia.model.response.uc.AssetsResult;
import com.vallalia.model.response.uc.ContactListResult;
import com.vallalia.model.response.uc.PassengerListResult;
import com.vallalia.model.response.uc.UCBankListResult;
import com.vallalia.model.response.uc.UCCardBinResult;
import com.vallalia.model.response.uc.UserResult;
import com.vallalia.pay.data.response.GetPayInfoResult;
import com.vallalia.pay.data.response.WithdrawPrepareResult;
import com.vallalia.push.res.PushNativeResult;
import com.vallalia.push.res.ReadMsgResult;
import com.squareup.wire.Message;

/**
 * Each constant bundles a service name, a result class and a task type; adding a service means
 * adding one constant that uses one of the three constructor shapes below.
 */
public enum ServiceMap implements IProtoClazz, IServiceMap {

    //账户
    GET_ASSETS("p_ucGetProperty", AssetsResult.class),
    BLANK("LASTMIN_TIME", BaseResult.class),
    //登录
    LOGIN("p_login", LoginResult.class),
    //首页
    UPDATE_FLIGHT_CITY("f_updateFlightCity", FlightCitysUpdateResult.class),
    UPDATE_HOTEL_CITY("h_updateHotelCity", HotelCitysUpdateResult.class),
    UPDATE_HOLIDAYS("p_updateHolidays", HolidaysResult.class),
    UPDATE_HOTCITYS("p_updateHotCity", HotCitysResult.class),
    UPDATE_COUNTRY_PRENUM("p_prenumList", CountryPrenumResult.class),
    UPDATE_DBT("p_noticeDbt", DbtResult.class),
    /**
     * Entries with an empty service name all use the three-argument constructor with task type 1,
     * and no entry with a nonempty name uses 1, so getCode tells the two groups apart.
     */
    UPLOADRPE("", BaseResult.class, 1),
    LOCATION("p_location", LocationResult.class),
    DELIVERY_ADDRESS("p_getAddressCode", DeliveryAddressResult.class),
    APP_RECOM("p_appRecom", QunarRecommendResult.class),
    BANNER("p_homeRecommend", HomeRecommendResult.class),
    //其他
    BIZRECOMMEND("p_bizRecommend", BizRecommendResult.class),
    LOGGER("p_logger", BaseResult.class),
    //androidError
    ANDROIDERROR("p_androiderror", BaseResult.class),
    //用户行为日志
    UE_LOG("p_behaviors", BaseResult.class),
    HOME_LOCAL_LIFE("p_homeLocalLife", HomeLocalLifeResult.class),
    HOME_WEATHERINFO("p_weatherInfo", WeatherResult.class),
    P_UCGETUSERBYCOOKIE("p_ucGetUserByCookie", UserResult.class),
    USER_GUIDE("h_faqs", UserGuideResult.class),
    FEEDBACK("p_advice", BaseResult.class),
    //TTS
    GROUPBUY_TTS_PRE_PAY("gp_valbefpay", TTSPrePayResult.class),
    /**
     * The pre-pay entries share TTSPrePayResult and the post-pay entries below share
     * TTSPostPayResult, so the result class alone never identifies which entry produced a
     * response; compare the constant itself.
     */
    FLIGHT_TTS_PRE_PAY("f_ttsprepay", TTSPrePayResult.class),
    HOTEL_TTS_PRE_PAY("h_hOrderBeforePaymentCheck", TTSPrePayResult.class),
    SIGHT_TTS_PRE_PAY("ticket_valbefpay", TTSPrePayResult.class),
    RAILWAY_TTS_PRE_PAY("t_tOrderBeforePaymentCheck", TTSPrePayResult.class),
    CAR_TTS_PRE_PAY("car_chauf_payParam_app", TTSPrePayResult.class),
    SELF_DRIVE_TTS_PRE_PAY("car_selfdriveorder_order_payparam_app", TTSPrePayResult.class),
    CAR_TTS_POST_PAY("car_chauf_afterPayCheck", TTSPostPayResult.class),
    SELF_DRIVE_TTS_POST_PAY("car_selfdriveorder_order_afterpaycheck", TTSPostPayResult.class),
    FLIGHT_TTS_POST_PAY("f_ttspostpay", TTSPostPayResult.class),
    HOTEL_TTS_POST_PAY("h_hOrderAfterPaymentCheck", TTSPostPayResult.class),
    SIGHT_TTS_POST_PAY("ticket_valaftpay", TTSPostPayResult.class),
    GROUPBUY_TTS_POST_PAY("gp_valaftpay", TTSPostPayResult.class),
    RAILWAY_TTS_POST_PAY("t_tOrderAfterPaymentCheck", TTSPostPayResult.class),
    /**
     * These three entries are equal in name, result class and task type; only the constant
     * identity separates them, so any lookup keyed on getDesc or getClazz would merge them.
     */
    TTS_PAY("", TTSPayResult.class, 1),
    TTS_GUARANTEE("", TTSPayResult.class, 1),
    TTS_BALANCE_PAY("", TTSPayResult.class, 1),

    //账户余额
    TTS_ACCOUNT_BALANCE("p_accountBalance", TTSBalanceInfoResult.class),
    TTS_ACCOUNT_GET_ITEM("p_accountGetItem", TTSAccountGetItemResult.class),
    TTS_ACCOUNT_GET_VERIFY_CODE("p_accountCode", TTSBalanceAccountVerifyCodeResult.class),
    TTS_BALANCE_CREATE_PASSWORD("", TTSBalanceCreatePswResult.class, 1),
    RECHARGE_BALANCE("", TTSPayResult.class, 1),
    TTS_BALANCE_RECHARGE_STATUS("p_getRechargeStatus", TTSBalanceRechargeStatusResult.class),


    //银行卡
    TTS_BANK_LIST("p_payInfo", TTSBankListResult.class),
    TTS_CARD_BIN("", CardBinResult.class, 1),
    TTS_BIND_CARD("p_bandCardAfterPay", BindCardResult.class),
    MY_BANK_CARDS("p_myBankCards", UCBankListResult.class),


    //获取短信验证码
    GET_VERIFY_CODE_FOR_PAY("p_getCode4Pay", BaseResult.class),
    GET_PAY_VERIFY_CODE("", TTSPayResult.class, 1),

    /** qb支付*/
    GET_PAYINFO("p_pGetPayInfo", GetPayInfoResult.class),
    WITHDRAW_PREPARE("", WithdrawPrepareResult.class, 1),

    //直接下单
    ORDER_BEFORE_PAY_CHECK("car_qb_order_before_paycheck_app", TTSPrePayResult.class, 5),
    ORDER_AFTER_PAY_CHECK("car_qb_order_after_paycheck_app", TTSPostPayResult.class, 5),

    //新的登录接口
    UC_LOGIN("p_ucLogin", UserResult.class),
    UC_LOGOUT("p_ucLogout", BaseResult.class),
    UC_VERIFY("p_ucVerify", UserResult.class),
    UC_VERIFYCODE_AGAIN("p_ucGetVerifyCodeAgain", UserResult.class),
    UC_MODIFY_PWD("p_ucModifyPwd", UserResult.class),
    UC_MODIFY_OR_ADD_PHONE("p_ucAddOrUpdatePhone", UserResult.class),
    UC_MODIFY_OR_PHONE_INPUT_CODE("p_ucAddOrUpdatePhoneInputVC", UserResult.class),
    UC_ADD_OR_UPDATE_PHONE_CHECK("p_ucAddOrUpdatePhoneCheck", BaseResult.class),
    UC_RESEND_PWD("p_ucResendPwdMessage", UserResult.class),
    UC_FAST_LOGIN("p_ucQuickLogin", UserResult.class),
    UC_REGISTER("p_ucQuickRegister", UserResult.class),
    UC_QUICK_REG_DEFINED_VCODE("p_ucQuickRegDefinedVcode", BaseResult.class),
    UC_QUICK_REG_DEFINED("p_ucQuickRegDefined", UserResult.class),
    UC_ADD_PASSENGER("p_omAddPassenger", AddOrModifyPassengerResult.class),
    UC_FIND_PWD("p_ucFindPwd", UserResult.class),
    UC_FIND_PWD_INPUT_VERIFY_CODE("p_ucFindPwdInputCheckcode", UserResult.class),
    UC_MODIFY_PASSENGER("p_omUpdPassenger", AddOrModifyPassengerResult.class),
    UC_CONTACT_LIST("p_omContacts", ContactListResult.class),
    UC_ADD_CONTACT("p_addContacts", ContactListResult.class),
    UC_MODIFY_CONTACT("p_updateContacts", ContactListResult.class),
    UC_DEL_CONTACT("p_delContacts", ContactListResult.class),
    UC_PASSENGER_LIST("p_omPassengers", PassengerListResult.class),
    UC_DEL_PAEENEGER("p_omDelPassenger", PassengerListResult.class),
    UC_CARD_BIN("", UCCardBinResult.class, 1),
    UC_CARD_BIN_ADD("", BaseResult.class, 1),
    UC_GETBANDCARDCODE("p_getBandCardCode", BaseResult.class),
    UC_DEL_BANK_CARD("p_delBankCard", BaseResult.class),
    UC_AUTOLOGIN("p_ucAutoLogin", UserResult.class),
    UC_SENDCODE("p_ucSendCode", BaseResult.class),
    UC_REGISTSENDCODE("p_ucRegistSendCode", BaseResult.class),
    UC_CHECK_PHONE_REG("p_checkPhoneReg", BaseResult.class),
    UC_REFRESH_COOKIE("p_ucUpdateCookie", UserResult.class),
    UC_ORDER_CARD("p_ordercard", ValidOrderListResult.class),

    //push
    PUSH_RTOKEN("p_rtoken", BaseResult.class),
    PUSH_MSGBYID("p_hiosmsgbyid", PushMsgByIdResult.class),
    PUSH_RLASTMIN("h_rpushlm", BaseResult.class),
    PUSH_CLASTMIN("h_cancelpushlm", BaseResult.class),
    PUSH_MSG_BOX("p_hiosmsg", PushMsgBoxResult.class),
    PUSH_MSG_DELETE("p_hdeleteiosmsg", PushMsgDeleteResult.class),
    PUSH_MSG_COUNT("p_hunreadmessageinfo", PushMsgCountResult.class),
    PUSH_MSG_READ("p_changemsgreadedbyid", ReadMsgResult.class),
    PUSH_NATIVE("open_pushNativeList", PushNativeResult.class),
    /**
     * Uses PushMsgBoxResult like PUSH_MSG_BOX, and is the one entry that gets the processing text
     * in getProgressMessage.
     */
    PUSH_MSG_ONE_KEY_READ("p_changeAllMsgReaded", PushMsgBoxResult.class),
    PUSH_REVICE_OPER_TIME("p_reviceOperTimebyid", BaseResult.class),

    //netlog
    NETLOG("p_androidmonitor", BaseResult.class),

    /**
     * Ends the constant list; new entries go above this semicolon, and the fields and constructors
     * follow it.
     */
    ;

    /**
     * Service name returned by getDesc; empty for the task-type-1 entries.
     */
    private final String mType;
    /**
     * Result class paired with the name; several entries share one class, as the many BaseResult
     * entries show.
     */
    private final Class<? extends BaseResult> mClazz;
    /**
     * 0 unless the three-argument int constructor supplied a value; returned by getCode.
     */
    private final int mTaskType;
    /**
     * Not final because the Message-class constructor assigns it after delegating through
     * this(...), which Java does not allow for a final field; it stays null in entries built by
     * the other constructors.
     */
    private Class<? extends Message> mProtoClazz;

    /**
     * Defaults the task type to 0, which is what getCode returns for most entries.
     */
    private ServiceMap(final String desc, final Class<? extends BaseResult> clazz) {
        this(desc, clazz, 0);
    }

    /**
     * The one constructor that writes mType, mClazz and mTaskType; the other two reach it through
     * this(...), so every entry gets all three set exactly once.
     */
    private ServiceMap(final String desc, final Class<? extends BaseResult> clazz, final int taskType) {
        mType = desc;
        mClazz = clazz;

        mTaskType = taskType;
    }

    /**
     * Goes through the two-argument constructor, so such an entry has task type 0, then records
     * the protocol message class.
     */
    private ServiceMap(final String desc, final Class<? extends BaseResult> clazz, final Class<? extends Message> protoClazz) {
        this(desc, clazz);
        mProtoClazz = protoClazz;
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
    public Class<? extends Message> getProtoClazz() {
        // Null for entries built without a Message class, so callers must check before using it.
        return mProtoClazz;
    }

    /**
     * Chooses the text from the argument, not from this, so LOGIN.getProgressMessage(UC_LOGIN)
     * returns the fetching-data text even though LOGIN itself would get the default.
     */
    @Override
    public String getProgressMessage(final IServiceMap serviceMap) {
        String msg;
        // The cast throws ClassCastException for any other IServiceMap implementation, and a null
        // argument fails with NullPointerException when the switch runs.
        switch ((ServiceMap) serviceMap) {
            // LOCATION yields an empty string rather than null.
            case LOCATION:
                msg = "";
                break;
            // These account and passenger cases fall through to one shared fetching-data text.
            case UC_LOGIN:
            case UC_RESEND_PWD:
            case UC_FAST_LOGIN:
            case UC_REGISTER:
            case UC_FIND_PWD:
            case UC_FIND_PWD_INPUT_VERIFY_CODE:
            case UC_ADD_PASSENGER:
            case UC_VERIFY:
            case UC_VERIFYCODE_AGAIN:
                msg = "正在获取数据……";
                break;
            case PUSH_MSG_ONE_KEY_READ:
                msg = "正在处理中……";
                break;
            // Every other entry, including LOGIN and UC_LOGOUT, gets the generic loading text.
            default:
                msg = "努力加载中……";
                break;
        }
        // msg is assigned on every branch, so the result is never null for a ServiceMap argument.
        return msg;
    }


}
