/*
 * A base activity that stores itself as its context in onCreate and offers loginCtripIM.
 * loginCtripIM chooses IM credentials, initialises ImplusSdk, connects it, and installs a URL
 * opener for chat pages. Init must run before connect, and both happen only when a user id and a
 * token are present. loginCtripIM reads mContext, which is set only in onCreate, so a call made
 * before onCreate passes null to LoginManager.getInstance.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.BuildConfig;
import com.preference.driver.utils.AppUpdateManager;
import com.preference.driver.webview.WebActivity;

import chat.listener.H5UrlOpener;
import app.common.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.util.CtripURLUtil;
import app.login.LoginManager;
import sdk.ImplusSdk;

public class DriverBaseActivity extends CtripBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set to this in onCreate and used only to fetch the LoginManager.
	 */
	private Context mContext;

	public void loginCtripIM(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8455, new Class[]{Activity.class}).isSupported){ return;}
		String userId, authToken;
		// Gray-list users log in with the Bu id and bticket; all other users use the user id and
		// token.
		if (AppUpdateManager.getInstance().isImGrayUser(activity)) {
			userId = LoginManager.getInstance(mContext).getBuId();
			authToken = LoginManager.getInstance(mContext).getBticket();
		} else {
			userId = LoginManager.getInstance(mContext).getUserId();
			authToken = LoginManager.getInstance(mContext).getToken();
		}

		// If either value is empty, nothing is initialised, no connection is made and no opener is
		// installed.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(authToken)) {
			LoginInfo loginInfo = AppUpdateManager.getInstance().buildLoginInfo(activity, userId, authToken);

			String clientId = ClientID.getClientID();
			// The device version name is used when present; otherwise the build's Ctrip version
			// name is used.
			String appVersion = DeviceInfoUtils.getVersionName() != null ? DeviceInfoUtils.getVersionName() : BuildConfig.CTRIP_VERSION_NAME;
			// Fixed positional arguments, including the production environment IMPlusEnv.PRO.
			final ConfigInfo configInfo = new ConfigInfo("5206",
					clientId,
					appVersion,
					IMPlusEnv.PRO,
					false,
					true,
					"implus-car",
					UBTModeType.USEUBT_APP,
					true);


			//第二步初始化SDK
			final Context context = getApplicationContext();
			// Uses the application context for both init and connect, not the activity.
			ImplusSdk.getInstance().init(context, loginInfo, configInfo);

			//第三步与服务端建立连接
			ImplusSdk.getInstance().connect(context, new ResultCallBack() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResult(StatusCode status, Object object, String msg) {
					if (PatchProxy.proxy(new Object[]{status, object, msg}, this, changeQuickRedirect, false, 8456, new Class[]{StatusCode.class, Object.class, String.class}).isSupported){ return;}
					// The result is only logged; no retry happens on failure.
					if (status == StatusCode.SUCCESS) {
						//连接成功，
						QLog.log("im connect success . " + msg);
					} else {
						//连接失败，
						QLog.log("im connect failed . " + msg);
					}
				}
			});

			// Installed on the shared ChatPageConfig singleton, so each successful login replaces
			// any earlier opener.
			ChatPageConfig.getInstance().setH5UrlOpener(new H5UrlOpener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void openH5Url(Context context, String sUrl, String sTitleName) {
					if (PatchProxy.proxy(new Object[]{context, sUrl, sTitleName}, this, changeQuickRedirect, false, 8457, new Class[]{Context.class, String.class, String.class}).isSupported){ return;}
					// Opens from the top activity on the stack rather than the context it is
					// given; when the stack is empty the URL is dropped.
					Activity activity = ActivityStack.getTopActivity();
					if (activity != null) {
						// CRN URLs open as CRN pages and online HTTP URLs open in WebActivity
						// under the "url" extra; any other URL is ignored.
						if (CtripURLUtil.isCRNURL(sUrl)) {
							CRNPageManager.openCRNPage(activity, sUrl);
						} else if(CtripURLUtil.isOnlineHTTPURL(sUrl)) {
							Bundle bundleData = new Bundle();
							bundleData.putString("url", sUrl);
							Intent myIntent = new Intent();
							myIntent.putExtras(bundleData);
							myIntent.setClass(activity, WebActivity.class);
							activity.startActivity(myIntent);
						}
					}
				}
			});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// When a patch handles the call, super.onCreate is not run and mContext stays unset.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8454, new Class[]{Bundle.class}).isSupported){ return;}
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
