/*
 * Maps each API key to the server API name it is sent under and the class its result data is read
 * into. Each constant fixes both values at construction, and getAPIName and getResultClazz return
 * them unchanged. getProgressMessage returns the same loading hint for every key, because its
 * switch has only a default branch. ServiceMapForSimple implements ServiceKey, so callers can
 * treat these keys like any other API key.
 */
package com.preference.driver.http;

import android.content.Context;

import app.res.ResourceIds;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.data.response.AppAdsResult;
import com.preference.driver.data.response.BTOResult;
import com.preference.driver.data.response.BubbleTipResult;
import com.preference.driver.data.response.CheckVersionResult;
import com.preference.driver.data.response.ConfigInfoResult;
import com.preference.driver.data.response.ConfigResult;
import com.preference.driver.data.response.ConfigSwitchResult;
import com.preference.driver.data.response.CouponCountResult;
import com.preference.driver.data.response.Date2StringResult;
import com.preference.driver.data.response.EndErrorOrderResult;
import com.preference.driver.data.response.ErrorFinishTask;
import com.preference.driver.data.response.FlightInfoResult;
import com.preference.driver.data.response.IMB2CResult;
import com.preference.driver.data.response.InspectionCheckResult;
import com.preference.driver.data.response.InventoryInOrOutResult;
import com.preference.driver.data.response.ReportResult;
import com.preference.driver.data.response.Restore_orderList;
import com.preference.driver.data.response.SystemTimeResult;
import com.preference.driver.data.response.UnreachableConfirmResult;
import com.preference.driver.data.response.UpdateLocationResult;
import com.preference.driver.data.response.UserPhoneResult;
import com.preference.driver.data.response.ValidateInfoResult;
import com.preference.driver.data.response.WaitRuleResult;


public enum ServiceMapForSimple implements ServiceKey {


    /**
     * Entries declared with Object.class record no specific result bean, only the API name.
     */
    UE_LOG("car_qb_drivserver_clientserver_uploadBehaviourLog", Object.class),

    /**
     * The result class is a nested type, as with most entries that carry data.
     */
    getValidateInfo("car_qb_driv_drivinfo_global_validate_getValidateInfo",
            ValidateInfoResult.ValidateInfoResultInner.class),

    /*注销*/
    LOGOUT("car_qb_driv_drivinfo_global_account_logout", Object.class),

    SPY_LOCATION("car_qb_driv_updateLocation", UpdateLocationResult.ResultData.class),

    /*获取400隐私保护电话*/
    QUERY_PHONE_AGENT("car_qb_qborderinfo_driver_queryphoneagent", UserPhoneResult.UserPhone.class),

    /*获取用户手机号*/
    QUERY_USER_PHONE("car_qb_qborderinfo_driver_queryuserphone", UserPhoneResult.UserPhone.class),

    /**
     * Object.class result, like the other upload and report entries below.
     */
    REGISTTOKEN("car_qb_driv_tokenregister", Object.class),

    UPLOAD_PUSH_DATA("car_qb_drivserver_clientserver_uploadPushData", Object.class),

    /*下载H5升级包*/
    DOWNLOADSOFT("driv_downloadsoft_client_define", Object.class),

    UPLOAD_ANALYZE_LOG("car_qb_driv_upload_analyze_log", Object.class),

    UPLOADLOG("car_qb_driv_logupload", Object.class),

    SERVICE_SEND_SMS("car_qb_qborderinfo_driver_sendSMSToUser", Object.class),

    /**
     * Its result is Object.class, like the other confirm and report calls in this enum.
     */
    ORDER_CONFIRM("car_qb_drivorder_inner_order_assign_confirm", Object.class),
    // 确认取消，查询取消请求单
    car_qb_order_driver_confirmCancel("car_qb_drivorder_online_re_dispatch_queryReDispatchInfo", Object.class),
    // 取消请求单审核
    car_qb_drivorder_online_re_dispatch_queryReDispatchInfo("car_qb_drivorder_online_re_dispatch_queryReDispatchInfo", UnreachableConfirmResult.Unreachable.class),
    // 确认取消
    car_qb_drivorder_online_re_dispatch_reDispatchConfirm("car_qb_drivorder_online_re_dispatch_reDispatchConfirm", Object.class),

    // 获取启动页广告
    openAppAds("car_qb_driv_drivinfo_ad_openData", AppAdsResult.Data.class),

    // 冲突确认继续接单
    car_qb_drivorder_online_order_conflict_driverCanService("car_qb_drivorder_online_order_conflict_driverCanService", Object.class),

    // 日期时间转char
    car_qb_drivorderNotice_remind_content("car_qb_drivorderNotice_remind_content_new", Date2StringResult.Data.class),
    // 更新安心提醒
    car_qb_drivorderNotice_update_remind("car_qb_drivorderNotice_update_orderRemind_new", Object.class),
    // 点位未到的关闭提醒
    car_qb_drivorderNotice_lateAlarm_driverOpr("car_qb_drivorderNotice_lateAlarm_driverOpr", Object.class),
    // 司机同意前往人员更改
    car_qb_drivorder_driver_userchange_accept("car_qb_drivorder_driver_userchange_accept", Object.class),
    // 查询气泡提示
    BubbleTip("car_qb_qborderinfo_driver_queryOrderSopInfo", BubbleTipResult.Data.class),
    // 上报行程变更
    ROUTE_CHANGE_REPORT("car_qb_drivorder_remark_routeChange", Object.class),
    // 查询乘机人是否存在的情况
    PASSENGER_BREAK_TIPS("car_qb_drivorder_remark_missCheck", ReportResult.Data.class),


