/*
 * Holds how the login screen is shown and what it starts with: the display mode, phone, registered
 * flag, activity tip, login type, rules and JSON text.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCLoginRequest extends BaseCommonParam {
	public static final String TAG = "UCLoginRequest";

	private static final long serialVersionUID = 1L;
	public static final int LOGIN_NORMAL = 1; //普通的登录方式，输入用户名密码登录，然后再提示用户验证
	public static final int LOGIN_SIMPLE = 2; //登录方式以要求验证码的方式开始，先要求用户输入手机号，拿到token，再输入验证码登录

	/**
	 * Starts as LOGIN_NORMAL unless a caller picks LOGIN_SIMPLE.
	 */
	public int loginDisplayMode = LOGIN_NORMAL;
	public String phone;
	public boolean isRegistered;
	public String activityTip;
	public int loginT;
	public String rules;
	public String paramJson;

}
