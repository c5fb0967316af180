/*
 * Opens React Native pages through QReactNative.startReactActivity, always with the same project
 * and module constants. Each named entry point passes its page name to loadQrnPage. That method
 * puts the name in the extras under qInitView and turns params into a JSON string with fastjson,
 * or passes null when there are none.
 */
package revision.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lantalio.react.QReactNative;

import java.util.Map;

/**
 * 打开司机端 QRN (React Native) 页面: 工程 c_dpecial_driver_rn, 模块 naive, 页面名放 qInitView,
 * 参数作为 initProps (json).
 */
public class QrnLauncher {
    private static final String HYBRID_ID = "c_dpecial_driver_rn";
    private static final String MODULE = "naive";

    public static void loadQrnPage(Context context, String page, Map<String, ?> params) {
        // A Context that is not an Activity, such as the application context, returns here without
        // opening anything and without an error.
        if (!(context instanceof Activity)) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("qInitView", page);
        QReactNative.startReactActivity((Activity) context, HYBRID_ID, MODULE, params == null ? null : JSON.toJSONString(params), extra, true);
    }

    public static void loadQrnHomeView(Context context) {
        loadQrnPage(context, "HomeView", null);
    }

    /** 未登录的启动页 (登录) */
    public static void loadQrnSplashView(Context context) {
        loadQrnPage(context, "LoginView", null);
    }

    public static void loadQrnOrderListView(Context context) {
        loadQrnPage(context, "OrderListView", null);
    }

    public static void loadQrnFaceVerify(Context context) {
        loadQrnPage(context, "FaceVerifyView", null);
    }

    /** RN 内的 H5 / 路由页 */
    public static void loadQrnWeb(Context context, String url) {
        // The url reaches the page as the single initProps key url.
        loadQrnPage(context, "QWebView", java.util.Collections.singletonMap("url", url));
    }
}
