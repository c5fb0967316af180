/*
 * Acts as a short-lived entry point that routes a push-notification click or a deep-link uri to a
 * page, settings screen, chat, navigation or call feature, then finishes itself. onCreate and
 * onNewIntent pass the intent to handleIntent and then to reportOfflineMsgClicked, which
 * acknowledges the click to the backend and sends click feedback to the push SDK. handleIntent
 * takes the push path when a push message can be parsed from the intent, choosing home, the target
 * CRN page or the login page by login state. Otherwise it routes on the uri's last path segment,
 * or on its host when there is no path. Web targets first pass isCtripUniversityUrl, which checks
 * the url's host against a remotely configured white list of root domains. Each method except
 * isReleasePackage first asks PatchProxy whether a patch replaces its body.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ctrip.apm.uiwatch.UIWatchIgnore;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.VOIPHistorySupportResult;
import com.preference.driver.http.CtripHttpHelper;
import com.preference.driver.http.DriverParamsManager;
import com.preference.driver.nav.model.DriverNavModel;
import com.preference.driver.nav.uiless.UILessNavService;
import com.preference.driver.utils.UbtLogUtils;
import com.preference.driver.webview.FaceVerifyWebActivity;
import com.preference.driver.webview.WebActivity;
import com.preference.driver.webview.WebViewForUniversityActivity;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.polling.AmapNavManager;

import app.login.LoginManager;

import app.res.CrnUrlConfig;

import app.push.GeTuiPushManager;

import app.nav.session.DriverNavParser;

import app.common.ActivityStack;
import app.common.JsonUtil;
import app.common.UrlParamsBuilder;

import app.http.HttpBridge;
import app.http.VoipPushHandler;

import driver.app.common.PushManager2;

import push.PushMessage;
import push.PushMessageParser;

import sdk.ImplusSdk;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import voip2.VoipCallLauncher;
import voip2.ResultCallback;
import voip2.VoipHttpProxy;

/**
 * Has no screen of its own: every handleIntent path ends in finish(), so the activity closes once
 * the intent is routed.
 */
@UIWatchIgnore
public class DriverSchemeActivity extends CtripBaseActivity {
    /**
     * Passed to the PatchProxy.proxy calls in this class; when a call reports isSupported, the
     * method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "DriverSchemeActivity";
    /**
     * These hold the same text as the literals that isExternalHostAllowed passes to the config
     * lookup.
     */
    private static final String EXTERNAL_HOST_REGISTRY_CONFIG = "ExternalHostRegistry";
    private static final String EXTERNAL_HOST_WHITE_LIST_KEY = "whiteList";

