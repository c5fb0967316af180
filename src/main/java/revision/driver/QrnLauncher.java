package revision.driver;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lantalio.react.QReactNative;

import java.util.Collections;
import java.util.Map;

/**
 * Opens the driver's React Native (QRN) pages: all live in module "naive" of hybrid
 * "c_dpecial_driver_rn"; the page to show goes in the extra "qInitView", its parameters as the
 * JSON init props. A null activity opens nothing.
 */
public final class QrnLauncher {
    public static final String HYBRID_ID = "c_dpecial_driver_rn";
    public static final String MODULE_NAME = "naive";

    private QrnLauncher() {
    }

    public static void loadQrnPage(Activity activity, String view, Map<String, ?> params) {
        if (activity == null) return;
        Bundle extra = new Bundle();
        extra.putString("qInitView", view);
        String props = JSON.toJSONString(params == null ? Collections.emptyMap() : params);
        QReactNative.startReactActivity(activity, HYBRID_ID, MODULE_NAME, props, extra, true);
    }

    public static void loadQrnSplashView(Activity activity) {
        loadQrnPage(activity, "SplashView", null);
    }

    public static void loadQrnHomeView(Activity activity) {
        loadQrnPage(activity, "HomeView", null);
    }

    public static void loadQrnOrderListView(Activity activity) {
        loadQrnPage(activity, "OrderListView", null);
    }

    public static void loadQrnFaceVerify(Activity activity) {
        loadQrnPage(activity, "FaceVerifyView", null);
    }

    /** A web page of the app's site, shown by the QRN web view page; path like "/order/setting". */
    public static void loadQrnWeb(Activity activity, String path) {
        loadQrnPage(activity, "QWebView", Collections.singletonMap("url", path));
    }
}
