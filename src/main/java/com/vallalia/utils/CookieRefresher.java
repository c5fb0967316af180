/*
 * Keeps a copy in memory of the user-center session values (uuid, three cookies, expiry time and
 * username) and refreshes the cookies from the server when they are about to expire. initCookie
 * copies the values from UCUtils into fields, and each getter prefers the live UCUtils value,
 * falling back to that copy when the live one is empty. refreshCookieIfNeed gathers these values
 * and starts a UC_REFRESH_COOKIE request through mHandler only when the expiry is less than one
 * day away. When onMsgSearchComplete gets that request's result, it saves the new cookies on
 * status 0, only logs on 407, and removes the stored cookies on any other status.
 */
package com.vallalia.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.vallalia.model.param.RefreshCookieParam;
import com.vallalia.model.response.uc.UserResult;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.uc.UCUtils;

import qunar.legoOld.utils.DateTimeUtils;

public class CookieRefresher implements NetworkListener {

    private static final String TAG = "CookieRefresher";
    /**
     * Created on the first getInstance call; the constructor is public, so other instances can
     * still be built.
     */
    private static CookieRefresher instance = null;
    private Handler mHandler;

    /**
     * Fallback copy of the session values, filled by initCookie and reset by clearMemCookie; the
     * getters read it only when UCUtils returns an empty value.
     */
    private String sUuid = null;
    private String sQcookie = null;
    private String sVcookie = null;
    private String sTcookie = null;
    private String sExpireTime = null;
	private String sUserName = null;

    public static CookieRefresher getInstance() {
        if (instance == null) {
            instance = new CookieRefresher();
        }
        return instance;
    }

    public CookieRefresher() {
        // hcb must be built before mHandler, because the Handler is constructed with it as its
        // callback.
        hcb = new HandlerCallbacks.ActivityCallback(this, genCallback());
        mHandler = new Handler(hcb);
    }

    /**
     * Returns null here, so the callback wraps only this listener; a subclass can override it to
     * add its own Handler.Callback.
     */
    protected Handler.Callback genCallback() {
        return null;
    }

    private HandlerCallbacks.CommonCallback hcb;

    public void initCookie() {
        QLog.d(TAG, "initCookie");
        // If a UCUtils call throws, the fields assigned before it keep their new values and the
        // rest keep their old ones; the error is only logged.
        try {
            sUuid = UCUtils.getInstance().getUuid();
            sQcookie = UCUtils.getInstance().getQcookie();
            sVcookie = UCUtils.getInstance().getVcookie();
            sTcookie = UCUtils.getInstance().getTcookie();
            sExpireTime = UCUtils.getInstance().getExpireTime();
			sUserName = UCUtils.getInstance().getUsername();
        } catch (Throwable e) {
            QLog.e(TAG, e);
        }
    }

    /**
     * Clears only the copy in memory; the getters still return whatever UCUtils currently holds.
     */
    public void clearMemCookie() {
        sUuid = null;
        sQcookie = null;
        sVcookie = null;
        sTcookie = null;
        sExpireTime = null;
		sUserName = null;
    }

    /**
     * An empty live value falls back to the copy in memory, and any Throwable gives null. The
     * other five getters follow the same pattern.
     */
    public String getUuid() {
        String uuid;
        try {
            uuid = UCUtils.getInstance().getUuid();
            if (TextUtils.isEmpty(uuid)) {
                uuid = sUuid;
            }
        } catch (Throwable e) {
            uuid = null;
        }
        return uuid;
    }

    public String getQcookie() {
        String qcookie;
        try {
            qcookie = UCUtils.getInstance().getQcookie();
            if (TextUtils.isEmpty(qcookie)) {
                qcookie = sQcookie;
            }
        } catch (Throwable e) {
            qcookie = null;
        }
        return qcookie;
    }

    public String getVcookie() {
        String vcookie;
        try {
            vcookie = UCUtils.getInstance().getVcookie();
            if (TextUtils.isEmpty(vcookie)) {
                vcookie = sVcookie;
            }
        } catch (Throwable e) {
            vcookie = null;
        }
        return vcookie;
    }

    public String getTcookie() {
        String tcookie;
        try {
            tcookie = UCUtils.getInstance().getTcookie();
            if (TextUtils.isEmpty(tcookie)) {
                tcookie = sTcookie;
            }
        } catch (Throwable e) {
            tcookie = null;
        }
        return tcookie;
    }