    /**
     * True only when the intent's data uri has a query containing a fixed URL marker; a missing
     * uri or query gives false. A true result makes reportOfflineMsgClickedToBackend skip its
     * request.
     */
    private boolean checkIsOpenTangram(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8464, new Class[]{Intent.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        String query = uri.getQuery();
        if (query == null) {
            return false;
        }
        if (query.contains("https://m.travel.example/tangram")) {
            return true;
        }
        return false;
    }

    // Everything after the first '&' of the uri, or an empty string
    public static String getParams(Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 8461, new Class[]{Uri.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String params = "";
        try {
            String url = uri.toString();
            if (url.contains("&")) {
                params = url.substring(url.indexOf("&") + 1);
            }
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Always returns true, so the tripfinance, ctripuniversity and h5 routes always apply the
     * isCtripUniversityUrl check.
     */
    private boolean isReleasePackage() {
        return true;
    }

    /**
     * True only when value is non-empty, parses to a uri with a non-empty host, and that host
     * passes isExternalHostAllowed; it guards the tripfinance, ctripuniversity and h5 routes.
     */
    private boolean isCtripUniversityUrl(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8468, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Uri parsed;
        // A parse failure counts as a rejected url instead of being thrown to the router.
        try {
            parsed = Uri.parse(value);
        } catch (Exception e) {
            return false;
        }
        String host = parsed.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return isExternalHostAllowed(host);
    }

    // An absent or empty white list allows every host
    private boolean isExternalHostAllowed(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 8469, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The white list is read from mobile config on every call, with no caching; a missing
        // model or config JSON allows the host.
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("ExternalHostRegistry");
        if (model == null) {
            return true;
        } else {
            JSONObject configJson = model.configJSON();
            if (configJson == null) {
                return true;
            } else {
                JSONArray whiteList = configJson.optJSONArray("whiteList");
                if (whiteList != null && whiteList.length() != 0) {
                    // Entries are tried in order and the first match returns true. An entry that
                    // optString reads as empty never matches, because isHostMatchRootDomain
                    // rejects empty roots.
                    for (int i = 0; i < whiteList.length(); ++i) {
                        String rootDomain = whiteList.optString(i);
                        if (this.isHostMatchRootDomain(host, rootDomain)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    // True when host equals rootDomain or is one of its subdomains
    private boolean isHostMatchRootDomain(String host, String rootDomain) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, rootDomain}, this, changeQuickRedirect, false, 8470, new Class[]{String.class, String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(rootDomain)) {
            // Both sides are trimmed and lowercased with Locale.ROOT. The dot in the suffix test
            // means sub.root.test matches root.test, but notroot.test does not.
            String trimmedHost = host.trim().toLowerCase(Locale.ROOT);
            String trimmedRoot = rootDomain.trim().toLowerCase(Locale.ROOT);
            return trimmedHost.equals(trimmedRoot) || trimmedHost.endsWith("." + trimmedRoot);
        } else {
            return false;
        }
    }

    /**
     * Opens the system location source settings in a new task. If starting it throws, the same
     * intent is retried with the general settings action, and a second failure is ignored.
     */
    private void jump2GPSSetting(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8474, new Class[]{Activity.class}).isSupported) {
            return;
        }
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.setAction("android.settings.SETTINGS");

            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens this app's details page in system settings for package com.preference.driver. On
     * failure it retries with the general settings action on the same intent, which still carries
     * the package data uri, and ignores a second failure.
     */
    private void jump2Setting(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8473, new Class[]{Activity.class}).isSupported) {
            return;
        }
        Uri uri = Uri.parse("package:com.preference.driver");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.setAction("android.settings.SETTINGS");

            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts the wireless settings screen from this activity, with no new-task flag and no
     * fallback, unlike the two settings helpers above.
     */
    private void openNetPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8472, new Class[0]).isSupported) {
            return;
        }
        Intent wifiIntent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.startActivity(wifiIntent);
    }

    private void printIntentExtras(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8463, new Class[]{Intent.class}).isSupported) {
            return;
        }
        if (intent != null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    new StringBuilder().append("Key: ").append(key).append(", Value: ").append(value);
                }
            }
        }
    }

    /**
     * Called after handleIntent for each delivered intent. The backend acknowledgement and the
     * push SDK feedback are sent one after the other, and each wraps its work in its own try
     * block.
     */
    private void reportOfflineMsgClicked(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8462, new Class[]{Intent.class}).isSupported) {
            return;
        }
        this.printIntentExtras(intent);
        this.reportOfflineMsgClickedToBackend(intent);
        this.reportOfflineMsgClickedToGetui(intent);
    }

    /**
     * Posts the intent's msgId extra, which may be null, and the current time to
     * /pushOfflineClickAck. The request is asynchronous and its callbacks only log, so this
     * returns false on every path.
     */
    private boolean reportOfflineMsgClickedToBackend(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8465, new Class[]{Intent.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (this.checkIsOpenTangram(intent)) {
            return false;
        } else {
            try {
                String msgId = intent.getStringExtra("msgId");
                new StringBuilder().append("msgId: ").append(msgId);
                DriverParamsManager.OfflineMsgClickedACK ack = new DriverParamsManager.OfflineMsgClickedACK();
                ack.msgid = msgId;
                ack.timestamp = System.currentTimeMillis();
                CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/pushOfflineClickAck", ack, new CTHTTPCallback<BaseResultForCtrip>() {
                    @Override
                    public void onError(CTHTTPError e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8477, new Class[]{CTHTTPError.class}).isSupported) {
                            return;
                        }
                        // Errors are only logged at debug level, and nothing retries the
                        // acknowledgement.
                        LogUtil.d("DriverSchemeActivity", "pushOfflineClickAck error, msg:" + (e == null ? "" : e.toString()));
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<BaseResultForCtrip> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8476, new Class[]{CTHTTPResponse.class}).isSupported) {
                            return;
                        }
                        String responseCode = "";
                        String responseMsg = "";
                        // Code and message stay empty when the response, its bean or its status is
                        // missing.
                        if (response != null && response.responseBean != null && response.responseBean.getResstatus() != null) {
                            responseCode = response.responseBean.getResstatus().getRcode();
                            responseMsg = response.responseBean.getResstatus().getRmsg();
                        }

                        new StringBuilder().append("pushOfflineClickAck success,responseCode:").append(responseCode).append(";responseMsg:").append(responseMsg);
                    }
                }, BaseResultForCtrip.class);
                return false;
            } catch (Exception e) {
                Log.e("DriverSchemeActivity", "reportOfflineMsgClickedToBackend error: " + e);
                return false;
            }
        }
    }

    /**
     * Sends click feedback to the push SDK using the gttask and gtaction extras. Nothing is sent
     * when gtaction is absent, and a non-numeric gtaction makes parseInt throw, which the catch
     * swallows.
     */
    private boolean reportOfflineMsgClickedToGetui(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8466, new Class[]{Intent.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            try {
                String taskId = intent.getStringExtra("gttask");
                new StringBuilder().append("taskId: ").append(taskId);
                String action = intent.getStringExtra("gtaction");
                new StringBuilder().append("gtaction: ").append(action);
                // The message id is the MD5 of taskId, the push client id and a dash-free random
                // UUID, so each call produces a new id. A null taskId contributes the text null.
                String base = taskId + GeTuiPushManager.getInstance().getClientId(FoundationContextHolder.getContext()) + UUID.randomUUID().toString().replaceAll("-", "");
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digestBytes = messageDigest.digest(base.getBytes(StandardCharsets.UTF_8));
                BigInteger number = new BigInteger(1, digestBytes);
                // BigInteger(1, ...) keeps the value positive, and toString(16) drops leading
                // zeros. A digest whose first byte is 0x0a therefore gives an id that starts with
                // 'a' and is shorter than 32 hex digits.
                String messageId = number.toString(16);
                if (action != null) {
                    int act = Integer.parseInt(action);
                    UbtLogUtils.logDevTrace("TaskID: " + taskId + " MessageId: " + messageId + " actionId: " + act);
                    GeTuiPushManager.getInstance().sendFeedback(FoundationContextHolder.getContext(), taskId, messageId, act);
                }
            } catch (Exception e) {
            }

            return false;
        }
    }

    /**
     * Wraps urlStr in a CRNURL, passes it as the ComponentName extra to CRNBaseActivity and starts
     * that activity with the new-task flag. Two calls in a row put the second page above the
     * first.
     */
    public void goToRNPage(String urlStr) {
        if (PatchProxy.proxy(new Object[]{urlStr}, this, changeQuickRedirect, false, 8471, new Class[]{String.class}).isSupported) {
            return;
        }
        CRNURL url = new CRNURL(urlStr);
        Intent intent = new Intent(this, CRNBaseActivity.class);
        intent.putExtra("ComponentName", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Chooses between the push-message path and the deep-link path and uploads a
     * push_handle_intent log. Every path finishes this activity, and a null intent goes straight
     * to the final finish().
     */
    public void handleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8467, new Class[]{Intent.class}).isSupported) {
            return;
        }
        JSONObject pushLog = new JSONObject();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            LogUtil.d("DriverSchemeActivity", "DriverSchemeActivity handleIntent getui payload:" + url);
            PushMessage pushMessage = PushMessageParser.parseGeTuiMessageSafely(intent);
            String getuiCRNUrl;
            // A parsable push message takes precedence over the intent's data uri, which is then
            // recorded only as launchUrl.
            if (pushMessage != null) {
                String msgBody = pushMessage.getTitle();
                boolean isCRN = CRNPageManager.isValidCRNUrl(url);
                // dialogHelper is set to the message only for CRN urls. The logged-in CRN branch
                // clears it after opening the page, so it stays set only when the user is not
                // logged in.
                PushMessage helper = null;
                if (isCRN) {
                    helper = pushMessage;
                }

                PushManager2.getInstance().dialogHelper = helper;
                boolean containerHome = true;
                boolean isLogIn = false;
                boolean goLoginPage = false;
                if (DriverApplication.getLoginEngine().isLoggedIn()) {
                    isLogIn = true;
                    if (isCRN) {
                        // Home opens first unless the target url already contains the home page
                        // url, so the target page lands on top of home. For example, a target that
                        // is another CRN page opens home and then that page.
                        if (!url.contains(CrnUrlConfig.HOME_PAGE_URL)) {
                            goToRNPage(CrnUrlConfig.HOME_PAGE_URL);
                        }

                        goToRNPage(url);
                        PushManager2.getInstance().dialogHelper = null;
                    } else {
                        goToRNPage(CrnUrlConfig.HOME_PAGE_URL);
                        // The voip extra reaches VoipPushHandler only if it parses as a JSON
                        // object. A null or malformed extra throws inside the try and is skipped.
                        String voipStr = intent.getStringExtra("voip");
                        new StringBuilder().append("voipStr is: ").append(voipStr);
                        boolean isValidJson = false;

                        try {
                            JSONObject jsonObject = new JSONObject(voipStr);
                            isValidJson = true;
                        } catch (Exception e) {
                        }

                        new StringBuilder().append("isValidJson: ").append(isValidJson);
                        if (isValidJson) {
                            VoipPushHandler.handlePushUrl(voipStr);
                        }
                        containerHome = false;
                    }
                } else {
                    // The login page opens only when it is not already showing, so no second copy
                    // is stacked. goLoginPage records whether it was opened.
                    if (!ActivityStack.isLoginPageShowing()) {
                        goToRNPage(CrnUrlConfig.LOGIN_PAGE_URL);
                        goLoginPage = true;
                    }
                    containerHome = false;
                }

                // Flags are logged as "1" or "0" strings. isGoPushPage is "1" only for a logged-in
                // user with a CRN url.
                try {
                    pushLog.put("getuiCRNUrl", url);
                    pushLog.put("messageBody", msgBody);
                    pushLog.put("isGoPushPage", containerHome ? "1" : "0");
                    pushLog.put("isLogIn", isLogIn ? "1" : "0");
                    pushLog.put("goLoginPage", goLoginPage ? "1" : "0");
                    pushLog.put("isConainerHome", ActivityStack.isHomePageShowing() ? "1" : "0");
                } catch (Exception e) {
                }

                UbtLogUtils.uploadPushLog("push_handle_intent", pushLog.toString());
                String launchUrl = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    launchUrl = uri.toString();
                }

                ctrip.business.b_2.b().f("notification", launchUrl, ctrip.business.b_2.b().c(this));
                this.finish();
                return;
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    this.finish();
                    return;
                } else {
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    if (uri.getLastPathSegment() != null) {
                        host = uri.getLastPathSegment();
                    }

                    // A uri without a scheme or route key finishes without logging or routing.
                    if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                        getuiCRNUrl = uri.toString();
                        if (host != null) {
                            // The key is lowercased here, so mixed-case keys in the checks below,
                            // such as openNetPage, still match through equalsIgnoreCase.
                            host = host.toLowerCase();
                        }

                        try {
                            pushLog.put("launchUrl", getuiCRNUrl);
                            pushLog.put("path", host);
                        } catch (Exception e) {
                        }

                        UbtLogUtils.uploadPushLog("push_handle_intent", pushLog.toString());
                        if (!TextUtils.isEmpty(host)) {
                            // h5 and url share the generic web-page branch at the end. Every other
                            // key is compared against the named routes below, and an unknown key
                            // opens nothing.
                            if (!host.equals("h5") && !host.equals("url")) {
                                if (host.equals("tripfinance")) {
                                    // An empty url parameter opens nothing. Otherwise the url must
                                    // pass the host white list before face verification starts.
                                    String scanUrl = uri.getQueryParameter("url");
                                    if (!TextUtils.isEmpty(scanUrl)) {
                                        if (this.isReleasePackage() && !this.isCtripUniversityUrl(scanUrl)) {
                                            Log.e("DriverSchemeActivity", "tripfinance invalid url: " + scanUrl);
                                        } else {
                                            FaceVerifyWebActivity.start(this, scanUrl);
                                        }
                                    }
                                } else if (host.equals("imlist")) {
                                    ImplusSdk.getInstance().startConversationWithBack(this.getApplicationContext());
                                } else if (host.equals("ctripuniversity")) {
                                    String universityUrl = uri.getQueryParameter("url");
                                    String accessCode = uri.getQueryParameter("accessCode");
                                    if (this.isReleasePackage() && !this.isCtripUniversityUrl(universityUrl)) {
                                        Log.e("DriverSchemeActivity", "ctripuniversity invalid url: " + universityUrl);
                                    } else {
                                        Log.e("DriverSchemeActivity", "ctripuniversity url: " + universityUrl);
                                        universityUrl = universityUrl + "&accessCode=" + accessCode;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", universityUrl);
                                        Intent startIntent = new Intent();
                                        startIntent.putExtras(bundle);
                                        startIntent.setClass(this, WebViewForUniversityActivity.class);
                                        this.startActivity(startIntent);
                                    }
                                } else if (host.equals("crn")) {
                                    // The page parameter plus everything after the uri's first '&'
                                    // forms the path, so crn?page=p&x=1 gives p&x=1, which is
                                    // prefixed with CRN_URL_PREFIX. The page opens from the top
                                    // activity of the stack, not from this one, and nothing opens
                                    // when there is no top activity.
                                    String page = uri.getQueryParameter("page");
                                    String params = getParams(uri);
                                    if (!params.equals("")) {
                                        page = page + "&" + params;
                                    }

                                    Activity activity = ActivityStack.getTopActivity();
                                    if (activity != null) {
                                        CRNPageManager.openCRNPage(activity, CrnUrlConfig.CRN_URL_PREFIX + page);
                                    }
                                } else if (host.equalsIgnoreCase("setting")) {
                                    this.jump2Setting(this);
                                } else if (host.equalsIgnoreCase("openNetPage")) {
                                    this.openNetPage();
                                } else if (host.equalsIgnoreCase("GPS")) {
                                    this.jump2GPSSetting(this);
                                } else if (host.equalsIgnoreCase("selfPush")) {
                                    // The url is rebuilt the same way as for h5, and each outcome
                                    // uploads its own log tag. When logged in and home is not
                                    // showing, only home opens and selfPushUrl does not. When home
                                    // is showing, the url opens only if it is a valid CRN url, and
                                    // dialogHelper is cleared either way.
                                    String selfPushUrl = uri.getQueryParameter("url");
                                    String params = getParams(uri);
                                    if (!params.equals("")) {
                                        selfPushUrl = selfPushUrl + "&" + params;
                                    }

                                    UbtLogUtils.uploadPushLog("selfPush_url", selfPushUrl);
                                    if (DriverApplication.getLoginEngine().isLoggedIn()) {
                                        UbtLogUtils.uploadPushLog("selfPush_url_loginSuccess", selfPushUrl);
                                        if (!ActivityStack.isHomePageShowing()) {
                                            this.goToRNPage(CrnUrlConfig.HOME_PAGE_URL);
                                            UbtLogUtils.uploadPushLog("selfPush_url_containerHome", selfPushUrl);
                                        } else {
                                            if (CRNPageManager.isValidCRNUrl(selfPushUrl)) {
                                                this.goToRNPage(selfPushUrl);
                                                UbtLogUtils.uploadPushLog("selfPush_url_notcontainerHome", selfPushUrl);
                                            }

                                            PushManager2.getInstance().dialogHelper = null;
                                        }
                                    } else {
                                        UbtLogUtils.uploadPushLog("selfPush_url_notloginSuccess", selfPushUrl);
                                        if (!ActivityStack.isLoginPageShowing()) {
                                            this.goToRNPage(CrnUrlConfig.LOGIN_PAGE_URL);
                                        }
                                    }
                                } else if (host.equalsIgnoreCase("guide")) {
                                    try {
                                        // Parse and navigation-start failures are swallowed, so a
                                        // malformed guide link opens nothing.
                                        DriverNavModel navModel = DriverNavParser.parseDriverNavModel(uri);
                                        AmapNavManager.getInstance().startAmapNavi(DriverApplication.getContext(), navModel);
                                    } catch (Exception e) {
                                    }
                                } else if (host.equalsIgnoreCase("uilessguide")) {
                                    // Hands the whole uri to the navigation service with the
                                    // source tag scheme_uilessguide.
                                    UILessNavService.startDormeRen(this, uri, "scheme_uilessguide");
                                } else if (host.equalsIgnoreCase("imchat")) {
                                    try {
                                        String corpId = uri.getQueryParameter("corpId");
                                        String userCtripUid = uri.getQueryParameter("userCtripUid");
                                        String serviceType = uri.getQueryParameter("serviceType");
                                        String groupId = uri.getQueryParameter("groupId");
                                        String sourceOrderId = uri.getQueryParameter("sourceOrderId");
                                        String role = uri.getQueryParameter("role");
                                        // extParams is a JSON object string parsed into a Map. Any
                                        // failure here or while starting the chat is swallowed.
                                        String extParams = uri.getQueryParameter("extParams");
                                        Map<String, Object> extParamsMap = JsonUtil.parseObject(extParams, Map.class);
                                        ImplusSdk.getInstance().startGroupChatB2C(DriverApplication.getContext(), corpId, userCtripUid, null, serviceType, null, groupId, sourceOrderId, null, role, extParamsMap);
                                    } catch (Exception e) {
                                    }
                                } else if (host.equalsIgnoreCase("voiplist")) {
                                    // Starts the call-history screen with the logged-in user id
                                    // and auth. It also passes a callback that asks the backend
                                    // whether a customer can be called back, and an HTTP proxy
                                    // that supplies the client from HttpBridge.
                                    VoipCallLauncher.Companion.getInstance().startCallWithHistory(FoundationContextHolder.getContext(), LoginManager.getInstance(DriverApplication.getContext()).getCtripUserId(), LoginManager.getInstance(DriverApplication.getContext()).getAuth(), "voiplist", "", "", true, (customerId, voipCallback) -> {
                                        if (PatchProxy.proxy(new Object[]{customerId, voipCallback}, this, changeQuickRedirect, false, 8475, new Class[]{String.class, ResultCallback.class}).isSupported) {
                                            return;
                                        }
                                        DriverParamsManager.VoipHistorySupportHeader headerBody = new DriverParamsManager.VoipHistorySupportHeader();
                                        headerBody.customeroid = customerId;
                                        CtripHttpHelper.sendRequestWithBody(AppConstants.HOST_CTRIP + "/queryVOIPHistorySupportCallback", headerBody, new CTHTTPCallback<VOIPHistorySupportResult>() {
                                            @Override
                                            public void onError(CTHTTPError e) {
                                                // A network error reports the callback as not
                                                // supported, with a fixed fallback message.
                                                voipCallback.onResult(false, "当前不可回拨");
                                            }

                                            @Override
                                            public void onResponse(CTHTTPResponse<VOIPHistorySupportResult> response) {
                                                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8479, new Class[]{CTHTTPResponse.class}).isSupported) {
                                                    return;
                                                }
                                                // A missing isSupported defaults to true, and a
                                                // missing message falls back to the fixed text. A
                                                // null response or bean never calls voipCallback.
                                                if (response != null && response.responseBean != null) {
                                                    voipCallback.onResult(response.responseBean.getIsSupported() != null ? response.responseBean.getIsSupported() : true, response.responseBean.getMessage() != null ? response.responseBean.getMessage() : "当前不可回拨");
                                                }
                                            }
                                        }, VOIPHistorySupportResult.class);
                                    }, new VoipHttpProxy() {
                                        @Override
                                        @NotNull
                                        public IHttpRequest getVoIPHttpRequest() {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8478, new Class[0]);
                                            if (proxyResult.isSupported) {
                                                return (IHttpRequest) proxyResult.result;
                                            }
                                            return new HttpBridge().getHttpClient();
                                        }
                                    });
                                }
                            } else {
                                String scanUrl = uri.getQueryParameter("url");
                                String params = getParams(uri);
                                if (!params.equals("")) {
                                    scanUrl = scanUrl + "&" + params;
                                }

                                // A non-empty url whose host fails the white list is only logged.
                                // An allowed url gets the common parameters appended and opens in
                                // WebActivity, and an empty url opens nothing.
                                if (!TextUtils.isEmpty(scanUrl) && this.isReleasePackage() && !this.isCtripUniversityUrl(scanUrl)) {
                                    Log.e("DriverSchemeActivity", "h5 invalid url: " + scanUrl);
                                } else if (!TextUtils.isEmpty(scanUrl)) {
                                    String h5Url = UrlParamsBuilder.appendCommonParams(scanUrl, "");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", h5Url);
                                    Intent checkinIntent = new Intent();
                                    checkinIntent.putExtras(bundle);
                                    checkinIntent.setClass(this, WebActivity.class);
                                    this.startActivity(checkinIntent);
                                }
                            }
                        }

                        ctrip.business.b_2.b().f("url", getuiCRNUrl, ctrip.business.b_2.b().c(this));
                    } else {
                        this.finish();
                        return;
                    }
                }
            }
        }

        // Reached for a null intent and after every deep-link route, so the activity closes right
        // after routing.
        this.finish();
    }

    /**
     * Handles the launching intent first, then reports the click. Both run even though
     * handleIntent already called finish(), because finish() only schedules the close.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8458, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.getIntent().toString();
        this.handleIntent(this.getIntent());
        if (this.getIntent() != null) {
            this.reportOfflineMsgClicked(this.getIntent());
        }
    }

    /**
     * Treats an intent delivered to an existing instance the same way onCreate treats the
     * launching intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8460, new Class[]{Intent.class}).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        intent.toString();
        this.handleIntent(intent);
        this.reportOfflineMsgClicked(intent);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0]).isSupported) {
            return;
        }
        super.onResume();
    }
}
