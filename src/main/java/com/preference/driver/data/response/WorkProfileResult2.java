/*
 * Describes the driver's working profile from the server: status and its explanation, banners,
 * menus, setting switches, activity values, order counts and feature flags. WorkProfileInfoData
 * extends TomeetResult.FrequencyData, so it also carries that class's broadcast message, location
 * frequencies, setting update and arrival-delay fields. Banner and StatusSet override equals to
 * compare by content, which also decides List.equals and contains for lists of them.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作息时间2.0接口控制类
 */
public class WorkProfileResult2 extends BaseResult {
    private static final long serialVersionUID = 1L;
    /**
     * Match the 0 and 1 values documented for forbidLogoutButton.
     */
    public static final int NO_FORBID_LOGOUT = 0;//没有禁用
    public static final int FORBID_LOGOUT = 1;//禁用
    /**
     * Named driver status codes 0 to 7 for comparison with drvStatus.
     */
    public static final int DRIVER_STATUS_NONE = 0;//没有状态，默认仍然是冻结 测试使用
    public static final int DRIVER_STATUS_FORZEN = 1;//冻结
    public static final int DRIVER_STATUS_INFO_INCOMPLETE = 2;//徽章信息不完整
    public static final int DRIVER_STATUS_NORMAL = 3;//正常
    public static final int DRIVER_STATUS_LEAVE = 4;//驾驶证失效
    public static final int DRIVER_STATUS_BACKUP_HEALTHY_GUARANTEE = 5;//备案儿健保
    public static final int DRIVER_STATUS_NORMAL_HEALTHY_GUARANTEE = 6;//待办儿健保
    public static final int DRIVER_NEW_EXAM = 7;//新考试

    public WorkProfileInfoData data;

    /**
     * Inherited FrequencyData fields arrive in this same data object, since deserialization fills
     * public superclass fields too.
     */
    public static class WorkProfileInfoData extends TomeetResult.FrequencyData {
        // ========驾证冻结原因配置的网址=======
        public String drvStatusUrl;   // 冻结原因页面
        public String noticeBarTitle; //车城红绿灯标题
        public String noticeBarUrl; //车城红绿灯跳转地址
        public String drvStatusDesc;  //司机状态描述
        public String welcomeTitle;
        public int workStatus;
        public boolean isChange;   //是否改签表现好
        public String drvName;
        public ArrayList<Banner> adList;
        // ========车城红点区==========
        public ArrayList<Menu> menuList;
        // ========司机状态字段======
        public String drvStatusTip; // 因为冻结提示感叹号后面最后抢单时间
        public int drvStatus;
        // ====范式级联===
        public String cityCode;
        // ======活力值=======
        public float vitality;
        public ArrayList<StatusSet> statusSetList; //司机设置列表
        /**
         * A boxed Float, so it is null when absent, unlike the primitive vitality, which reads 0.
         */
        public Float assistWorkVitality; //辅助工作活力值
        public boolean ivrSwitch;  //自动开合音频的开关  开启true    关闭false
        public int acceptedOrderNum; //接单数
        public int completedOrderNum;//完成单数
        public String avatar;//头像
        public long updateTime;

        //车城显示设置
        public int pullMsgInterval;//拉消息时间间隔 单位s，默认60秒（消息推送不在线选项出现时拉），0代表不开始拉消息
        /**
         * Takes the values of NO_FORBID_LOGOUT and FORBID_LOGOUT.
         */
        public int forbidLogoutButton;//是否禁用退出登录按钮，0 没有禁用 1 禁用

        public int disableWorkStatus;// 是否禁用工作状态设置，0 没有禁用 1 禁用
        public String disableWorkStatusDesc; // 禁用提示
        //范式地图sdk开关
        public Integer mapSdk;// 0禁用，1开启（默认）
        /**
         * These Integer flags stay null when the response omits them, so a caller has to treat
         * null apart from the documented defaults.
         */
        public Integer newEvalFlag;//0 不开启新评价，1开启新评价（默认）
        public Integer springOpenStatus; //:spring春节打开优化   0 保持原状, 1显示打开按钮
        public Integer validateStatus;//1人车核验 为实名认证的接口

        public static class Banner implements Serializable {
            public int adId;
            public String imgUrl;
            public String title;
            public String url;

            /**
             * Two banners are equal only when adId, title, imgUrl and url all match.
             */
            @Override
            public boolean equals(Object o) {
                // Each string field is compared null-safely: null matches only null, otherwise
                // String.equals decides; instanceof makes a null or non-Banner argument give
                // false.
                return o instanceof Banner && adId == ((Banner) o).adId &&
                        (title == null ? ((Banner) o).title == null : title.equals(((Banner) o).title)) &&
                        (imgUrl == null ? ((Banner) o).imgUrl == null : imgUrl.equals(((Banner) o).imgUrl)) &&
                        (url == null ? ((Banner) o).url == null : url.equals(((Banner) o).url));
            }
        }

        /**
         * Menu does not override equals, so two menus are equal only when they are the same
         * object.
         */
        public static class Menu implements Serializable {
            public String title;//标题
            public String imgUrl;
            public String url;//跳转地址
            public String menuAlias;//服务端对这个功能模块的命名
            public Long interval;//非空表示是需要轮询模式
            public Long menuId;
            public int needRedPoint;//小红点
        }

        /**
         * id 配置列表id
         * name   设置项名称
         * status 配置状态：0-关 ，1-开
         * desc   设置项描述
         * flushAllStatus 是否需要刷新所有配置状态：true-刷新所有配置，false-刷新单个设置项
         * helpUrl   帮助文档url地址
         * toastTips   toastTips提示文本
         */
        public static class StatusSet implements Serializable {
            /**
             * Named setting codes 1, 2 and 5 within StatusSet; other codes have no constant here.
             */
            public final static int BAODAN_ORDER_GRAB = 1;//报单抢单
            public final static  int BUS_PICKUP_SERVICE = 2;//巴士接单
            public final static int LIJI_ORDER = 5;//即时管控抢单
            public int id;
            public String name;
            public int status;
            public String desc;
            public String helpUrl;
            public String toastTips;
            public boolean flushAllStatus;

            @Override
            public boolean equals(Object o) {
                // Equal when id, status, name and desc match, with name and desc compared
                // null-safely; helpUrl, toastTips and flushAllStatus are ignored, so two sets
                // differing only in those count as equal.
                return o instanceof StatusSet && id == ((StatusSet) o).id &&
                        (name == null ? ((StatusSet) o).name == null : name.equals(((StatusSet) o).name)) &&
                        (desc == null ? ((StatusSet) o).desc == null : desc.equals(((StatusSet) o).desc)) &&
                        status == ((StatusSet) o).status;
            }
        }
    }
}
