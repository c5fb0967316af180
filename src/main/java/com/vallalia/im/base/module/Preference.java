package com.vallalia.im.base.module;

/**
 * The signed-in account's details kept in the preference column of Config.
 */
public class Preference extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String fullName;
    public long recentLoginTime;
    public long latestUpdateDeptTime;
    public boolean isMerchants;
    public boolean isRememberMe;
    public String session;
    public String password;
    public String mobile;
    public String email;
    public String prenum;
    public String qvt;
}
