/*
 * Routes URIs loaded in a WebView to handler classes and answers the page by running JavaScript in
 * it. interceptUri accepts only the app's custom scheme and uses the URI authority as the key into
 * the static sds map. It builds a fresh handler through the handler's IBaseActFrag constructor and
 * passes it the last path segment and the query parameters. The public API handler can reply with
 * a callback script, replace the stored login cookies through a cookie-to-user request, or finish
 * the host activity. Its network callbacks go to the context when that context is itself a
 * NetworkListener; otherwise the handler runs its own progress and retry dialogs.
 */
package com.vallalia;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.preference.driver.R;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.param.GetUserByCookie;
import com.vallalia.model.response.uc.UserResult;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkManager;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.HandlerCallbacks;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.IntentUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;
import com.vallalia.utils.UELogUtils;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.dlg.QProgressDialogFragment;
import com.vallalia.utils.uc.UCUtils;

import java.util.HashMap;
import java.util.Map;

import qunar.legoOld.WebBaseActivity;
import qunar.legoOld.utils.CheckUtils;

/**
 * schema 拦截器
 *
 */
public class SchemaIntercepter {

    private final static String TAG = SchemaIntercepter.class.getSimpleName();

    //拦截器回调
    public interface OnSchemaInterceptListener {
        /**
         * Receives the action from the URI's last path segment and the decoded query parameters.
         * Implementations need a public constructor taking IBaseActFrag, because interceptUri
         * creates them by reflection.
         */
        public void interceptUri(WebView view, String methodName, Map<String, String> params);
    }

    //拦截器
    public static HashMap<String, Class<? extends OnSchemaInterceptListener>> sds;

    static {
        //拦截观察者
        sds = new HashMap<String, Class<? extends OnSchemaInterceptListener>>();
        //接收到公共拦截
        sds.put("publicApi", SchemaOnInterceptPublicApi.class);
    }

    /**
     * Host screen passed to every handler created for a URI; handlers use it for the activity,
     * resources and fragment manager.
     */
    IBaseActFrag context;

    public SchemaIntercepter(IBaseActFrag ctx) {
        this.context = ctx;
    }

    /**
     * Null URIs and other schemes do nothing. Each matching URI creates a new handler instance, so
     * no handler state carries over between calls.
     */
    public void interceptUri(WebView view, Uri uri) {
        if (uri != null) {
            UELogUtils.UElog(SchemaIntercepter.class.getSimpleName(), uri.toString());

            QLog.d(uri.toString());

            if ("qunaraphonewap".equals(uri.getScheme())) {
                String apiRouter = uri.getEncodedAuthority();
                HashMap<String, String> params = IntentUtils.splitParams2(uri);
                String action = uri.getLastPathSegment();

                // Any failure is caught and only logged. This covers an authority missing from sds
                // (get returns null, so the chained call throws), a missing constructor, or an
                // exception inside the handler itself.
                try {
                    //创建对应模块的Intercept对象
                    OnSchemaInterceptListener onSchemaInterceptListener = sds.get(apiRouter).getConstructor(IBaseActFrag.class).newInstance(context);
                    onSchemaInterceptListener.interceptUri(view, action, params);
                } catch (Throwable e) {
                    QLog.e(e);
                }
            }
        }
    }

    /**
     * 在H5页面运行JavaScript脚本
     */
    public static void runJS(WebView view, String js) {
        // Absent or empty scripts are skipped. Otherwise the script runs through a javascript: URL
        // in whatever page the view shows at that moment.
        if (CheckUtils.isExist(js)) {
            view.loadUrl("javascript:" + js);
        }
    }


    /**
     * Handler for the publicApi route. It serves page requests and also acts as the listener for
     * the network request it starts, because mHandler is built around this instance.
     */
    public static class SchemaOnInterceptPublicApi implements OnSchemaInterceptListener, NetworkListener {

        private final IBaseActFrag mContext;
        /**
         * Carries network results for requests started here; genCallback, which returns null in
         * this class, is the hook for an extra Handler.Callback.
         */
        public final Handler mHandler;

        public SchemaOnInterceptPublicApi(IBaseActFrag ctx) {
            mContext = ctx;
            mHandler = new Handler(new HandlerCallbacks.ActivityCallback(this, genCallback()));
        }

        protected Handler.Callback genCallback() {
            return null;
        }

