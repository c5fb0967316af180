package com.vallalia;

import android.os.Handler;

import com.vallalia.net.NetworkParam;

/**
 * Login state access. Status values are the three constants below, with not logged in as -1.
 */
public interface LoginInterface {

    // 客户端未登录
    public static final int CLIENT_UNLOGIN = -1;
    // 客户端登录成功
    public static final int CLIENT_LOGIN_SUCCESS = 1;
    // 客户端登录处理中
    public static final int CLIENT_LOGIN_PROCESSING = 2;
    
    /**
     * 处理登陆逻辑
     * @param param
     */
    void dealLoginLogic(NetworkParam param);

    /**
     * 获取networkInfo
     */
    String getNetworkInfo();

    
    /**
     * @param status {@link #CLIENT_UNLOGIN} {@link #CLIENT_LOGIN_PROCESSING}
     * {@link #CLIENT_LOGIN_SUCCESS}
     */
    void setClientLoginStatus(int status);
    
    /** 
     * @return the status {@link #CLIENT_UNLOGIN} {@link #CLIENT_LOGIN_PROCESSING}
     * {@link #CLIENT_LOGIN_SUCCESS}
     */
    int getClientLoginStatus();

    Handler getHandler();
}
