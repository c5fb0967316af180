/*
 * Gives each server endpoint the driver client calls its own constant, pairing the endpoint's API
 * name string with the response class its reply is parsed into. Each constant hands both values to
 * the one private constructor, which stores them in final fields, so a constant's mapping never
 * changes while the process runs and is shared by all its users. Through the ApiService interface,
 * code that holds a constant can read the name to send, the class to expect and a progress message
 * to show while waiting. Endpoints whose reply carries only the common fields use BaseResult, and
 * several endpoints share one result class.
 */
package com.preference.driver.http;

import android.content.Context;

import com.preference.driver.R;
import com.preference.driver.data.response.AgrementResult;
import com.preference.driver.data.response.AppAdsResult;
import com.preference.driver.data.response.AppConfigResult;
import com.preference.driver.data.response.AppealApplyResult;
import com.preference.driver.data.response.AppealDetailResult;
import com.preference.driver.data.response.AppealListResult;
import com.preference.driver.data.response.AskForLeaveListResult;
import com.preference.driver.data.response.AskForLeaveResult;
import com.preference.driver.data.response.AssistantResult;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.BlackAppResult;
import com.preference.driver.data.response.BlueStandardExamInfoResult;
import com.preference.driver.data.response.BlueStandardInfoResult;
import com.preference.driver.data.response.BlueStandardScoreResult;
import com.preference.driver.data.response.BoardingListResult;
import com.preference.driver.data.response.BoardingStatusResult;
import com.preference.driver.data.response.BubbleTipResult;
import com.preference.driver.data.response.CalendarBasicInfoResult;
import com.preference.driver.data.response.CalendarMissionInfoResult;
import com.preference.driver.data.response.CarImageInfoResult;
import com.preference.driver.data.response.CarInformationResult;
import com.preference.driver.data.response.CheckIsNeedExamResult;
import com.preference.driver.data.response.CheckTimeAndPositionResult;
import com.preference.driver.data.response.CheckVersionResult;
import com.preference.driver.data.response.ConfigInfoResult;
import com.preference.driver.data.response.CountDownResult;
import com.preference.driver.data.response.DataAuthResult;
import com.preference.driver.data.response.Date2StringResult;
import com.preference.driver.data.response.DayScoresResult;
import com.preference.driver.data.response.DriverAddressResult;
import com.preference.driver.data.response.DriverAutoApproachResult;
import com.preference.driver.data.response.DriverCasteResult;
import com.preference.driver.data.response.DriverCasteScoreResult;
import com.preference.driver.data.response.DriverExam;
import com.preference.driver.data.response.DriverHomeResult;
import com.preference.driver.data.response.DriverStatusSetResult;
import com.preference.driver.data.response.DriverTime4ArriverResult;
import com.preference.driver.data.response.EndErrorOrderResult;
import com.preference.driver.data.response.EstimateNumCostResult;
import com.preference.driver.data.response.EvaluationTagResult;
import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.data.response.ExamHistoryResult;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.data.response.FaceVerifyResult;
import com.preference.driver.data.response.FlightInfoResult;
import com.preference.driver.data.response.FlowCardDetailResult;
import com.preference.driver.data.response.FlowCardListResult;
import com.preference.driver.data.response.FlowCardOrderListResult;
import com.preference.driver.data.response.FrozenResult;
import com.preference.driver.data.response.GrabSettingResult;
import com.preference.driver.data.response.HotpoinDetailResult;
import com.preference.driver.data.response.IMB2CResult;
import com.preference.driver.data.response.IncentiveDetailResult;
import com.preference.driver.data.response.IncentiveTakeResult;
import com.preference.driver.data.response.IncentivesListResult;
import com.preference.driver.data.response.InspectionCheckResult;
import com.preference.driver.data.response.InsuranceInformationResult;
import com.preference.driver.data.response.InventoryInOrOutResult;
import com.preference.driver.data.response.IsAgrementResult;
import com.preference.driver.data.response.LevelDetailResult;
import com.preference.driver.data.response.LineTipsListResult;
import com.preference.driver.data.response.LoginBaseResult;
import com.preference.driver.data.response.QchatLoginEngineResult;
import com.preference.driver.data.response.LoginResult;
import com.preference.driver.data.response.OpenCityResult;
import com.preference.driver.data.response.OrderBillResult;
import com.preference.driver.data.response.OrderChargingResult;
import com.preference.driver.data.response.OrderCostResult;
import com.preference.driver.data.response.OrderDetailListResult;
import com.preference.driver.data.response.OrderDetailResult;
import com.preference.driver.data.response.OrderDriverFeeResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.OrderHallFilterResult;
import com.preference.driver.data.response.OrderPayResult;
import com.preference.driver.data.response.OrderRefuseResult;
import com.preference.driver.data.response.OrderSettingResult;
import com.preference.driver.data.response.OrderStatusResult;
import com.preference.driver.data.response.OrderTakeResult;
import com.preference.driver.data.response.OrderTouchPayResult;
import com.preference.driver.data.response.PassengerOrderResult;
import com.preference.driver.data.response.PersonalInformationResult;
import com.preference.driver.data.response.PhoneBoxResult;
import com.preference.driver.data.response.PriceRuleResult;
import com.preference.driver.data.response.PullMsgsResult;
import com.preference.driver.data.response.QueryAccountMoneyResult;
import com.preference.driver.data.response.QueryAddressListResult;
import com.preference.driver.data.response.RedPointResult;
import com.preference.driver.data.response.ReportResult;
import com.preference.driver.data.response.Restore_orderList;
import com.preference.driver.data.response.ScoreChangedResult;
import com.preference.driver.data.response.SystemTimeResult;
import com.preference.driver.data.response.TaskCountListResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TomeetResult;
import com.preference.driver.data.response.UnReachableReasons;
import com.preference.driver.data.response.UnreachableConfirmResult;
import com.preference.driver.data.response.UpdateLocationResult;
import com.preference.driver.data.response.UserPhoneResult;
import com.preference.driver.data.response.UserRatingResult;
import com.preference.driver.data.response.WaitRuleResult;
import com.preference.driver.data.response.WorkProfileResult2;
import com.preference.driver.data.response.WorkTimeDocumentResult;
import com.preference.driver.data.response.pay.PayBalanceResult;
import com.preference.driver.data.response.pay.PayBankListResult;
import com.preference.driver.data.response.pay.PayBoundCardListResult;
import com.preference.driver.data.response.pay.PayLogListResult;
import com.preference.driver.data.response.pay.PayOrderDetailResult;

