/*
 * Reads and writes the driver's local settings in the SharedPreferences file "driver_prefs", one
 * static getter and setter per key. Every write goes through put, which picks the editor method
 * from the value's runtime type and removes the key when the value is null. Counters, flags and
 * once-a-day checks are built on top of it, with the daily ones comparing a stored yyyyMMdd string
 * against today's.
 */
package com.preference.driver.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.data.response.ExamSubjectsResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 司机端本地设置 (SharedPreferences "driver_prefs"): 拉消息间隔, 导航选择, 服务中订单, 考试缓存,
 * 各类提示是否已展示等.
 */
public class DriverPrefs {
    private static final String NAME = "driver_prefs";
    /** 拉消息间隔默认 60 秒 */
    private static final long DEFAULT_PULL_INTERVAL = 60 * 1000L;

    /**
     * Looks the preferences up from the application context on each call, so it works from any
     * component without being passed a context.
     */
    public static SharedPreferences getSP() {
        return DriverApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Booleans, Integers and Longs keep their own type, null removes the key, and anything else is
     * stored as its toString text. A getter must read the same type: a key written through an
     * Integer cannot be read with getLong. apply writes to disk in the background.
     */
    private static void put(String key, Object value) {
        SharedPreferences.Editor e = getSP().edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value == null) e.remove(key);
        else e.putString(key, value.toString());
        e.apply();
    }

    private static String today() {
        // Date in the device's time zone, used as the day key by the once-a-day checks; for
        // example, any time on 5 March gives "20XX0305" with its year.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // 拉消息间隔 (毫秒); 服务端下发单位为秒, 0 代表不拉
    public static long getPullIntervalTime() {
        // Falls back to 60,000 ms until a value has been saved.
        return getSP().getLong("pullInterval", DEFAULT_PULL_INTERVAL);
    }

    public static void setPullIntervalTime(int seconds) {
        // The multiply is done in long, so a large second count does not overflow int; 90 is
        // stored as 90,000 and 0 as 0.
        put("pullInterval", seconds * 1000L);
    }

    public static void setPullIntervalTime(String seconds) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, and the
        // exception goes to the caller.
        setPullIntervalTime(Integer.parseInt(seconds));
    }

    public static void savePullIntervalTime(int seconds) {
        setPullIntervalTime(seconds);
    }

    // 导航
    public static NaviEnum getSelectedNavi() {
        // The stored package is matched against each NaviEnum; a missing key reads as "", and any
        // package that matches no enum value gives null.
        String pkg = getSP().getString("selectedNavi", "");
        for (NaviEnum n : NaviEnum.values()) {
            if (n.getPackageName().equals(pkg)) return n;
        }
        return null;
    }

    public static void saveSeletedNavi(String packageName) {
        put("selectedNavi", packageName);
    }

    public static void saveSeletedNavi(NaviEnum navi) {
        // A null navi removes the key, so getSelectedNavi returns null afterwards.
        put("selectedNavi", navi == null ? null : navi.getPackageName());
    }

    public static void saveSelectedNavi(NaviEnum navi) {
        saveSeletedNavi(navi);
    }

    public static boolean isShowTipsOnNavi() {
        // True until saveTipsOnNavi is called once; after that it stays false.
        return getSP().getBoolean("tipsOnNavi", true);
    }

    public static void saveTipsOnNavi() {
        put("tipsOnNavi", false);
    }

    // 服务中订单
    public static String getInServiceOrderId() {
        return getSP().getString("inServiceOrderId", "");
    }

    public static void saveInServiceOderId(String orderId) {
        put("inServiceOrderId", orderId);
    }

    /** 服务中的订单列表, 取第一个, 没有则清除 */
    public static void saveInServiceOder(List<String> orderIds) {
        // Only the first id of the list is kept; a null or empty list stores "".
        put("inServiceOrderId", orderIds == null || orderIds.isEmpty() ? "" : orderIds.get(0));
    }

    public static void removeInServiceOrderId(String orderId) {
        // Clears only when the given id is the one stored, so finishing some other order leaves
        // the current one in place.
        if (TextUtils.equals(orderId, getInServiceOrderId())) put("inServiceOrderId", "");
    }

    public static String getServiceTipShowedOrderId() {
        return getSP().getString("serviceTipOrderId", "");
    }

    public static void saveServiceTipShowedOrderId(String orderId) {
        put("serviceTipOrderId", orderId);
    }

    public static boolean isShowWorkflowTips() {
        return getSP().getBoolean("workflowTips", true);
    }

    public static void saveWorkflowTips() {
        put("workflowTips", false);
    }

    // 考试试卷缓存
    public static void saveExam(ExamSubjectsResult.ExamSubject subject) {
        // Stored as fastjson text; a null subject removes the key.
        put("examSubject", subject == null ? null : JSON.toJSONString(subject));
    }

    public static void removeExam() {
        put("examSubject", null);
    }

    public static ExamSubjectsResult.ExamSubject getExamSubject() {
        String s = getSP().getString("examSubject", null);
        // A missing or empty value gives null; otherwise the JSON is parsed back into an
        // ExamSubject.
        return TextUtils.isEmpty(s) ? null : JSON.parseObject(s, ExamSubjectsResult.ExamSubject.class);
    }

    public static ExamSubjectsResult.ExamSubject loadExamSubject() {
        return getExamSubject();
    }

    public static void saveExamSubject(ExamSubjectsResult.ExamSubject subject) {
        saveExam(subject);
    }

