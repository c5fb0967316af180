/*
 * Dispatches web-page URIs of one fixed scheme to handler classes, looked up by the URI's
 * authority in the shared static routes map. Each route call builds a fresh handler by reflection
 * and passes it the router's Navigator. The handler then receives the WebView, the last path
 * segment and the parameters parsed by IntentUtils.splitParams2.
 */
package app.route;

import android.net.Uri;
import android.webkit.WebView;

import com.preference.driver.utils.schema.IntentUtils;

import java.util.HashMap;
import java.util.Map;

public class PublicApiRouter {
    public static HashMap<String, Class<? extends PublicApiHandler>> routes = new HashMap<>();

    static {
        routes.put("publicApi", PushIdsHandler.class);
    }

    Navigator navigator;

    public PublicApiRouter(Navigator navigator) {
        this.navigator = navigator;

    }

    public void route(WebView webView, Uri uri) {
        if (uri == null) {
            return;
        }
        if (!"qunaraphonewap".equals(uri.getScheme())) {
            return;
        }

        String host = uri.getEncodedAuthority();
        HashMap<String, String> params = IntentUtils.splitParams2(uri);
        String path = uri.getLastPathSegment();

        try {

            // Handlers need a public constructor that takes a Navigator. An unknown host (a null
            // lookup), a missing constructor or any error thrown by a handler is swallowed.
            routes.get(host).getConstructor(Navigator.class).newInstance(navigator).handle(webView, path, params);

        } catch (Throwable t) {
            // invalid route
            return;
        }

    }

    public interface PublicApiHandler {
        void handle(WebView webView, String path, Map<String, String> params);

    }

    public static class PushIdsHandler implements PublicApiHandler {
        public PushIdsHandler(Navigator navigator) {
        }

        @Override
        public void handle(WebView webView, String path, Map<String, String> params) {
            if ("pushGetIds".equalsIgnoreCase(path)) {

            } else {
                // ignore
                return;
            }
        }
    }
}