/**
 * As an enum, each endpoint is a single instance that can serve as a switch label or a map key.
 * Declaration order fixes ordinal() and the order of values(), so inserting a constant in the
 * middle shifts the ordinal of every constant after it. valueOf() matches the exact spelling, and
 * names here mix lower camel case, snake case and upper case, so each must be written exactly as
 * declared. The constructor takes a bounded Class, so the compiler rejects any response type that
 * does not extend BaseResult.
 */
public enum ServiceMap implements ApiService {
    /** 查询异常行程结束原因 */
    queryUnusualOrderReason("car_qb_drivorder_inner_queryUnusualOrderReason", EndErrorOrderResult.class),
    /** 结束某异常行程 */
    endingAnUnusualOrder("car_qb_drivorder_inner_endingAnUnusualOrder", BaseResult.class),
    /** 获取司机B2C智能客服ID */
    b2c("car_qb_drivorder_driver_im_getB2CImInfo", IMB2CResult.class),

    /** 检车图片上传 */
    inspection("car_qb_drivorder_driver_upperbody_uploadImage", BaseResult.class),

    /** 查询是否已经上传了开始检车照片和结束检车照片 */
    inspection_checkout("car_qb_drivorder_driver_upperbody_checkUpload", InspectionCheckResult.class),

    /** 用户不到场 */
    userNotCome("car_qb_drivorder_driver_userbailon_createBailOnOrder", BaseResult.class),

    /** 闪屏广告 */
    openAppAds("car_qb_driv_drivinfo_ad_openData", AppAdsResult.class),

    /** 人脸识别 */
    faceVerify("car_qb_driv_drivinfo_getValidateInfo", FaceVerifyResult.class),

    /** 车辆信息表单提交 */
    carVerify("car_qb_driv_drivinfo_validateDriver", FaceVerifyResult.class),

    /** 抢单 */
    bidPrice("car_qb_qborderinfo_driver_bid_bidOrder", ConfigInfoResult.class),

    /** 新增配置字段 */
    configInfo("car_qb_drivserver_clientserver_configInfo", ConfigInfoResult.class),

    /** 等级分查询接口 */
    dayScores("car_qb_drivlevel_driver_history_score_query", DayScoresResult.class),

    /** 查询奖励活动列表 **/
    incentiveList("car_drivdata_driver_activity_list", IncentivesListResult.class),

    /** 查询奖励活动规则 **/
    incentiveDetail("car_drivdata_driver_activity_detail", IncentiveDetailResult.class),

    /** 领取奖励 **/
    incentiveTake("car_drivdata_driver_activity_take", IncentiveTakeResult.class),

    /**查询司机端配置信息**/
    config("car_drivdata_activity_query_config", AppConfigResult.class),

    /** 【老】查询权益申诉详情接口 */
    queryAppeal("car_qb_complaint_driver_app_queryAppeal", AppealDetailResult.class),
    /** 【老】发起申诉 */
    applyAppeal("car_qb_complaint_driver_app_appeal", AppealApplyResult.class),
    /** 【老】查询可申诉的行程列表 */
    queryCanAppealOrderList("car_qb_complaint_driver_app_queryComplainList", AppealListResult.class),

    /**
     * 【新】查询等级信息接口
     */
    level_info_query("car_qb_drivlevel_driver_level_info_query", DriverCasteResult.class),

    /**
     * 【新】查询评分详情
     */
    score_query("car_qb_drivlevel_driver_score_info_query", DriverCasteScoreResult.class),

    /** 更新出入库验车状态 */
    inventory_inORout("car_qb_qborderinfo_driver_inventory_check_confirm", InventoryInOrOutResult.class),

    /** 司机验车出入库接受后告诉服务器 acORre =  accept  or  refuse */
    inventory_acORre("car_qb_qborderinfo_driver_inventory_confirm", BaseResult.class),