        @Override
        public void interceptUri(final WebView view, final String methodName, Map<String, String> params) {
            // Method names compare case-insensitively. pushGetIds answers with the three ids in
            // one JSON object, and the method name goes first in the call so the page callback can
            // tell replies apart.
            if ("pushGetIds".equalsIgnoreCase(methodName)) {
                String uid = QunarAppConstants.UID;
                String gid = MainVariables.getInstance().guid;
                String pid = QunarAppConstants.COMMON_DIP;

                com.alibaba.fastjson.JSONObject resultJson = new JSONObject();
                resultJson.put("uid", uid);
                resultJson.put("gid", gid);
                resultJson.put("pid", pid);

                // Script has the form callback('pushGetIds' , {"uid":...,"gid":...,"pid":...});
                // with methodName inserted exactly as it arrived in the URI.
                String runJS = "qunarcb('" + methodName + "' , " + resultJson.toJSONString() + ");";
                QLog.d(runJS);

                runJS(view, runJS);
            } else if ("loginInfo".equalsIgnoreCase(methodName) && isOwnPage(view)) {

                // loginInfo answers only when isOwnPage passes. For any other page the chain falls
                // through to the later branches, and since the name matches none of them, nothing
                // happens.
                String q = UCUtils.getInstance().getQcookie();
                String v = UCUtils.getInstance().getVcookie();
                String t = UCUtils.getInstance().getTcookie();

                com.alibaba.fastjson.JSONObject loginInfoResult = new com.alibaba.fastjson.JSONObject();
                loginInfoResult.put("qcookie", q);
                loginInfoResult.put("vcookie", v);
                loginInfoResult.put("tcookie", t);


                String runJS = "qunarcb('" + methodName + "' , " + loginInfoResult.toJSONString() + ");";
                QLog.d(runJS);

                runJS(view, runJS);
            } else if ("toLogin".equalsIgnoreCase(methodName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("loginT", 0);
                bundle.putBoolean("isForResult", true);
            } else if ("synLoginForTouch".equalsIgnoreCase(methodName) && isOwnPage(view)) {


                // synLoginForTouch also needs the host check. Only the q, t and v parameters
                // present in the URI are copied into the request; absent ones keep the request's
                // defaults.
                GetUserByCookie req = new GetUserByCookie();

                if (params.containsKey("q")) {
                    req.qcookie = params.get("q");
                }

                if (params.containsKey("t")) {
                    req.tcookie = params.get("t");
                }

                if (params.containsKey("v")) {
                    req.vcookie = params.get("v");
                }
                // Stored cookies are cleared before the request goes out, so the outcome handled
                // in onMsgSearchComplete or onNetError decides what is stored afterwards; if the
                // request fails, they stay cleared.
                UCUtils.getInstance().removeCookie();
                Request.startRequest(req, ServiceMap.P_UCGETUSERBYCOOKIE, mHandler);

            } else if ("closeme".equalsIgnoreCase(methodName)) {
                try {
                    // closeme always finishes the host activity, and resultCode -1 first sets
                    // RESULT_OK, whose platform value is also -1. The cast assumes the context is
                    // an Activity; any exception, including a ClassCastException, is swallowed.
                    if ("-1".equalsIgnoreCase(params.get("resultCode"))) {
                        ((Activity) mContext.getContext()).setResult(Activity.RESULT_OK);
                    }
                    ((Activity) mContext.getContext()).finish();
                } catch (Throwable e) {
                }
            }
        }

        /** 登录 cookie 属于 vallalia.com: 只有该域及其子域的页面可取或替换 */
        private static boolean isOwnPage(WebView view) {
            // Host must equal DOMAIN or end with a dot plus DOMAIN. With DOMAIN a.com, m.a.com
            // passes but xa.com fails because the dot is required; a null URL or a URL with no
            // host fails.
            String page = view.getUrl();
            String host = page == null ? null : Uri.parse(page).getHost();
            return host != null && (WebBaseActivity.DOMAIN.equals(host) || host.endsWith("." + WebBaseActivity.DOMAIN));
        }

        @Override
        public void onMsgSearchComplete(NetworkParam param) {

            // Only the cookie-to-user result is handled, and its status splits three ways. Code 0
            // replaces the stored cookies with the returned ones. 412 or -5 go to the last branch.
            // Any other code clears the cookies unless it is 413 or -6, which leaves them
            // untouched.
            if (param.key == ServiceMap.P_UCGETUSERBYCOOKIE) {
                final UserResult result = (UserResult) param.result;
                if (result.bstatus.code == 0) {
                    UCUtils.getInstance().removeCookie();
                    UCUtils.getInstance().saveCookie(result);
                } else if (result.bstatus.code != 412 && result.bstatus.code != -5) {
                    if (result.bstatus.code != 413 && result.bstatus.code != -6) {
                        UCUtils.getInstance().removeCookie();
                    }
                } else {
                    // For 412 or -5: missing user data shows the service-error notice, and an
                    // empty phone shows the activation notice. Otherwise the returned cookies are
                    // saved without clearing first.
                    if (result.data == null || result.data.getUser() == null) {
                        mContext.qShowAlertMessage(getString(R.string.notice),
                                getString(R.string.net_service_error));
                    } else if (TextUtils.isEmpty(result.data.getUser().phone)) {
                        mContext.qShowAlertMessage(getString(R.string.notice),
                                "请您先到www.account.example激活账号");
                    } else {
                        UCUtils.getInstance().saveCookie(result);
                        Bundle bd = new Bundle();
                        bd.putSerializable("UserResult", result);
                    }

                }
            }

        }

        @Override
        public void onNetEnd(final NetworkParam param) {
            // Every callback below follows one pattern: a context that is itself a NetworkListener
            // receives the event. Otherwise this class handles only blocking requests
            // (param.block), using its own dialogs.
            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onNetEnd(param);
            } else {
                if (param.block) {
                    onCloseProgress(param);
                }
            }
        }

