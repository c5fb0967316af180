/*
 * Shared static order logic for driver screens. Predicates read TaskInfo fields. Auto-grab
 * settings live in one static field mirrored to DriverPrefs as JSON; getSettings loads them
 * lazily, and settingCacheExpired, the on/off checks and orderFilterPass use them. The contact
 * flows query the passenger phone over HttpClient2 and then open CallUserDialog, which can loop
 * back into the same query when a passenger is chosen. Each trip-stage request builds a parameter
 * object from the login and transfer engines and sends it through RequestSender, with results
 * going to the caller's callback.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.LocationInfo;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.XianluGroupEntity.XianluChildEntity;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.GrabSettingResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.TaskListResult$TaskInfo$AboardUsers;
import com.preference.driver.data.response.TaskListResult$TaskInfo$Area;
import com.preference.driver.data.response.TaskListResult$TaskInfo$Spot;
import com.preference.driver.data.response.UserPhoneResult;
import com.preference.driver.data.send.BaseParamVsEquals;
import com.preference.driver.data.send.CrmDrivExecuteParam;
import com.preference.driver.data.send.CrmDrivToMeetParam;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.git.bottomdialogs.BottomDialog;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.ui.activity.BaseDialogActivity;
import com.preference.driver.ui.activity.fragment.dialog.CallUserDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单相关的公共操作: 订单类型判断, 自动抢单设置, 派单队列, 联系乘客, 行程中各节点的请求.
 */
public class OrderUtils {
    /**
     * Preferences key under which the auto-grab settings are stored as JSON.
     */
    private static final String KEY_AUTO_TAKE_SETTINGS = "auto_take_settings";
    /** 自动抢单设置的缓存时长, 过期后首页/启动时重新查询 */
    private static final long SETTING_CACHE_MILLIS = 60 * 60 * 1000L;
    /**
     * In-memory copy of the auto-grab settings, read and written only inside the synchronized
     * saveSettings and getSettings, and null until one of them fills it.
     */
    private static GrabSettingResult.GrabSetting settings;