    /** 查询价格规则 */
    priceRule("car_qb_qborderinfo_driver_pricerule_query", com.preference.driver.data.response.PriceRuleResult.class),
    /** 意见反馈 */
    Feedback("car_qb_driv_drivinfo_feedback", BaseResult.class),

    /** 气泡提示 */
    BubbleTip("car_qb_qborderinfo_driver_queryOrderSopInfo", BubbleTipResult.class),
    /**
     * 司机端消息拉取
     */
    pullMsg("car_push_pullMsg", PullMsgsResult.class),

    /**
     * 蓝牌考试评估
     */
    DriverExam("car_qb_drivlevel_blueExam_queryNewDriverExamWindow", DriverExam.class),
    /**
     * 拨号读屏
     */
    DialboxInfo("car_qb_drivorderNotice_dialBox_dialBoxInfo", PhoneBoxResult.class),
    /**
     * 拨号读屏设置
     */
    PhoneBoxList("car_qb_drivorderNotice_dialBox_dialBoxList", PhoneBoxResult.class),
    /** 更新本地的线路提示列表中已读数据的阅读状态 */
    lineTips_list_update_read_status("car_qb_driv_drivinfo_assistant_linetips_updateViewFlag", BaseResult.class),
    /** 查询线路提示列表 */
    lineTips_list("car_qb_driv_drivinfo_assistant_linetips_queryLineList", LineTipsListResult.class),
    /** 推送星等处理结果 */
    push_service_action("car_push_service_action", BaseResult.class),
    /** 错误日志上传 */
    uploadErrorLog("car_qb_drivserver_clientserver_uploadErrorLog", BaseResult.class),
    /**
     * 查询司机端助理信息
     */
    car_qb_driv_drivinfo_assistant_queryinfo("car_qb_driv_drivinfo_assistant_queryinfo", AssistantResult.class),
    /**
     * 分配不可达、转发、回库-查询申诉原因
     */
    car_qb_drivorder_online_re_dispatch_queryReDispatchReason(
            "car_qb_drivorder_online_re_dispatch_queryReDispatchReason", UnReachableReasons.class),
    /**
     * 分配、转发行程冲突提醒
     */
    car_qb_drivorder_online_order_conflict_driverCanService(
            "car_qb_drivorder_online_order_conflict_driverCanService", BaseResult.class),
    /**
     * 分配不可达、转发、回库-申请司机进行确认结果
     */
    car_qb_drivorder_online_re_dispatch_queryReDispatchInfo(
            "car_qb_drivorder_online_re_dispatch_queryReDispatchInfo", UnreachableConfirmResult.class),
    /**
     * 分配不可达、转发、回库-司机对申诉作出回应
     */
    car_qb_drivorder_online_re_dispatch_reDispatchConfirm(
            "car_qb_drivorder_online_re_dispatch_reDispatchConfirm", BaseResult.class),

    /** 接单页面，近三天出勤时间 */
    car_qb_driv_worktime("car_car_qb_driv_worktime", WorkTimeDocumentResult.class),
    /** 接单页面，热点详情 */
    car_qb_hotspot_spot_detail("car_qb_hotspot_spot_detail", HotpoinDetailResult.class),
    /** 首页 */
    index_driver_home("car_qb_driv_homepage", DriverHomeResult.class),
    /** 获取考试状态 */
    car_qb_driv_checktest("car_qb_drivlevel_exam_checktest", CheckIsNeedExamResult.class),
    /** 获取考试历史记录 */
    car_qb_drivlevel_exam_testhistory("car_qb_drivlevel_exam_testhistory", ExamHistoryResult.class),
    /** 开始考试，获取考试题目 */
    car_qb_driv_starttest("car_qb_drivlevel_exam_starttest", ExamSubjectsResult.class),
    /** 考试完成，上传答案 */
    car_qb_drivlevel_exam_submittest("car_qb_drivlevel_exam_submittest", ExamCommitResult.class),
    /** 提醒展开浮层,现在接口 */
    car_qb_drivorderNotice_remind_content("car_qb_drivorderNotice_remind_content_new", Date2StringResult.class),
    /** 司机更新提醒状态,现在接口 */
    car_qb_drivorderNotice_update_remind("car_qb_drivorderNotice_update_orderRemind_new", BaseResult.class),
    /** 上传司机延误 */
    car_qb_drivorderNotice_lateAlarm_driverOpr("car_qb_drivorderNotice_lateAlarm_driverOpr", BaseResult.class),

    /**
     * 司机接受转单
     */
    car_qb_drivorder_driver_userchange_accept("car_qb_drivorder_driver_userchange_accept", BaseResult.class),

    /**
     * 司机确定取消
     */
    car_qb_order_driver_confirmCancel("car_qb_drivorder_online_re_dispatch_queryReDispatchInfo", BaseResult.class),