    public String getExpireTime() {
        String expireTime;
        try {
            expireTime = UCUtils.getInstance().getExpireTime();
            if (TextUtils.isEmpty(expireTime)) {
                expireTime = sExpireTime;
            }
        } catch (Throwable e) {
            expireTime = null;
        }
        return expireTime;
    }

	public String getUserName() {
		String username;
		try {
            username = UCUtils.getInstance().getUsername();
            if (TextUtils.isEmpty(username)) {
                username = sUserName;
            }
        } catch (Throwable e) {
            username = null;
        }
        return username;
	}

    /**
     * 主要的刷新逻辑，如果为false，do nothing
     */
    public void refreshCookieIfNeed() {
        QLog.d(TAG, "-----> refreshCookieIfNeed by refresher ! ");
        // Without a uuid there is no session, so nothing is sent.
        String uuid = getUuid();
        if (TextUtils.isEmpty(uuid)) {
            QLog.d(TAG, "the uuid is null, no need to refresh cookie");
            return;
        }

        String qcookie = getQcookie();
        String vcookie = getVcookie();
        String tcookie = getTcookie();
        // All three cookies are required; if any one is empty, the refresh is skipped.
        if (TextUtils.isEmpty(qcookie) || TextUtils.isEmpty(vcookie) || TextUtils.isEmpty(tcookie)) {
            QLog.d(TAG, "qvt cookie is null !");
            return;
        }

        boolean need2refresh = false;
        String expireStr = getExpireTime();
        long expireTime = 0;

        // With no stored expiry time the cookies are treated as still valid.
        if (TextUtils.isEmpty(expireStr)) {
            QLog.d(TAG, "not found expireStr! ");
            need2refresh = false;
        } else {// 根据过期时间和当前时间的差值来判断是否需要刷新
            try {
                // The expiry is read as epoch milliseconds; text that is not a number throws
                // NumberFormatException, which the catch below turns into no refresh.
                expireTime = Long.parseLong(expireStr);
                long now = DateTimeUtils.getCurrentDateTime().getTimeInMillis();
                long interval = expireTime - now;
                long oneDay = 86400000L;
                // For example, an expiry 12 hours ahead gives an interval of 43,200,000, which is
                // below 86,400,000, so a refresh is sent; an expiry already in the past gives a
                // negative interval and also triggers a refresh.
                need2refresh = interval < oneDay;
                if (need2refresh) {
                    QLog.d(TAG, "now , must to refresh! ");
                } else {
                    QLog.d(TAG, "no need to refresh cookie");
                }
            } catch (Exception e) {
                need2refresh = false;
                QLog.d(TAG, "refresh cookie...but crash " + e.toString());
            }
        }

        if (need2refresh) {
            RefreshCookieParam param = new RefreshCookieParam();
            param.uuid = uuid;
            param.qcookie = qcookie;
            param.vcookie = vcookie;
            param.tcookie = tcookie;
            // The username is read only here and is sent even if it is null.
            param.username = getUserName();
            Request.startRequest(param, ServiceMap.UC_REFRESH_COOKIE, mHandler);
        }
    }

    @Override
    public void onNetStart(NetworkParam param) {

    }

    @Override
    public void onNetEnd(NetworkParam param) {

    }

    @Override
    public void onNetError(NetworkParam param, int errorCode) {

    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {

        // The key is compared by reference against the ServiceMap constant.
        if (param.key == ServiceMap.UC_REFRESH_COOKIE) {
            UserResult result = (UserResult) param.result;
            if (result == null) {
                QLog.d(TAG, "refresh cookie result is null!");
                return;
            }
            // Code 0 stores the returned cookies, 407 keeps the current ones and only logs the
            // description, and every other code wipes the stored cookies.
            if (result.bstatus.code == 0) {
                QLog.d(TAG, "refresh cookie OK!");
                UCUtils.getInstance().saveCookie(result);
            } else if (result.bstatus.code == 407) {
                QLog.d(TAG, "refresh cookie : " + result.bstatus.des);
            } else {//刷新cookie失败将cookie清空
                QLog.d(TAG, "refresh cookie failure... bstatus code == " + result.bstatus.code);
                UCUtils.getInstance().removeCookie();
            }
        }
    }

    @Override
    public void onCacheHit(NetworkParam param) {

    }

    @Override
    public void onNetCancel() {

    }

    @Override
    public void onShowProgress(NetworkParam param) {

    }

    @Override
    public void onCloseProgress(NetworkParam param) {

    }
}