        public String getString(int resid) {
            return mContext.getContext().getResources().getString(resid);
        }

        @Override
        public void onNetError(final NetworkParam param, final int errCode) {
            // A failed cookie-to-user request clears the cookies before the error is reported, in
            // line with the removal already done when the request started.
            if (param.key instanceof ServiceMap) {
                if (param.key == ServiceMap.P_UCGETUSERBYCOOKIE) {
                    UCUtils.getInstance().removeCookie();
                }
            }

            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onNetError(param, errCode);
            } else {
                if (param.block) {
                    // errCode 1002 selects the network-error text and any other code the
                    // service-error text. Retry restarts the same param through mHandler, and the
                    // progress dialog is closed once the alert is shown.
                    new AlertDialog.Builder(mContext.getContext())
                            .setTitle(R.string.notice)
                            .setMessage(
                                    errCode == 1002 ? R.string.net_network_error
                                            : R.string.net_service_error)
                            .setPositiveButton(R.string.retry,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Request.startRequest(param, mHandler);
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    onCloseProgress(param);
                }
            }
        }

        @Override
        public void onNetCancel() {
            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onNetCancel();
            }
        }

        @Override
        public void onNetStart(final NetworkParam param) {
            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onNetStart(param);
            } else {
                if (param.block) {
                    onShowProgress(param);
                }
            }
        }

        @Override
        public void onShowProgress(final NetworkParam param) {
            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onShowProgress(param);
            } else {
                // Progress dialogs are keyed by param.toString(), so each request has at most one:
                // an existing dialog is updated in place rather than shown twice. Cancelling it
                // cancels the task in NetworkManager and then fires onNetCancel.
                QProgressDialogFragment f = (QProgressDialogFragment) mContext.getV4FragmentManager()
                        .findFragmentByTag(param.toString());
                if (f == null) {
                    f = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble,
                            new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    NetworkManager.getInstance().cancelTaskByParam(param);
                                    onNetCancel();
                                }
                            });
                    f.show(mContext.getV4FragmentManager(), param.toString());
                } else {
                    f.setMessage(param.progressMessage);
                    f.setCancelable(param.cancelAble);
                }
            }
        }

        @Override
        public void onCacheHit(NetworkParam param) {
        }

        @Override
        public void onCloseProgress(final NetworkParam param) {
            if (mContext instanceof NetworkListener) {
                ((NetworkListener) mContext).onCloseProgress(param);
            } else {
                // Closes the dialog using the same param.toString() tag that onShowProgress used
                // to show it.
                onCloseProgress(param.toString());
            }
        }

        /**
         * A missing dialog is ignored, and exceptions from dismiss are swallowed.
         */
        public void onCloseProgress(final String tag) {
            QProgressDialogFragment f = (QProgressDialogFragment) mContext.getV4FragmentManager()
                    .findFragmentByTag(tag);
            if (f != null) {
                try {
                    f.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }
}