    /** 电话尾号: 最后 n 位, 不足 n 位时原样返回, 空号返回 "" */
    public static String getPassengerTailNumber(String phone, int n) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // E.g. "12345678" with n 4 gives "5678", while "123" with n 4 comes back whole; n must not
        // be negative, or substring throws.
        return phone.length() > n ? phone.substring(phone.length() - n) : phone;
    }

    public static boolean orderEquals(String orderId1, String orderId2) {
        // A null first id never matches, not even another null, and a null second id simply gives
        // false.
        return orderId1 != null && orderId1.equals(orderId2);
    }

    /** 两单合一 (orderMatchType 2: 主单带 subOrder) */
    public static boolean isPairOrder(TaskListResult.TaskInfo info) {
        // Like isCarpoolOrder, isXianluOrder and canReassignment, this returns false for a null
        // info, so callers need not check first.
        return info != null && info.orderMatchType == 2;
    }

    public static boolean isCarpoolOrder(TaskListResult.TaskInfo info) {
        return info != null && info.saleType == TaskListResult.TaskInfo.CARPOOL_CAR;
    }

    /** 线路单 */
    public static boolean isXianluOrder(TaskListResult.TaskInfo info) {
        return info != null && info.saleType == TaskListResult.TaskInfo.ROUTE_CAR;
    }

    /** 订单来源 (clickFrom): 1 消息推送, 0 订单数据库 */
    public static int getOrderFrom(int pushType) {
        // Any positive push type counts as a push, and zero or a negative value counts as the
        // database.
        return pushType > 0 ? 1 : 0;
    }

    /** 坐标类型换成百度/SDK 导航的坐标类型: 1 (火星坐标) 为 2, 其余为 0 */
    public static int getNaviType(Integer type) {
        // Unboxing is null-safe: 1 maps to 2, while null, 0 or any other value maps to 0.
        return type != null && type == 1 ? 2 : 0;
    }

    /** 可否改派: 开始服务后 reDispatchFlag 置 false */
    public static boolean canReassignment(TaskListResult.TaskInfo info) {
        return info != null && info.reDispatchFlag;
    }

    /** 在线改派菜单是否可用 */
    public static boolean canReassignmentOrderOnline(Activity activity, TaskListResult.TaskInfo info) {
        // The activity is checked only for null; eligibility itself comes from reDispatchFlag.
        return activity != null && canReassignment(info);
    }

    /** 拼车单中第一个处于 status 的乘客订单, 没有时 null */
    public static TaskListResult.TaskInfo.UserOrder getUserOrder(int status, TaskListResult.TaskInfo info) {
        if (info != null && info.userOrderList != null) {
            // Null entries are skipped, and list order decides which match wins when several
            // passengers share the status.
            for (TaskListResult.TaskInfo.UserOrder order : info.userOrderList) {
                if (order != null && order.orderStatus == status) {
                    return order;
                }
            }
        }
        return null;
    }

    /** 抢单奖励积分提示, 仅正分时显示 */
    public static void showDriverCasteScoreAddView(Double rewardScore, String tag) {
        if (rewardScore == null || rewardScore <= 0) {
            return;
        }
        QLog.log(QLog.LogTag.info, tag + " rewardScore " + rewardScore);
        // A whole score prints with no decimal part, so 5.0 shows "5" and 2.5 shows "2.5"; tag
        // reaches only the log.
        String score = rewardScore % 1 == 0 ? String.valueOf(rewardScore.longValue()) : String.valueOf(rewardScore);
        ToastUtil2.showSuccess(DriverApplication.getContext(), "抢单奖励 +" + score + "分");
    }

    /** 结束异常订单前的说明弹窗 */
    public static void showErrorOrderFinish(Activity activity, int icon, String title, String content,
                                            String positiveText, String negativeText, BottomDialog.ButtonCallback positive) {
        // This overload registers only a positive callback; the next overload also takes one for
        // the negative button.
        new BottomDialog.Builder(activity).setIcon(icon).setTitle(title).setContent(content)
                .setPositiveText(positiveText).setNegativeText(negativeText).onPositive(positive)
                .build().show();
    }

    public static void showErrorOrderFinish(Activity activity, int icon, String title, String content,
                                            String positiveText, String negativeText, BottomDialog.ButtonCallback positive,
                                            BottomDialog.ButtonCallback negative) {
        new BottomDialog.Builder(activity).setIcon(icon).setTitle(title).setContent(content)
                .setPositiveText(positiveText).setNegativeText(negativeText).onPositive(positive)
                .onNegative(negative).build().show();
    }

    /** 选择结束原因 (单选); 按钮回调自己关闭弹窗 */
    public static void showErrorOrderFinishReasonList(Activity activity, String title, List<?> reasons, String negativeText,
                                                      String positiveText, BottomDialog.ButtonCallback negative,
                                                      BottomDialog.ButtonCallback positive) {
        new BottomDialog.Builder(activity).setTitle(title).setItems(reasons)
                .setNegativeText(negativeText).onNegative(negative)
                .setPositiveText(positiveText).onPositive(positive)
                .autoDismiss(false).build().show();
    }

    // ---------------------------------------------------------------- 自动抢单设置

    public static synchronized void saveSettings(GrabSettingResult.GrabSetting setting) {
        // Memory is updated before the write, so readers see the new value at once; apply writes
        // asynchronously, and storing null removes the key from SharedPreferences.
        settings = setting;
        DriverPrefs.getSP().edit().putString(KEY_AUTO_TAKE_SETTINGS, setting == null ? null : JSON.toJSONString(setting)).apply();
    }

    public static synchronized GrabSettingResult.GrabSetting getSettings() {
        // Settings load lazily; when nothing is stored, the field stays null and the preferences
        // are read again on the next call.
        if (settings == null) {
            String json = DriverPrefs.getSP().getString(KEY_AUTO_TAKE_SETTINGS, null);
            if (!TextUtils.isEmpty(json)) {
                // Because the class lock is held here, concurrent first callers parse the JSON
                // only once.
                settings = JSON.parseObject(json, GrabSettingResult.GrabSetting.class);
            }
        }
        return settings;
    }

    public static boolean settingCacheExpired() {
        GrabSettingResult.GrabSetting s = getSettings();
        // Missing settings count as expired; e.g. a saveTimeMillis 61 minutes old gives 3660000 >
        // 3600000 ms, so the settings need querying again.
        return s == null || System.currentTimeMillis() - s.saveTimeMillis > SETTING_CACHE_MILLIS;
    }

    public static boolean isAutoGrabOpen() {
        GrabSettingResult.GrabSetting s = getSettings();
        // Only the value 1 means on; any other value, or missing settings, reads as off.
        return s != null && s.isValid == 1;
    }

    public static boolean isAutoCancelOpen() {
        GrabSettingResult.GrabSetting s = getSettings();
        return s != null && s.autoCancel == 1;
    }

    /** 查询自动抢单设置, 结果回到 callback.onHttpResult (QUERY_AUTO_TAKE_CONFIG) */
    public static void queryAutoTakeSettings(Activity activity, Request.RequestCallback callback, int uiProperty) {
        BaseParamVsEquals param = new BaseParamVsEquals();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        // The response goes only to callback; nothing here stores it through saveSettings.
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.QUERY_AUTO_TAKE_CONFIG, uiProperty, callback);
    }

    /** 订单是否符合自动抢单设置: 服务类型, 星期, 用车时段, 最低价格 (未勾选的项不限制) */
    public static boolean orderFilterPass(TaskListResult.TaskInfo info) {
        GrabSettingResult.GrabSetting s = getSettings();
        // Without settings no order passes, so every order is rejected until settings exist.
        if (info == null || s == null) {
            return false;
        }
        if (!checkedContains(s.serviceTypeList, String.valueOf(info.serviceType))) {
            return false;
        }
        // When parseTimeD gives null, the weekday and hour checks are skipped, and only service
        // type and price apply.
        Date book = DateUtils.parseTimeD(info.bookTime);
        if (book != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(book);
            // Calendar numbers Sunday 1 through Saturday 7; this remaps them to Monday 1 through
            // Sunday 7, so Wednesday's 4 becomes 3.
            int day = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
            if (!checkedContains(s.dayList, String.valueOf(day))) {
                return false;
            }
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // The window is half-open [start, end) and applies only when end is after start: with
            // 7 to 19 an order at 19:00 is rejected, and a wrapping range such as 22 to 6 turns
            // the check off.
            if (s.hourConfig != null && s.hourConfig.end > s.hourConfig.start
                    && (hour < s.hourConfig.start || hour >= s.hourConfig.end)) {
                return false;
            }
        }
        if (s.minPrice != null) {
            for (GrabSettingResult.ConfigBean bean : s.minPrice) {
                // Every checked price entry acts as a lower bound, so a checked "50" rejects a 45
                // order; entries whose type is not a number are ignored.
                if (bean.isChecked) {
                    try {
                        if (info.preDicPriceNoUnit < Double.parseDouble(bean.type)) {
                            return false;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return true;
    }

    private static boolean checkedContains(List<GrabSettingResult.ConfigBean> list, String type) {
        // This passes when the list has no checked entries, meaning no restriction, or when a
        // checked entry's type equals type; unchecked entries never match. For example, a checked
        // "1" and an unchecked "2" reject type "2".
        boolean anyChecked = false;
        if (list != null) {
            for (GrabSettingResult.ConfigBean bean : list) {
                if (bean.isChecked) {
                    anyChecked = true;
                    if (type.equals(bean.type)) {
                        return true;
                    }
                }
            }
        }
        return !anyChecked;
    }

    // ---------------------------------------------------------------- 派单队列 / 事件

    /** 从派单队列移除该单 (和子单) 的推送; src 为来源, 记录用 */
    public static void removeOrderFromQueue(TaskListResult.TaskInfo info, int src) {
        if (info == null) {
            return;
        }
        QLog.log(QLog.LogTag.info, "removeOrderFromQueue " + info.orderId + " src " + src);
        // The main order id is removed, and for a pair the sub order id is removed too.
        OrderPushQueue.getInstance().remove(info.orderId);
        if (info.subOrder != null) {
            OrderPushQueue.getInstance().remove(info.subOrder.orderId);
        }
    }

    /** 接单成功后清空派单队列 */
    public static void removeAllOrderFromQueue(TaskListResult.TaskInfo info, int src) {
        // This clears the whole queue, not only this order's entries.
        removeOrderQueue(src);
    }

    public static void removeOrderQueue(int src) {
        QLog.log(QLog.LogTag.info, "removeOrderQueue src " + src);
        OrderPushQueue.getInstance().clear();
    }

    /** 新接到的单加入进行中任务 */
    public static void sendTaskIngStatusChangedEvent(TaskListResult.TaskInfo info) {
        EventBus.getDefault().post(new Event.TaskIngStatusChangedEvent(info, true));
    }

    /** 线路单 (TaskInfo) 的站点按日期分组; 不是 TaskInfo 时为空 */
    public static ArrayList<XianluGroupEntity> obj2XianluGroupEntity(Object source) {
        ArrayList<XianluGroupEntity> groups = new ArrayList<>();
        // Anything other than a TaskInfo with a point list yields an empty list rather than null.
        if (!(source instanceof TaskListResult.TaskInfo) || ((TaskListResult.TaskInfo) source).pointList == null) {
            return groups;
        }
        TaskListResult.TaskInfo info = (TaskListResult.TaskInfo) source;
        int index = 0;
        for (TaskListResult.TaskInfo.Point point : info.pointList) {
            // Each date point gets one group, which is kept even when it has no spots.
            XianluGroupEntity group = new XianluGroupEntity();
            group.name = point.date;
            if (point.areaList != null) {
                for (TaskListResult$TaskInfo$Area area : point.areaList) {
                    if (area.spotList == null) {
                        continue;
                    }
                    for (TaskListResult$TaskInfo$Spot spot : area.spotList) {
                        XianluChildEntity child = new XianluChildEntity();
                        child.id = spot.id;
                        child.name = spot.name;
                        child.type = spot.type;
                        child.picUrl = spot.picUrl;
                        child.latitude = spot.latitude;
                        child.longitude = spot.longitude;
                        child.stayTime = spot.stayTime;
                        child.notifyFlag = spot.notifyFlag;
                        child.arriveTime = spot.arriveTime;
                        child.arriveTimeSection = spot.arriveTimeSection;
                        // delayInMin becomes text, and a non-positive actual arrival time becomes
                        // null rather than "0".
                        child.delayInMin = String.valueOf(spot.delayInMin);
                        child.startTime = spot.departTime;
                        child.day = point.date;
                        child.actualArriveTime = spot.actualArriveTime > 0 ? String.valueOf(spot.actualArriveTime) : null;
                        child.setActualDepardTime(spot.actualDepartTime);
                        // index keeps counting across groups, so it is the stop's overall
                        // position: two stops on day one and one on day two get 0, 1 and 2.
                        child.index = index++;
                        if (spot.aboardUsers != null) {
                            for (TaskListResult$TaskInfo$AboardUsers u : spot.aboardUsers) {
                                XianluChildEntity.XianluChildUserEntity user = new XianluChildEntity.XianluChildUserEntity();
                                user.userOrderId = u.userOrderId;
                                user.passengerPhone = u.passengerPhone;
                                user.passengerCount = u.passengerCount;
                                child.getUserList().add(user);
                            }
                        }
                        group.getChildList().add(child);
                    }
                }
            }
            groups.add(group);
        }
        return groups;
    }

    // ---------------------------------------------------------------- 联系乘客

    /** 查询乘客 (虚拟) 号码后弹出联系乘客弹窗; addressShowType 见 CallUserDialog.AddressType_* */
    public static void contactPassenger(FragmentActivity activity, TaskListResult.TaskInfo info, String from, int addressShowType) {
        // With no phone, user order or item key, the dialog picks single or choice from the shape
        // of the order.
        queryPhoneAndShow(activity, info, from, null, null, null, addressShowType);
    }

    /** 联系拼车单中的某一位乘客 */
    public static void contactPassenger(FragmentActivity activity, TaskListResult.TaskInfo info, String from, String passengerPhone, String userOrderId) {
        queryPhoneAndShow(activity, info, from, passengerPhone, userOrderId, null, CallUserDialog.AddressType_None);
    }

    /** 电话盒子: 按分组 itemKey 取短信模板; oneKey 时只走短信 */
    public static void contactPassenger(FragmentActivity activity, TaskListResult.TaskInfo info, String from, Integer itemKey, boolean oneKey) {
        queryPhoneAndShow(activity, info, from, null, null, itemKey, CallUserDialog.AddressType_None);
    }

    private static void queryPhoneAndShow(final FragmentActivity activity, final TaskListResult.TaskInfo info, final String from,
                                          String passengerPhone, String userOrderId, Integer itemKey, final int addressShowType) {
        // Without an activity or an order there is nothing to query, so no request is sent.
        if (activity == null || info == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderId", info.orderId);
        params.put("from", from);
        params.put("saleType", info.saleType);
        if (!TextUtils.isEmpty(passengerPhone)) {
            // Empty strings are not sent, so the "" that onChooseUserClick uses for a null phone
            // adds no userPhones parameter.
            params.put("userPhones", passengerPhone);
        }
        if (!TextUtils.isEmpty(userOrderId)) {
            params.put("userOrderId", userOrderId);
        }
        if (itemKey != null) {
            params.put("itemKey", itemKey);
        }
        // Any non-null passengerPhone, even "", makes the dialog single; otherwise it offers a
        // choice for pair orders and for saleType 1 orders with exactly two passenger orders, e.g.
        // a saleType 1 order with two user orders and no phone gives single false.
        final boolean single = passengerPhone != null || !(isPairOrder(info)
                || (info.saleType == 1 && info.userOrderList != null && info.userOrderList.size() == 2));
        HttpClient2.getInstance().post(activity, activity, ServiceMap.QUERY_USER_PHONE, params, true, new HttpClient2.HttpCallback<UserPhoneResult>() {
            @Override
            public void onHttpResult(final UserPhoneResult result) {
                final UserPhoneResult.UserPhone phone = result == null ? null : result.data;
                // A missing payload or a finishing activity ends the flow, so no dialog is
                // attached to a closing screen.
                if (phone == null || activity.isFinishing()) {
                    return;
                }
                CallUserDialog.show(activity, info, single, addressShowType, new CallUserDialog.CallUserListener() {
                    @Override
                    public void onTellUserClick(String driverPhone) {
                        // The call goes to toDialPhone from the query result, not to the driver
                        // phone the dialog supplies.
                        SystemCall.call(activity, phone.toDialPhone);
                    }

                    @Override
                    public void onSendSmsClick(String driverPhone, String words, String templateId) {
                        // The SMS dialog takes its order ids and recipient number from the same
                        // query result.
                        BaseDialogActivity.showSmsPassengerDialog(activity, info, phone.orderIds, from, phone.toSendMsgPhone, words, false);
                    }

                    @Override
                    public void onChooseUserClick(String passengerPhone, String userOrderId, String driverPhone, int actionType) {
                        // Choosing a passenger runs the query again for that person, and null
                        // becomes "" so the next dialog is single.
                        queryPhoneAndShow(activity, info, from, passengerPhone == null ? "" : passengerPhone, userOrderId, null, addressShowType);
                    }
                }, phone);
            }

            @Override
            public void onHttpFail(BaseResult result) {
                // A failure shows the server's description when one exists and is silent
                // otherwise.
                if (result != null && result.bstatus != null && !TextUtils.isEmpty(result.bstatus.des)) {
                    ToastUtil2.show(activity, result.bstatus.des);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 行程节点请求 (结果回到 callback.onHttpResult)

    private static CrmDrivToMeetParam toMeetParam(TaskListResult.TaskInfo info, String userOrderId, XianluChildEntity currentSpot,
                                                  XianluChildEntity nextSpot, ArrayList<String> aboard, ArrayList<String> notAboard, boolean auto) {
        // Shared payload for the to-meet, arrive and spot requests: login identity, current
        // coordinates, and optional passenger, spot and boarding data.
        CrmDrivToMeetParam param = new CrmDrivToMeetParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = info.orderId;
        param.latitude = DriverApplication.getTransferEngine().getLatitude();
        param.longitude = DriverApplication.getTransferEngine().getLongitude();
        QunarLocation location = DriverApplication.getTransferEngine().getCurrentLocation();
        if (location != null) {
            // inGb is filled only when a cached location exists, while latitude and longitude come
            // from the engine either way.
            param.inGb = location.getGb();
        }
        if (!TextUtils.isEmpty(userOrderId)) {
            // An empty user order id or a missing spot leaves that field at its default.
            param.userOrderId = userOrderId;
        }
        if (currentSpot != null) {
            param.currentSpotId = currentSpot.id;
        }
        if (nextSpot != null) {
            param.nextSpotId = nextSpot.id;
        }
        param.aboardUsers = aboard;
        param.notAboardUsers = notAboard;
        param.autoArrive = auto;
        return param;
    }

    /** 去接乘客 (DRIV_TOMEET) */
    public static void doPickUpPassengerRequest(Activity activity, TaskListResult.TaskInfo info, String userOrderId, Request.RequestCallback callback) {
        doPickUpPassengerRequest(activity, info, userOrderId, callback, null, null);
    }

    public static void doPickUpPassengerRequest(Activity activity, TaskListResult.TaskInfo info, String userOrderId, Request.RequestCallback callback,
                                                XianluChildEntity currentSpot, XianluChildEntity nextSpot) {
        // Sent with UI property 10, with no boarding lists and the auto flag off.
        RequestSender.getInstance(activity).startRequest(toMeetParam(info, userOrderId, currentSpot, nextSpot, null, null, false),
                ServiceMap.DRIV_TOMEET, 10, callback);
    }

    /** 司机到达上车点 (DRIV_ARRIVE) */
    public static void doDriverArrivedRequest(Activity activity, TaskListResult.TaskInfo info, String hint, String userOrderId, Request.RequestCallback callback) {
        doDriverArrivedRequest(activity, info, hint, userOrderId, callback, null, null, null, null, false);
    }

    public static void doDriverArrivedRequest(Activity activity, TaskListResult.TaskInfo info, String hint, String userOrderId, Request.RequestCallback callback,
                                              XianluChildEntity currentSpot, XianluChildEntity nextSpot,
                                              ArrayList<String> aboard, ArrayList<String> notAboard, boolean auto) {
        // Automatic arrivals use UI property 0 instead of 10.
        RequestSender.getInstance(activity).startRequest(toMeetParam(info, userOrderId, currentSpot, nextSpot, aboard, notAboard, auto),
                ServiceMap.DRIV_ARRIVE, auto ? 0 : 10, callback);
    }

    /** 线路单到达途经站 (DRIV_SPOT) */
    public static void doSpotRequest(Activity activity, String userOrderId, TaskListResult.TaskInfo info, Request.RequestCallback callback,
                                     XianluChildEntity currentSpot, XianluChildEntity nextSpot,
                                     ArrayList<String> aboard, ArrayList<String> notAboard, boolean auto) {
        // Same payload and auto handling as the arrive request; only the service differs.
        RequestSender.getInstance(activity).startRequest(toMeetParam(info, userOrderId, currentSpot, nextSpot, aboard, notAboard, auto),
                ServiceMap.DRIV_SPOT, auto ? 0 : 10, callback);
    }

    /** 开始服务 (DRIV_ORDER_EXECUTE); 没有定位时启动定位服务并提示 */
    public static void doStartServiceRequest(Activity activity, String userOrderId, TaskListResult.TaskInfo info, Request.RequestCallback callback,
                                             XianluChildEntity currentSpot, XianluChildEntity nextSpot,
                                             ArrayList<String> aboard, ArrayList<String> notAboard) {
        CrmDrivExecuteParam param = new CrmDrivExecuteParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = info.orderId;
        if (!TextUtils.isEmpty(userOrderId)) {
            param.userOrderId = userOrderId;
        }
        QunarLocation location = DriverApplication.getTransferEngine().getCurrentLocation();
        if (location != null) {
            param.inGb = location.getGb();
        }
        // Missing spots are sent as id 0 rather than left unset.
        param.currentSpotId = currentSpot == null ? 0 : currentSpot.id;
        param.nextSpotId = nextSpot == null ? 0 : nextSpot.id;
        param.aboardUsers = aboard;
        param.notAboardUsers = notAboard;
        // The location check comes after the payload is built; a missing fix starts location
        // logging, shows a toast and returns before anything is sent.
        param.location = LocationUtil.getCurrentLocationInfo(info.orderId, false);
        if (param.location == null) {
            DriverApplication.getContext().startLocationLogServer("OrderUtils");
            ToastUtil2.showFailed(activity, R.string.toast_getlocation_fail_try_later);
            return;
        }
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.DRIV_ORDER_EXECUTE, 10, callback);
    }

    /** 结束服务 (DRIV_FINISH): 轨迹点以 JSON 上传, 没有轨迹时启动定位服务并提示 */
    public static void doFinishServiceRequest(Activity activity, List<LocationInfo> locations, String orderId, String userOrderId,
                                              Request.RequestCallback callback, boolean auto) {
        // Without track points nothing is sent; location logging starts and the driver is told to
        // try again later.
        if (locations == null || locations.isEmpty()) {
            DriverApplication.getContext().startLocationLogServer("OrderUtils");
            ToastUtil2.showFailed(activity, R.string.toast_getlocation_fail_try_later);
            return;
        }
        OrderFinishParam param = new OrderFinishParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = orderId;
        QunarLocation location = DriverApplication.getTransferEngine().getCurrentLocation();
        if (location != null) {
            param.inGb = location.getGb();
        }
        if (!TextUtils.isEmpty(userOrderId)) {
            param.userOrderId = userOrderId;
        }
        // readEndIndex takes the id of the list's last element, and the whole list is serialised
        // as JSON into location.
        param.readEndIndex = locations.get(locations.size() - 1).id;
        param.location = JSON.toJSONString(locations);
        param.autoArrive = auto;
        // Automatic finishes use UI property 0 and manual ones use 10.
        RequestSender.getInstance(activity).startRequest(param, ServiceMap.DRIV_FINISH, auto ? 0 : 10, callback);
    }
}