    // 上报channel状态
    upload_status("car_qb_driv_cboss_monitor_uploadChannelInfo", Object.class),

    // 授权
    ORDER_AUTH("car_qb_drivorder_travel_global_order_auth", String.class),

    // 查询异常进台原因
    queryUnusualOrderReason("car_qb_drivorder_inner_queryUnusualOrderReason", EndErrorOrderResult.Data.class),

    //异常结束
    endingAnUnusualOrder("car_qb_drivorder_inner_endingAnUnusualOrder", ErrorFinishTask.ErrorFinishTaskData.class),

    //用户没来
    userNotCome("car_qb_drivorder_driver_userbailon_createBailOnOrder", Object.class),

    // 点击等待费规则
    car_qb_qborderinfo_driver_waitRule("car_qb_qborderinfo_driver_waitRule", WaitRuleResult.Data.class),

    // 点击航班查询
    car_qb_qborderinfo_driver_showFlightInfo("car_qb_qborderinfo_driver_showFlightInfo", FlightInfoResult.Data.class),

    // 上传上车图
    inspection("car_qb_drivorder_driver_upperbody_uploadImage", Object.class),
    // 上车图返回状态
    inspection_checkout("car_qb_drivorder_driver_upperbody_checkUpload", InspectionCheckResult.Data.class),

    // 首页小红点优惠券可领取数量
    Query_Available_Quantity("car_drivdata_coupon_external_driver_queryAvailableQuantity", CouponCountResult.DataBean.class),

    // 可抢单竞价
    bidPrice("car_qb_qborderinfo_driver_bid_bidOrder", ConfigInfoResult.Data.class),

    // 查询B2C Im
    b2c("car_qb_drivorder_driver_im_getB2CImInfo", IMB2CResult.Data.class),

    // 查询入库/出库
    inventory_inORout("car_qb_qborderinfo_driver_inventory_check_confirm", InventoryInOrOutResult.Result.class),
    // 司机接单入库/出库
    inventory_acORre("car_qb_qborderinfo_driver_inventory_confirm", Object.class),

    // 上传行为日志
    uploadJsonBehaviourLog("car_qb_drivserver_clientserver_uploadJsonBehaviourLog", Object.class),

    // 集约化配置
    CONFIG_CONCENTTRATE("car_qb_drivserver_config_concentrate", ConfigResult.DataBean.class),

    // 获取服务器时间
    FETCH_SYSTEM_TIME("car_qb_driv_system_time", SystemTimeResult.SystemTimeBean.class),

    // 配置文件
    configInfo("car_qb_drivserver_clientserver_configInfo", ConfigInfoResult.Data.class),

    // 续接服务订单列表信息
    RESTORE_ORDERLIST("car_qb_driv_begin_service_orderlist", Restore_orderList.RestoreOrderList.class),

    //版本更新
    VERSIONCHECK("car_qb_driv_versioncheck", CheckVersionResult.CheckVersionData.class),

    //版本更新使用cdn下载
    DOWNPKG_CDN("car_qb_driv_downpkgcdn", CheckVersionResult.CheckVersionData.class),

    // 城市集约化配置开关
    concentrate("car_qb_drivserver_config_city_concentrate", ConfigSwitchResult.Data.class),

    /**
     * The two upload entries here both record their result as Object.class.
     */
    UPLOAD_DOWNLOAD_ERROR("car_qb_drivserver_clientserver_uploadDownloadError", Object.class),

    UPLOAD_SOURCE_DOWNLOAD("car_qb_drivserver_clientserver_uploadSourceDownload", Object.class),

    // 查询B2O Im
    queryB2OIMInfo("car_qb_drivorder_driver_im_getB2OIMInfo", BTOResult.class);

    /**
     * Static redirect hook that getProgressMessage passes to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Server API name, fixed per constant and returned by getAPIName.
     */
    private final String mAPIName;
    /**
     * Class the response data of this API is read into; getResultClazz hands it out.
     */
    private final Class<? extends Object> mResultClazz;

    /**
     * Both values are stored once, so they are the same for the whole life of the app.
     */
    ServiceMapForSimple(String name, Class<? extends Object> resultClazz) {
        mAPIName = name;
        mResultClazz = resultClazz;
    }

    public String getAPIName() {
        return mAPIName;
    }

    /**
     * Gives the loading text for the key passed in, not for this constant.
     */
    public String getProgressMessage(Context context, ServiceKey key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 6754, new Class[]{Context.class, ServiceKey.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The key's ordinal picks the branch, but every ordinal falls to default.
        switch (key instanceof ServiceMapForSimple ? ((ServiceMapForSimple) key).ordinal() : ((ServiceMapForCtrip) key).ordinal()) {
            default:
                try {
                    // Reads the loading hint from the app's string resources through the given
                    // context.
                    return context.getString(ResourceIds.waiting_loading_hint);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading the resource throws, the trace is printed and a fixed literal
                    // hint is returned, so the method never fails.
                    return "努力加载中……";
                }
        }
    }

    public Class<? extends Object> getResultClazz() {
        return mResultClazz;
    }
}