    /**
     * An ordinary constant that happens to span three lines. Its result type does not use the
     * Result suffix, but it still must extend BaseResult for the constructor call to compile.
     */
    RESTORE_ORDERLIST(
            "car_qb_driv_begin_service_orderlist", Restore_orderList.class
    ),
    /**
     * Two constants share this line; each is a separate instance with its own ordinal, given in
     * declaration order from left to right. SEND_VCODE expects only the common BaseResult fields,
     * while GET_SERVICE_AGREMMENT parses its reply into AgrementResult, so the two replies cannot
     * be handled as the same type beyond BaseResult.
     */
    SEND_VCODE("car_qb_driv_sendvcode", BaseResult.class), GET_SERVICE_AGREMMENT("car_qb_driv_drivinfo_getDriverServiceAgreement", AgrementResult.class),
    /**
     * The query side of the driver service agreement. Its reply parses into IsAgrementResult,
     * while the next constant records the reading and expects only BaseResult, so code that needs
     * the query's fields must cast to this specific class. The mixed-case name must be referenced
     * exactly as spelled.
     */
    IS_ReadDriverService_Agreement("car_qb_driv_drivinfo_isReadDriverServiceAgreement", IsAgrementResult.class),
    /**
     * The write counterpart of the constant above. Its reply is BaseResult, so only the common
     * fields come back after the call.
     */
    ADD_READDriverService_Agreement("car_qb_driv_drivinfo_addReadDriverServiceAgreement", BaseResult.class),

    /** 司机登录 */
    LOGIN("car_qb_driv_login", LoginResult.class),
    /** 登出 */
    LOGOUT("car_qb_driv_drivinfo_global_account_logout", BaseResult.class),

    /** 注册接口发送token */
    REGISTTOKEN("car_qb_driv_tokenregister", BaseResult.class),
    /** 接单 */
    ORDERTAKEN("car_qb_driv_order_take", OrderTakeResult.class),
    /** 司机确认分派 */
    ORDER_CONFIRM("car_qb_drivorder_inner_order_assign_confirm", BaseResult.class),
    /** 司机拒绝分派 */
    ORDER_REFUSE("car_qb_drivselect_assign_orderOpr", OrderRefuseResult.class),
    /** 查询订单详情 */
    ORDERDETAIL("car_qb_driv_push_order_detail", OrderDetailListResult.class),

    /** 我的任务 */
    MY_TASKLIST("car_qb_driv_task_list", TaskListResult.class),

    /** 我的任务Count */
    MY_TASKCOUNTLIST("car_qb_driv_task_count", TaskCountListResult.class),
    /** 应用自升级 */
    DOWNLOADSOFT("driv_downloadsoft_client_define", BaseResult.class),
    /** 上传日志接口, 用于收集客户端的崩溃情况 */
    UPLOADLOG("car_qb_driv_logupload", BaseResult.class),
    /** 版本检查，用于完成版本的活跃数和升级率的统计 */
    VERSIONCHECK("car_qb_driv_versioncheck", CheckVersionResult.class),
    /** CDN地址获取 */
    DOWNPKG_CDN("car_qb_driv_downpkgcdn", CheckVersionResult.class),
    /** 司机去接乘客 提前通知用户 (app为此查询小费)) */
    DRIV_NOTICE_USER_TO_GET_ON("car_qb_drivorder_inner_readyToDepart", BaseResult.class),
    /** 服务前准备 */
    DRIV_TOMEET("car_qb_driv_tomeet", TomeetResult.class),
    /** 司机到达 */
    DRIV_ARRIVE("car_qb_driv_arrive", DriverTime4ArriverResult.class),
    /** 司机到达_最新的接口 */
    DRIV_SPOT("car_qb_drivorder_inner_arriveSpot", DriverTime4ArriverResult.class),
    /** 开始服务 */
    DRIV_ORDER_EXECUTE("car_qb_driv_order_execute", TomeetResult.class),
    /**
     * 位置上报/距离终点 update location Bate.
     */
    SPY_LOCATION("car_qb_driv_updateLocation", UpdateLocationResult.class),
    /** 重新计价*/
    RECALCULATE_ROUTE("car_qb_calprice_driv_leeway", BaseResult.class),
    /** 等待计费*/
    ORDER_CHARGING("car_qb_driv_order_charging", OrderChargingResult.class),
    /** 结束服务 */
    DRIV_FINISH("car_qb_driv_order_finish", OrderFinishResult.class),

    /** 查询订单结算信息 */
    DRIV_FINISH_INFO("car_qb_driv_order_finish_info", OrderFinishResult.class),
    /** 前往评分-获取结算信息 */
    DRIV_ORDER_COST("car_qb_driv_order_cost", OrderCostResult.class),
    /** 车费信息查询和提交 */
    DRIV_ORDER_FEE("car_qb_driv_driverfee", OrderDriverFeeResult.class),
    /** 线上支付查询 */
    DRIV_ORDER_PAY("car_qb_order_payinfo_app", OrderPayResult.class),
    /** touch模式的 线上支付 */
    DRIV_ORDER_PAY_BY_TOUCH("car_qb_qborderinfo_driver_payForPassengerEntrance", OrderTouchPayResult.class),
    /** 查询余额信息 */
    PAY_BALANCE_INFO("car_qb_driv_withdraw_balance", PayBalanceResult.class),
    /** 支付记录 */
    PAY_LOG_LIST("driv_pay_list", PayLogListResult.class),
    /** 支付订单详情 */
    PAY_ORDER_DETAIL("driv_pay_detail", PayOrderDetailResult.class),
    /** 查询绑定银行卡列表 */
    PAY_BOUND_CARD_LIST("car_qb_driv_bound_card", PayBoundCardListResult.class),
    /** 解绑银行卡 */
    PAY_RELEASE_CARD("car_qb_driv_release_card", BaseResult.class),
    /** 重置提现密码 */
    PAY_RESET_PWD("car_qb_driv_withdraw_reset", BaseResult.class),
    /** 创建司机第三方支付包账号 */
    PAY_WITHDRAW_USER("car_qb_driv_withdraw_user", BaseResult.class),

