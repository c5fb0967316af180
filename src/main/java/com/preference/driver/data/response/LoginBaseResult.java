/*
 * Login response whose LoginBaseData holds the driver profile, car, withdraw, insurance, hotline
 * and URL fields. LoginResult.LoginData extends LoginBaseData, so every field here is also read
 * from a full login.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class LoginBaseResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    /** 登陆返回的完整数据(token时间同步是由client端控制，所以这里不需要)*/
    public LoginBaseData data;

    public static class LoginBaseData {
        public String picUrl; // 司机的头像url
        public String driverPhone;
        public String corpName;
        public String name;
        public String cityCode;
        public String bTicket;
        public String bUid;
        public String carLicense;
        /**
         * The flags mix primitive ints (0 when absent) with boxed Integers such as
         * needToBuyInsurance, hasBoughtInsurance and level, which are null when absent and need a
         * null check before unboxing.
         */
        public int carTypeId;
        public String carTypeName;
        public int driverId;
        public String drivCertificateNoticeFlag;
        public int drivCertificateFlag;
        // Withdraw - 是否是提现这一块的数据
        public ArrayList<Integer> withdrawCoops;
        // Insurance - 平台判断是否需要给司机购买保险
        public Integer needToBuyInsurance;
        // Insurance - 平台判断用户是否已经缴纳过保险
        public Integer hasBoughtInsurance;
        // Insurance - 服务端请求判断是否需要缴纳保险，返回的提示语
        public String insuranceComment;
        // IM - 提示用户联系客服的电话
        public String consumerHotline;
        // 合作模式
        public int coopMode;
        //提前化个人司机详情url
        public String tiQianHuaUrl;
        //添加商品的URL
        public String drivMallUrl;
        //司机中心，司机等级
        public Integer level;
    }
}
