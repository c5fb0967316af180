/*
 * Hands React Native one view manager and no native modules. The manager maps the JS name
 * "CRNWebView" to a new Android WebView for each element.
 */
package ctrip.business.crnwebview;

import android.webkit.WebView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** RN package of the CRN web view: no native modules, one view manager ("CRNWebView"). */
public class CRNWebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An immutable empty list, so callers cannot add modules to it.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is made on each call, so each React context gets its own. The list is
        // immutable.
        return Collections.<ViewManager>singletonList(new CRNWebViewManager());
    }

    /** A plain WebView for RN pages. */
    public static class CRNWebViewManager extends SimpleViewManager<WebView> {
        @Override
        public String getName() {
            return "CRNWebView";
        }

        @Override
        protected WebView createViewInstance(ThemedReactContext reactContext) {
            // A fresh WebView for each element, on its page's themed context.
            return new WebView(reactContext);
        }
    }
}