    /** 司机查询可提现的银行列表 */
    PAY_WITHDRAW_BANK_LIST("car_qb_driv_withdraw_bank", PayBankListResult.class),
    /** 发送手机验证码 */
    PAY_RESET_PWD_SEND_VCODE("car_qb_driv_withdraw_sendcode", BaseResult.class),
    /** 校验手机验证码 */
    PAY_RESET_PWD_VERIFY_VCODE("car_qb_driv_withdraw_verifycode", BaseResult.class),
    /**
     * 司机可用余额详情。
     */
    CAR_CAR_QB_DRIV_FREEZE_DETAIL("car_car_qb_driv_freezedetail", FrozenResult.class),
    /**
     * 司机改变劳动状态
     */
    CHANGE_WORK_STATUS("car_qb_driv_changeStatus", TomeetResult.class),
    /** 司机更新其劳动状态的活跃度 */
    WORK_UPDATE_VITALITY("car_qb_driv_updateVitality", BaseResult.class),
    /** 首页homePage的资料和账户信息 */
    HOME_PROFILE("car_qb_driv_homePage_profile", WorkProfileResult2.class),
    /** 首页头像中的小红点 */
    RED_POINT("car_qb_driv_homePage_redPoint", RedPointResult.class),
    /** 司机端状态设置 */
    UPDATE_DRIVER_STATUS_SET("car_qb_driv_drivinfo_updateDriverStatusSet", DriverStatusSetResult.class),
    /** 查询基本信息，用于最基本作业态验证 */
    GET_BASE_PROFILE("car_qb_driv_baseinfo", LoginBaseResult.class),
    /** 查询余额 */
    QUERY_ACCOUNT_MONEY("car_qb_driv_query_account", QueryAccountMoneyResult.class),
    /** 获取系统时间 */
    FETCH_SYSTEM_TIME("car_qb_driv_system_time", SystemTimeResult.class),
    /** 刷新行程状态 */
    FRESH_ORDER_STATUS("car_qb_driv_orderinfo_orderstatus", OrderStatusResult.class),

    /** 接新单服务来单选卡片得阻断式弹框 */
    CAR_QB_DRIV_TAKEN_SELECT_RESULT("car_qb_driv_taken_select_result", OrderTakeResult.class),

    /** 交互行为 */
    UE_LOG("car_qb_drivserver_clientserver_uploadBehaviourLog", BaseResult.class),

    /**
     * 上传分析日志
     */
    UPLOAD_ANALYZE_LOG("car_qb_driv_upload_analyze_log", BaseResult.class),

    /** 应用黑名单 */
    BLACK_APP_LIST("car_qb_driv_black_app_list", BlackAppResult.class),

    /** 查询接单页面列表 */
    ORDER_HALL_LIST("car_qb_driv_orderhalllist", TaskListResult.class),

    /** 查询接单页面列表分配之后的 */
    ORDER_HALL_LIST_NEW("car_qb_drivorder_inner_orderHallListNew", TaskListResult.class),

    /** 查询接单页面筛选项 */
    ORDER_HALL_FILTER("car_qb_driv_orderhallfilter", OrderHallFilterResult.class),
    /** 司机等级详情 */
    LEVEL_DETAIL("car_qb_driv_leveldetail", LevelDetailResult.class),

    /** 自我评价 */
    MY_RATING("car_qb_driv_selfcomment", UserRatingResult.class),

    /** 查询乘客评价 */
    USER_EVALUATE("car_qb_drivlevel_queryUserEvaluate", UserRatingResult.class),

    /**
     * Maps the drivlevel updateLastViewTime endpoint, which is under the same service prefix as
     * USER_EVALUATE just above. Unlike most neighbours it has no doc comment, and its reply is
     * parsed only as BaseResult.
     */
    UPDATE_DRIVER_READ_TIME("car_qb_drivlevel_updateLastViewTime", BaseResult.class),

    /** 路线变更上报 */
    ROUTE_CHANGE_REPORT("car_qb_drivorder_remark_routeChange", BaseResult.class),

    /** 乘客爽约 */
    PASSENGER_BREAK_TIPS("car_qb_drivorder_remark_missCheck", ReportResult.class),

    /** 查询建议发车时间 */
    CHANGE_BUS_STOP_TIME("car_qb_drivorder_remark_getSuggestDepTime", ReportResult.class),

    /** 更改发车地点 */
    CHANGE_BUS_STOP("car_qb_drivorder_remark_changeParking", ReportResult.class),

    /** 司机通知迟到 */
    DRIVER_LATE("car_qb_drivorder_remark_driverLate", BaseResult.class),

