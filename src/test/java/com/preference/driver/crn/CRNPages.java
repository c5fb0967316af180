package com.preference.driver.crn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import org.robolectric.Robolectric;

/** Test side of a CRN page: opened as the app opens one (CRNPageManager), then JS's bridge calls in it. */
public final class CRNPages {
    public static final String ORDER_PAGE = "/rn_order/_crn_config?CRNModuleName=Order&CRNType=1";

    public static CRNBaseActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CRNPageManager.openCRNPage(from, url);
        CRNBaseActivity page = Robolectric.buildActivity(CRNBaseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    public static ReactContext context(CRNBaseActivity page) {
        return page.getReactInstance().getCurrentReactContext();
    }

    /** The native module JS finds under this name in the page. */
    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(CRNBaseActivity page, String name) {
        return (T) context(page).getNativeModule(name);
    }

    /** JS calls a plugin function in the page; the arguments its callback got (null: not called). */
    public static Object[] plugin(CRNBaseActivity page, String plugin, String function, ReadableMap params) {
        Object[][] answer = new Object[1][];
        CRNPluginManager.get().callFunction(page, plugin, function, params, args -> answer[0] = args);
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /** JS creates a native view of the named manager in the page; the view made. */
    public static android.view.View createView(CRNBaseActivity page, int tag, String className, ReadableMap props) {
        UIManagerModule ui = context(page).getNativeModule(UIManagerModule.class);
        ui.createView(tag, className, 1, props);
        return ui.resolveView(tag);
    }

    public static ReadableMap status(Object[] answer) {
        return (ReadableMap) answer[0];
    }
}
