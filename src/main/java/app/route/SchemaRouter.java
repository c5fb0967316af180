/*
 * Turns deep-link URIs of one fixed scheme into actions. The authority picks a handler class from
 * the static routes map; the handler is built by reflection with the router's Navigator and
 * receives the last path segment and the query parameters. WebSchemeHandler either opens the link
 * in the in-app web view or hands it to an outside activity as a browsable intent.
 */
package app.route;

import android.content.Intent;
import android.net.Uri;

import com.preference.driver.utils.schema.IntentUtils;

import java.util.HashMap;
import java.util.Map;

public class SchemaRouter {
    public static HashMap<String, Class<? extends SchemeHandler>> routes = new HashMap<>();

    static {
        routes.put("web", WebSchemeHandler.class);
        routes.put("home", HomeSchemeHandler.class);
    }

    Navigator navigator;

    public SchemaRouter(Navigator navigator) {
        this.navigator = navigator;

    }

    public void route(Uri uri) {
        if (uri == null) {
            return;
        }
        if (!"qunaraphone".equals(uri.getScheme())) {
            return;
        }

        String host = uri.getEncodedAuthority();
        HashMap<String, String> params = IntentUtils.splitParams1(uri);
        // Handlers receive the full original URI under this key, next to the parsed parameters.
        params.put("__origin_uri", uri.toString());
        String path = uri.getLastPathSegment();

        try {

            // Any failure, including an unregistered host or a NumberFormatException thrown from a
            // handler, ends routing without effect.
            routes.get(host).getConstructor(Navigator.class).newInstance(navigator).handle(path, params);

        } catch (Throwable t) {
            // invalid route
            return;
        }

    }

    public interface SchemeHandler {
        void handle(String path, Map<String, String> params);

    }

    public static class HomeSchemeHandler implements SchemeHandler {
        public HomeSchemeHandler(Navigator navigator) {
        }

        @Override
        public void handle(String path, Map<String, String> params) {
            String moduleName = params.get("module");

        }
    }

    public static class WebSchemeHandler implements SchemeHandler {
        private Navigator navigator;

        public WebSchemeHandler(Navigator navigator) {
            this.navigator = navigator;
        }

        @Override
        public void handle(String path, Map<String, String> params) {
            if ("url".equalsIgnoreCase(path)) {
            } else {
                // ignore
                return;
            }

            String url = params.get("url");
            String searchKey = params.get("query");

            if (params.containsKey("url")) {
                url = unwrapUrl(params.get("url"));
            }
            if (params.containsKey("query")) {
                searchKey = params.get("query");
            }

            // A non-numeric browserType or method throws here, and route swallows the error;
            // method=1, or any other non-zero value, sets needLogin.
            int browserType = params.containsKey("browserType") ? Integer.parseInt(params.get("browserType")) : 0;
            boolean needLogin = (params.containsKey("method") ? Integer.parseInt(params.get("method")) : 0) != 0;

            Uri uri;
            try {
                // A missing url parameter makes Uri.parse throw on null; the error is caught and
                // handling ends.
                uri = Uri.parse(url);
            } catch (Exception e) {
                uri = null;
            }

            if (uri == null) {
                // invalid uri provided
                return;
            }

            String domain = uri.getHost();
            // The exact domain or any of its subdomains opens in the in-app web view, with query
            // passed as the action. The leading dot means a host such as m. followed by the domain
            // matches, but the domain text with other letters in front of it does not.
            if (domain != null && (domain.equals("vallalia.com") || domain.endsWith(".vallalia.com"))) {
                navigator.qOpenWebView(url, searchKey, browserType, needLogin);
            } else {
                try {
                    Intent browserIntent = Intent.parseUri(url, 0);
                    // Other links go out as a browsable intent with component and selector cleared
                    // and URI grant flags removed. Only activities that accept browsable intents
                    // can resolve it, and no URI permissions are passed; parse and launch errors
                    // are ignored.
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setComponent(null);
                    browserIntent.setSelector(null);
                    browserIntent.setFlags(browserIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    navigator.qStartActivity(browserIntent);
                } catch (Exception exp) {
                }
            }
        }

        private String unwrapUrl(String originUrl) {
            String url = originUrl;

            return url;
        }
    }
}