    /** 改约用车时间 (orderId, changeBookTime) */
    remark_bookTimeChange("car_qb_drivorder_remark_bookTimeChange", BaseResult.class),

    /** 请假列表 */
    ASK_FOR_LEAVE_LIST("car_qb_policy_holiday_list", AskForLeaveListResult.class),

    /** 评估赔偿金 */
    ESTIMATE_NUM_COST("car_qb_drivorder_policyHoliday_redispatch_estimateNumCost", EstimateNumCostResult.class),

    /** 请假 */
    ASK_FOR_LEAVE("car_qb_policy_holiday_add", AskForLeaveResult.class),

    /** 保存司机常驻地址 */
    DRIVER_ADDRESS_SAVE("car_qb_driv_drivinfo_updateDrivPermanentAddress", BaseResult.class),

    /** 查询司机常驻地址 */
    DRIVER_ADDRESS("car_qb_driv_drivinfo_queryDrivPermanentAddress", DriverAddressResult.class),
    /** 地址市联想 */
    DRIVER_ADDRESS_QUERY("car_qb_drivinfo_function_addressSuggest", QueryAddressListResult.class),
    /** 航信数据上报 */
    UPLOAD_PUSH_DATA("car_qb_drivserver_clientserver_uploadPushData", BaseResult.class),

    /** 查询订单详情接口 */
    QUERY_ORDER_DETAIL("car_qb_qborderinfo_driver_queryorderdetail", OrderDetailResult.class),

    /** 查询普通-等待规则 */
    car_qb_qborderinfo_driver_waitRule("car_qb_qborderinfo_driver_waitRule", WaitRuleResult.class),
    /** 航班信息接口 */
    car_qb_qborderinfo_driver_showFlightInfo("car_qb_qborderinfo_driver_showFlightInfo", FlightInfoResult.class),

    /** 查询是否能查询乘客电话接口 */
    QUERY_USER_PHONE("car_qb_qborderinfo_driver_queryuserphone", UserPhoneResult.class),

    /** 获取虚拟电话接口 */
    QUERY_PHONE_AGENT("car_qb_qborderinfo_driver_queryphoneagent", UserPhoneResult.class),

    /** 查询是否能向乘客发送短信 */
    SERVICE_SEND_SMS("car_qb_qborderinfo_driver_sendSMSToUser", BaseResult.class),

    /** 资料认证列表 */
    INFOLIST("car_qb_driv_drivinfo_certificate_queryCertificationList", DataAuthResult.class),
    /** 资料:个人资料查询 */
    INFO_Personal("car_qb_driv_drivinfo_certificate_queryDriverInfo", PersonalInformationResult.class),
    /** 资料:个人资料提交 */
    INFO_Personal_submit("car_qb_driv_drivinfo_certificate_submitDriverInfo", BaseResult.class),
    /** 资料:车辆资料查询 */
    INFO_Car("car_qb_driv_drivinfo_certificate_queryCarInfo", CarInformationResult.class),
    /** 资料:车辆资料提交 */
    INFO_Car_submit("car_qb_driv_drivinfo_certificate_submitCarInfo", BaseResult.class),
    /** 资料:保险资料查询 */
    INFO_Insurance("car_qb_driv_drivinfo_certificate_queryInsuranceInfo", InsuranceInformationResult.class),
    /** 资料:保险资料提交 */
    INFO_Insurance_submit("car_qb_driv_drivinfo_certificate_submitInsuranceInfo", BaseResult.class),

    /** 查询自动接单配置 */
    QUERY_TAKEN_ORDER_SETTING("car_qb_driv_drivinfo_queryTakenOrderSetting", OrderSettingResult.class),

    /** 乘务需求开启后，查询自动接单配置 */
    QUERY_TAKEN_ORDER_SETTING_NEW("car_qb_driv_drivinfo_queryTakenOrderSettingNew", OrderSettingResult.class),

    /** 更新相关自动接单配置 */
    UPDATE_RELATED_ORDER_TAKEN_SETTING("car_qb_driv_drivinfo_updateRelatedOrderTakenSetting", BaseResult.class),
    /** 更新拼单自动接单配置 */
    UPDATE_PAIR_ORDER_TAKEN_SETTING("car_qb_driv_drivinfo_updatePairOrderTakenSetting", BaseResult.class),
    /** 更新自动接单配置 */
    UPDATE_ORDER_TAKEN_SETTING("car_qb_driv_drivinfo_updateOrderTakenSetting", BaseResult.class),
    /** 上传下载错误 */
    UPLOAD_DOWNLOAD_ERROR("car_qb_drivserver_clientserver_uploadDownloadError", BaseResult.class),
    /** 上传资源下载情况 */
    UPLOAD_SOURCE_DOWNLOAD("car_qb_drivserver_clientserver_uploadSourceDownload", BaseResult.class),
    /** 车辆图片查询接口 */
    QUERY_DRIVER_CAR_IMG_INFO("car_qb_driv_drivinfo_queryDriverCarImgInfo", CarImageInfoResult.class),
    /** 车辆图片上传接口 */
    UPLOAD_DRIVER_CAR_IMG("car_qb_driv_drivinfo_uploadDriverCarImg", BaseResult.class),

