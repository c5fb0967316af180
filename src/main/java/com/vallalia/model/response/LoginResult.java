/*
 * Login response whose data setters do more than store a field. Several of them push values into
 * shared static or singleton state and into preferences. Message switches and the dawn entry go
 * into static fields of LoginData, and ad entries configure AdUtils.AdType constants. Sid and guid
 * go to MainVariables, cabin types are saved on a background thread, and the server time sets the
 * clock offset in DateTimeUtils. The getters for ads, sid, guid and server time do not return a
 * field of this object: they either rebuild a value from that shared state or return null.
 */
package com.vallalia.model.response;

import android.text.TextUtils;

import com.vallalia.ad.AdUtils;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.Enums;
import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.MainVariables;

import java.util.ArrayList;
import java.util.Calendar;

import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.DateTimeUtils;

public class LoginResult extends BaseResult {


    private static final long serialVersionUID = 1L;

    public LoginData data;

    // 模块开关 // flightStatusSwitch 是飞机延误推送开关
    public static class MsgConfig implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int lmswitch;
        public int flightStatusSwitch;
        public int lmNotifyType;
        public String lmStartTime;
    }

    // 服务器时间(毫秒)
    public static class ServerTime implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public long tint;
        public String tstr;
    }

    // 日出日落次数 一天
    public static class Dawn implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int flag;
        public String start;
        public String end;
    }

    // 舱位信息
    public static class CabinType implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String cabinName;
        public String cabinValue;
    }

    // 升级信息
    public static class UpgradeInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public int upgradeFlag;// 0不升级，1可选升级，2强制升级
        public ArrayList<String> upgradeAddress = new ArrayList<String>();
        public boolean force; // 本地强制
        public String upgradeNote;
        public String nversion; // 本地版本
    }

    public static class AdInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String adUrl;
        public String name;
        /**
         * 广告位置
         */
        public int local;
        /**
         * 是否显示运营广告
         */
        public boolean btnClose;
    }

    public static class NetLogInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;
        /**
         * Default of 20 kept as a constant; timesPerReq itself starts at 0 until a value is
         * assigned.
         */
        public static final int TIMES_PER_REQ_DEFAULT = 20;
        public int timesPerReq;
    }

    public static class LoginData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * 模块开关 // flightStatusSwitch 是飞机延误推送开关 //lmNotifyType 通知类型:0:不通知；1：通知
         */
        public MsgConfig msgSwitchConfig; // 可能为null
        /**
         * These are static, so a value set through any LoginData instance is shared by all
         * instances and outlives them; lmswitch and smsfollow start at 1 and lmNotifyType at 0.
         */
        public static int lmswitch = 1;
        public static int smsfollow = 1;
        public static int lmNotifyType;

        /**
         * Copies lmswitch, flightStatusSwitch (into smsfollow) and lmNotifyType into the static
         * fields and leaves the msgSwitchConfig field unchanged; config is dereferenced directly,
         * so it must be non-null.
         */
        public void setMsgSwitchConfig(MsgConfig config) {
            lmswitch = config.lmswitch;
            smsfollow = config.flightStatusSwitch;
            lmNotifyType = config.lmNotifyType;

        }

        /**
         * This overload with no arguments does nothing.
         */
        public void setMsgSwitchConfig() {
        }


        /**
         * 广告更新
         */
        public AdInfo[] getAdList() {
            // Always returns null; after setAdList the ad data is held in the AdUtils.AdType
            // constants instead.
            return null;
        }

        public void setAdList(AdInfo[] adList) {

            // A null list skips the loop, but the welcome URL below is still saved.
            if (adList != null) {
                AdUtils.AdType type;
                // 逐个值存起来
                for (AdInfo adInfo : adList) {
                    try {
                        // Each entry's local code selects an AdType. If the lookup or setParams
                        // throws, that entry is skipped and the remaining entries are still
                        // applied.
                        type = Enums.getTypeOf(AdUtils.AdType.class, adInfo.local);
                        type.setParams(adInfo.adUrl, adInfo.btnClose, adInfo.name);
                    } catch (Exception e) {
                    }

                }
            }

            // Saves whatever url HOME_WELCOME holds now, whether or not this call changed it.
            DataUtils.putPreferences("home_welcome_url", AdUtils.AdType.HOME_WELCOME.url);
        }

        /**
         * 日出日落广告
         */
        public static Dawn dawn = new Dawn();

        /**
         * Replaces the static dawn shared by all LoginData instances; a null argument is stored as
         * is.
         */
        public void setDawn(Dawn dawn) {
            LoginData.dawn = dawn;
        }

        /**
         * 舱位列表
         */
        public ArrayList<CabinType> cabinList; // 可能为null

        public void setCabinList(final ArrayList<CabinType> cabinList) {

            // The field is set at once on the calling thread, while saving runs on a new thread so
            // the caller does not wait for storage.
            this.cabinList = cabinList;
            new Thread(new Runnable() {
                public void run() {
                    // If CheckUtils.isExist accepts the list, it is saved under a fixed key;
                    // otherwise the copy stored under that key is removed.
                    if (CheckUtils.isExist(cabinList)) {
                        DataUtils.putPreferences("cabinTypeList14-05-16", cabinList);
                    } else {
                        DataUtils.removePreferences("cabinTypeList14-05-16");
                    }

                }
            }).start();

        }


        public UpgradeInfo upgradeInfo;

        /**
         * 基础信息更新
         */
        public int flightDbtVer; // 机票搜索条件模板版本，实际使用时，与本地版本比较，如果小于或者不存在，则更新
        public int hotelDbtVer; // 酒店搜索条件模板版本，实际使用时，与本地版本比较，如果小于或者不存在，则更新
        public int hdver;
        public String rtSearchDs; // 往返搜索域名
        public String rtSaleDs; // 实际使用时，如果不存在则巡检
        public int flightSearchMaxDay; // 单程搜索机票日期范围
        public int flightOnewaySwitch; // 是否开启单程 0 1
        public int flightCityVer; // 机票城市版本，与本地版本号不一致或者不存在则更新机票城市列表
        public int hotcityVer; // 热门城市 城市版本，与本地版本号不一致或者不存在则更新热门城市列表
        public int hotelCityVer; // 酒店城市版本
        public int prenumVer; // 国家电话前缀版本
        public int hotelLoadMsgVer; // 酒店页面信息不全版本号


        public boolean pushClose; // 推送开关
        public NetLogInfo netLogInfo; // 网络日志

        /**
         * Reads the MainVariables singleton, not this object.
         */
        public String getSid() {
            return MainVariables.getInstance().sid;
        }

        public void setSid(String sid) {
            // A null or empty sid leaves the saved value as it is.
            if (!TextUtils.isEmpty(sid)) {
                MainVariables.getInstance().saveSid(sid);
            }
        }

        public String getGuid() {
            return MainVariables.getInstance().guid;
        }

        public void setGuid(String guid) {
            // A null or empty guid leaves the saved value as it is.
            if (!TextUtils.isEmpty(guid)) {
                MainVariables.getInstance().saveGuid(guid);
            }
        }

        public ServerTime getServerTime() {
            // Builds a new ServerTime on each call from the current time in DateTimeUtils and its
            // stored tss string, rather than returning what was passed to the setter.
            ServerTime serverTime = new ServerTime();
            serverTime.tint = DateTimeUtils.getCurrentDateTime().getTimeInMillis();
            serverTime.tstr = DateTimeUtils.tss;
            return serverTime;
        }

        public void setServerTime(ServerTime serverTime) {
            // A null argument leaves hasServerTime, the offset and tss untouched.
            if (serverTime != null) {
                // Locking on DateTimeUtils.class keeps the flag, offset and string updated
                // together for any code that locks the same class.
                synchronized (DateTimeUtils.class) {
                    DateTimeUtils.hasServerTime = true;
                    // 本地
                    Calendar calendar = Calendar.getInstance();
                    calendar.setLenient(false);

                    long localTime = calendar.getTimeInMillis();
                    // The offset is server time minus local time in milliseconds: a server value
                    // of 1,000,500 and a local value of 1,000,000 give 500, meaning the server
                    // clock is ahead; a negative offset means it is behind.
                    DateTimeUtils.tslgapm = serverTime.tint - localTime;
                    DateTimeUtils.tss = serverTime.tstr;
                }
            }
        }

    }

}