    public static void clearExamSubject() {
        removeExam();
    }

    public static void saveCurrentTimeNewExam(long time) {
        put("newExamTime", time);
    }

    // 电话盒子提示次数
    public static int getPhonePageDialogTimes() {
        return getSP().getInt("phonePageDialog", 0);
    }

    public static void savePhonePageDialogTimes() {
        // The counter starts at 0 and each call stores the previous value plus one.
        put("phonePageDialog", getPhonePageDialogTimes() + 1);
    }

    public static void saveTodayDialogTimes() {
        put("todayDialog", getSP().getInt("todayDialog", 0) + 1);
    }

    public static void saveTomorrowDialogTimes() {
        put("tomorrowDialog", getSP().getInt("tomorrowDialog", 0) + 1);
    }

    public static void saveLateDialogTimes() {
        put("lateDialog", getSP().getInt("lateDialog", 0) + 1);
    }

    // 首页资料
    public static long getLastUpdateTime() {
        return getSP().getLong("profileUpdateTime", 0L);
    }

    public static void saveUpdateTime(long time) {
        put("profileUpdateTime", time);
    }

    public static void clearUpdateTime() {
        // Passing null removes the key, so getLastUpdateTime goes back to 0.
        put("profileUpdateTime", null);
    }

    public static boolean isIvrOpen() {
        return getSP().getBoolean("ivrSwitch", false);
    }

    public static void saveIVRSwitch(boolean open) {
        put("ivrSwitch", open);
    }

    public static void saveRequestNewDriver(boolean request) {
        put("requestNewDriver", request);
    }

    /** 未验证提醒每天只弹一次 */
    public static boolean isShowFaceVerifyNoticeFromHomeProfile() {
        // Checks and marks in one call: the first call of a day stores today and returns true, and
        // any later call that day returns false.
        if (today().equals(getSP().getString("faceVerifyNoticeDate", ""))) return false;
        put("faceVerifyNoticeDate", today());
        return true;
    }

    /** 春节活动弹框每天一次 */
    public static boolean isShowSpringAction() {
        // Only reads the date, and nothing is written here; the day counts as shown only after
        // saveLastSpringDate.
        return !today().equals(getSP().getString("lastSpringDate", ""));
    }

    public static void saveLastSpringDate() {
        put("lastSpringDate", today());
    }

    public static void saveShowedConnectHelp() {
        put("showedConnectHelp", true);
    }

    public static boolean hasSaveContactsEvent() {
        return getSP().getBoolean("contactsEvent", false);
    }

    public static void saveContactsEvent() {
        put("contactsEvent", true);
    }

    // 新功能红点
    public static boolean isIncentiveNewPoint() {
        return getSP().getBoolean("incentiveNewPoint", true);
    }

    public static void saveIncentiveNewPoint(boolean show) {
        put("incentiveNewPoint", show);
    }

    public static boolean isFeedbackNewPoint() {
        return getSP().getBoolean("feedbackNewPoint", true);
    }

    public static void saveFeedbackNewPoint(boolean show) {
        put("feedbackNewPoint", show);
    }

    public static boolean isShowIncentiveGuideActivity() {
        return getSP().getBoolean("incentiveGuide", true);
    }

    public static void saveIncentiveGuideActivity(boolean show) {
        put("incentiveGuide", show);
    }

    public static void saveShowGuideActivity(boolean show) {
        put("showGuide", show);
    }

    // 引导页
    public static String getGuideVersion() {
        return getSP().getString("guideVersion", "");
    }

    public static void saveGuideVersion(String vid) {
        put("guideVersion", vid);
    }

    /** 引导页配置 (json) */
    public static String getGuideConfig() {
        return getSP().getString("guideConfig", "");
    }

    // 客服电话
    public static String getKeFeNum() {
        return getSP().getString("kefuNum", "");
    }

    public static void saveKeFuNum(String num) {
        put("kefuNum", num);
    }

    /** 客服电话分段显示, 如 400-123-4567 */
    public static String getKeFeNumSplit() {
        String n = getKeFeNum();
        // Only a 10-digit, all-digit number is split 3-3-4, so "4001234567" becomes
        // "400-123-4567"; anything else, including "", comes back unchanged.
        if (n != null && n.length() == 10 && n.matches("\\d+")) {
            return n.substring(0, 3) + "-" + n.substring(3, 6) + "-" + n.substring(6);
        }
        return n;
    }

    // 可提现渠道
    public static void saveWithdrawList(ArrayList<Integer> coops) {
        put("withdrawList", JSON.toJSONString(coops));
    }

    public static ArrayList<Integer> getWithdrawList() {
        String s = getSP().getString("withdrawList", null);
        // No stored value gives a new empty list; otherwise the parsed list is copied into an
        // ArrayList.
        return TextUtils.isEmpty(s) ? new ArrayList<Integer>() : new ArrayList<>(JSON.parseArray(s, Integer.class));
    }

    // 定位频率 (毫秒)
    public static void saveLocationThresholds(int normal, int noise) {
        // The two values go through two separate put calls, each with its own apply.
        put("locNormal", normal);
        put("locNoise", noise);
    }

    public static int getLocationNormalThreshold() {
        // Defaults are 5000 ms for normal and 30000 ms for noise until thresholds are saved.
        return getSP().getInt("locNormal", 5000);
    }

    public static int getLocationNoiseThreshold() {
        return getSP().getInt("locNoise", 30000);
    }
}