    /** 顺路单全新接口 更新自动接单配置 */
    UPDATE_ORDER_TAKEN_SETTING_NEW("car_qb_driv_drivinfo_updateOrderTakenSettingNew", BaseResult.class),

    /** 获取蓝牌服务规则数据 */
    QUERY_BLUE_STANDARD_INFO("car_qb_drivlevel_blueService_queryBlueServiceInfo", BlueStandardInfoResult.class),

    /** 蓝牌服务得分情况改变后 **/
    QUERY_BLUE_STANDARD_INFO_CHANGE("car_qb_drivlevel_blueService_blueServiceChangeInfo", BlueStandardInfoResult.class),

    /** 查询蓝牌考试说明 */
    car_qb_driv_blue_exam_info("car_qb_drivlevel_blueExam_queryBlueExamDesc", BlueStandardExamInfoResult.class),

    /**
     * 蓝牌考试启动考试
     */
    car_qb_driv_start_blue_exam("car_qb_drivlevel_blueExam_startBlueExam", ExamSubjectsResult.class),
    /**
     * 蓝牌考试提交答案
     */
    car_qb_driv_blue_exam_submit("car_qb_drivlevel_blueExam_submitBlueExam", ExamCommitResult.class),

    /** 获取带日历相应地基本信息 */
    CALENDAR_BASIC_INFO("car_qb_driv_drivinfo_calendar_basicInfo", CalendarBasicInfoResult.class),

    /** 获取指定日期任务的具体信息 */
    CALENDAR_MISSION_INFO("car_qb_driv_drivinfo_calendar_detailInfo", CalendarMissionInfoResult.class),
    /** 获得蓝牌服务得分详情 */
    QUERY_SERVICE_SCORE("car_qb_drivlevel_blueService_queryServiceScoreDetail", BlueStandardScoreResult.class),
    /** 获取司机评价标签 **/
    QUERY_EVALUATION_TAG("car_qb_drivtag_csr_queryEvaluationTag", EvaluationTagResult.class),
    /** 提交司机评价 **/
    SUBMIT_EVALUATION("car_qb_drivtag_csr_evaluate", BaseResult.class),
    /** 任务列表卡片倒计时, 拿动态 interval */
    LINE_COUNT_DOWN("car_ztc_biz_driver_countdown", CountDownResult.class),

    /** 客户端自检 */
    SELF_CHECK("car_qb_drivserver_clientserver_selfCheck", BaseResult.class),
    /** 手机信息收集 */
    MOBILE_INFO_COLLECT("car_qb_drivserver_clientserver_collect", BaseResult.class),

    /** 小巴 在首页获取可用上车站列表 */
    BOARDING_LIST("car_ztc_capacity_driverstat_availableReadyPois", BoardingListResult.class),

    /** 小巴 司机运力状态获取 */
    BOARDING_STATUS("car_ztc_capacity_driverstat_capacityStatus", BoardingStatusResult.class),

    /**
     * 检查几点钟了, 以及和起点距离是多少, 以及银行卡绑定了没
     */
    CHECK_TIME_AND_POSITION("car_ztc_biz_driver_checkTimeAndPosition", CheckTimeAndPositionResult.class),

    /** 查询自动接单配置 */
    QUERY_AUTO_TAKE_CONFIG("car_qb_drivorder_autoTake_queryConfig", GrabSettingResult.class),

    /** 上传自动接单配置 */
    UPLOAD_AUTO_TAKE_CONFIG("car_qb_drivorder_autoTake_uploadConfig", BaseResult.class),

    /** 司机端通过心跳方式更新状态变化 */
    HEARTBEAT("car_qb_driv_heartbeat_upload", BaseResult.class),

    /** 买方订单详情 */
    PASSENGER_ORDER_DETAIL("car_qb_qborderinfo_driver_agency_buy_orderDetail", PassengerOrderResult.class),

    /** 标记订单为未购买 */
    PASSENGER_ORDER_NOT_BOUGHT("car_qb_qborderinfo_driver_agency_buy_change_status_notBought", PassengerOrderResult.class),

    /** 标记订单为已购买 */
    PASSENGER_ORDER_ALREADY_BOUGHT("car_qb_qborderinfo_driver_agency_buy_change_status_alreadyBought", PassengerOrderResult.class),

    /** 距离上一单的途经点 */
    DRIVER_AUTO_APPROACH("car_ztc_biz_driver_queryAutoCompleteScope", DriverAutoApproachResult.class),

    /** 司机端查询订单详情接口 */
    ORDER_BILL("car_qb_drivorder_inner_orderDetail", OrderBillResult.class),

    /** 立即补单 查询请求倒计时间 */
    OPEN_CITY_REQUEST("car_qb_driv_immediateBill_countdown", OpenCityResult.class),

    /**  司机端流量卡日历详情 */
    DRIVER_FLOW_CARD_CALENDAR("car_qb_qborderinfo_driver_flowcard_list", FlowCardListResult.class),

    /**  司机端流量卡单日信息 */
    DRIVER_FLOW_CARD_DETAIL("car_qb_qborderinfo_driver_flowcard_detail", FlowCardDetailResult.class),

    /**
     * 流量卡单日详情
     */
    FLOW_CARD_ORDER_LIST("car_qb_qborderinfo_driver_flowcard_orders_detail", FlowCardOrderListResult.class),

