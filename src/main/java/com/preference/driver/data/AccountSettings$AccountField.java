package com.preference.driver.data;

/**
 * The constant names are the stored preference keys. Reordering is harmless, but renaming or
 * removing a constant orphans saved values.
 */
public enum AccountSettings$AccountField {
    WORK_STATUS, // 上班状态
    OPEN_VOICE, // 是否开启语音 true 开启 false 禁止
    ACCOUNT_ERROR, //是否是车牌登录画中画提示 true 是 false 否
    ACCOUNT_ERROR_BODY,//主体信息是否变化
    AUTO_CHECK_PERMISSION, // 在线车库设置 权限开启
    AUTO_CHECK_NAME, // 在线车库设置名称
    AUTO_CHECK_ID, // 在线车库设置id
    HOME_NEW_WELFARE,//首页新版福利红点
    NEW_EVALUATE, //是否开启了新版量化
    NAVI_VOICE, // 是否开启导航语音 true 开启 false 禁止
    CRM_RECEIVE_ORDER, // crm中开启接单 true 开启 false 禁止
    NAVI_SHOW, // 导航显示到哪
    TTS_ORDER_SHOW, // 空单播报 true 开启 false 禁止
    HAS_UNREAD_MSG, // 微聊未读消息  true 有 false无
    FORBID_LOGOUT,  //当前页是否禁止退出登录 true 有 false无
    ORDER_SETTINGS_TIPS, // 订单设置显示
    SETTINGS_TIPS,
    TIPS_DRIVER_HOME_OIL,
    TIPS_HOME_FRAGMENT,
    ORDER_GRAB_SETTINGS_TIPS, // 抢单设置显示
    DRIVER_PROFILE,
    SAVE_CURRENT_TIME_MILLIS, //保存数据时当前时间值
    SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS,//网约设备采集时间上传间隔
    MATCH_ORDER_SETTINGS_DE_UPDATE,//抢单设置、订单设置是否更新
    SHOW_BLUE_STANDARD_SCORE_HISTORY_POINT,//是否展示掌车连接上次弹窗时间
    SHOW_BLUE_STANDARD_RULE_POINT//是否展示掌车连接规则介绍红点
}
