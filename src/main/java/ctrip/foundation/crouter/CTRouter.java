/*
 * Routes app URLs. The two openUri paths first ask the switch handler whether it takes over, to
 * open a URL or to go to the H5 container; otherwise the URL goes to route. route builds a
 * CTUriRequest and passes it to the interceptor when one is set, else straight to the handler
 * center.
 */
package ctrip.foundation.crouter;

import android.content.Context;
import android.text.TextUtils;

import ctrip.foundation.crouter.core.CTRouterHandlerCenter;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CTUrlHandlerConfig;
import ctrip.foundation.crouter.core.ICTUriInterceptor;

/** App URL router: an interceptor, then the registered handlers; the switch handler may send URLs to the H5 manager instead. */
public class CTRouter {
    /**
     * Empty until init, so routing before init finds no handler and returns false.
     */
    private static CTRouterHandlerCenter handlerCenter = new CTRouterHandlerCenter(null);
    private static ICTUriInterceptor interceptor;
    private static ISwitchHandler switchHandler;

    public interface ISwitchHandler {
        boolean switchGoToH5Container(Context context, String url, String callback, String pageTitle, boolean useFlutterPluginPage, boolean hideNativeTitleBar, String extPlugin);

        boolean switchOpenUrl(Context context, String url, String scene);

        boolean switchToGoToH5Container();

        boolean switchToOpenUrl();
    }

    /**
     * Replaces both the handler center and the interceptor; a config without an interceptor clears
     * it.
     */
    public static void init(CTUrlHandlerConfig config) {
        handlerCenter = new CTRouterHandlerCenter(config.getHandlers());
        interceptor = config.getPreHandleInterceptor();
    }

    public static void setSwitchHandler(ISwitchHandler handler) {
        switchHandler = handler;
    }

    public static boolean openUri(Context context, String url) {
        return openUri(context, url, (String) null);
    }

    public static boolean openUri(Context context, String url, String scene) {
        if (TextUtils.isEmpty(url)) return false;
        // The switch handler takes over only when switchToOpenUrl is true. Its answer is then the
        // result, and route is not tried.
        if (switchHandler != null && switchHandler.switchToOpenUrl()) {
            return switchHandler.switchOpenUrl(context, url, scene);
        }
        return route(context, url, scene);
    }

    /** Opens the URL in the H5 container (through the switch handler when config enables it). */
    public static boolean openUri(Context context, String url, String callback, String pageTitle, boolean useFlutterPluginPage, boolean hideNativeTitleBar, String extPlugin) {
        if (TextUtils.isEmpty(url)) return false;
        if (switchHandler != null && switchHandler.switchToGoToH5Container()) {
            return switchHandler.switchGoToH5Container(context, url, callback, pageTitle, useFlutterPluginPage, hideNativeTitleBar, extPlugin);
        }
        // Without the switch handler, the page title travels as the request's scene; callback,
        // flags and extPlugin are dropped.
        return route(context, url, pageTitle);
    }

    private static boolean route(Context context, String url, String scene) {
        // The URL is trimmed, so leading or trailing spaces do not reach the handlers.
        CTUriRequest request = new CTUriRequest.Builder().context(context).url(url.trim()).scene(scene).build();
        // With an interceptor, it alone decides whether handlerCenter.process runs.
        return interceptor != null ? interceptor.intercept(request, handlerCenter) : handlerCenter.process(request);
    }
}