    /** 在线客服: 排队申请客服座席, 座席就绪时返回登录 IM 所需信息 */
    QCHAT_CONNECT_SEAT("car_qb_driv_qchat_connectSeat", QchatLoginEngineResult.class),

    /** 在线客服: 退出排队或会话 */
    QCHAT_LOGOUT("car_qb_driv_qchat_logout", BaseResult.class),

    /**
     * The last constant. Its semicolon ends the constant list and opens the body that holds the
     * fields and methods. A new constant placed after it needs this semicolon changed to a comma,
     * with the semicolon moved after the new constant, or the file will not compile. Its reply
     * parses into ScoreChangedResult.
     */
    CHANGESCORE("car_qb_drivlevel_driver_changeScore_info_query", ScoreChangedResult.class);

    /**
     * The endpoint name a caller receives from getAPIName(). It is set once per constant by the
     * constructor and cannot be reassigned. Final fields of an enum constant are fully set by the
     * time the enum class finishes initialization, so any thread can read them without locking.
     */
    final private String mAPIName;
    /**
     * The response class returned by getResultClazz(). The upper bound lets a caller treat any
     * parsed reply as a BaseResult without a cast, while subclass fields still need the concrete
     * class. Like the name, it is fixed per constant after class initialization.
     */
    final private Class<? extends BaseResult> mResultClazz;

    /**
     * Enum constructors are private by rule, so the explicit modifier changes nothing. It runs
     * exactly once per constant while the enum class initializes, in declaration order. It stores
     * its arguments without checking them, so a null would be kept and later returned by the
     * getters; every constant shown passes a string literal and a class literal.
     */
    private ServiceMap(String apiName, Class<? extends BaseResult> clazz) {
        // Stored exactly as written in the constant's declaration. The wire name is not derived
        // from the constant name: car_qb_driv_checktest stores "car_qb_drivlevel_exam_checktest",
        // so renaming a constant leaves the name sent to the server unchanged.
        mAPIName = apiName;
        mResultClazz = clazz;
    }

    /**
     * Returns the class captured at construction, with no lookup. The class alone does not
     * identify the endpoint: DRIV_ARRIVE and DRIV_SPOT both return DriverTime4ArriverResult.class,
     * and ORDER_HALL_LIST, ORDER_HALL_LIST_NEW and MY_TASKLIST all return TaskListResult.class.
     */
    @Override
    public Class<? extends BaseResult> getResultClazz() {
        return mResultClazz;
    }

    /**
     * Returns the stored name unchanged, for example "car_qb_driv_login" for LOGIN and
     * "car_qb_driv_homepage" for index_driver_home. The string comes from the constant's
     * declaration, not from name(), so the two can differ freely.
     */
    @Override
    public String getAPIName() {
        return mAPIName;
    }

    /**
     * Chooses the text from the service argument, not from the constant it is called on, so
     * X.getProgressMessage(ctx, Y) describes Y. The switch holds only a default branch, so every
     * constant currently gets the same message. The argument must be a ServiceMap: any other
     * ApiService implementation makes the cast throw ClassCastException, and a null argument
     * passes the cast but makes the switch throw NullPointerException. Neither exception is inside
     * the try, so both reach the caller.
     */
    @Override
    public String getProgressMessage(Context context, ApiService service) {
        // A checked downcast, needed because switch labels must be constants of the enum type
        // being switched on. It succeeds for every ServiceMap constant and for null.
        final ServiceMap theOne = (ServiceMap) service;
        // Left unassigned on purpose, so the compiler's definite-assignment check forces every
        // branch to set it before the return. A new case that breaks without assigning it fails to
        // compile.
        String hintMessage;
        // A switch over an enum reads the constant's ordinal, so a null value throws
        // NullPointerException here, before any branch runs. Per-endpoint messages would be added
        // as case labels above default.
        switch (theOne) {

        // Catches every constant, because no other labels exist. If case labels are added above,
        // one without a break falls through into this branch and its message is overwritten by the
        // generic loading hint.
        default:
            // Covers only the resource lookup. Whatever goes wrong there becomes the fallback text
            // instead of an exception for the caller.
            try {
                // Resolves the string resource through the given Context, so the text follows that
                // context's current locale and configuration. A missing resource throws
                // Resources.NotFoundException and a null context throws NullPointerException. Both
                // are caught below and replaced by the fallback, so a call with a null context but
                // a valid service still returns text.
                hintMessage = context.getString(R.string.waiting_loading_hint);
            } catch (Exception e) {
                // Writes the stack trace to standard error and does not rethrow. The failure is
                // visible only in logs, and the method still returns normally.
                e.printStackTrace();
                // A hard-coded literal used only when the resource lookup throws. It is the same
                // text in every locale, unlike the resource string it replaces.
                hintMessage = "努力加载中……";
            }
            // Leaves the switch so control reaches the single return. Without it the code would
            // still reach the end of the switch, but the break keeps the pattern in place for any
            // cases added later.
            break;
        }

        // On every normal path the value is either the resource text from getString or the
        // fallback literal. Whatever the lookup does, the caller gets a string unless the cast or
        // the switch threw first.
        return hintMessage;
    }

}
