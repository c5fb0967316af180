/*
 * Holds the logging and business-navigation hooks that the app supplies, in static fields that
 * init sets together. The getters return them as given, so they are null until init runs and
 * callers must handle that.
 */
package ctrip.android.basebusiness;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.business.sotp.CtripBussinessExchangeModel;

/** What the base UI components need from the app: UBT logging and business page navigation. */
public class BaseUIConfig {
    private static BaseUILogConfig logConfig;
    private static BaseUIBusinessConfig businessConfig;

    /**
     * Besides page and trace logging, the overloads can take an extra source map or a described
     * value; the app's implementation decides what each call records.
     */
    public interface BaseUILogConfig {
        int createPageviewIdentify();

        void logCode(String key);

        void logPage(String pageCode, Map<String, Object> pv);

        void logTrace(String traceCode, Map<String, Object> extValue);

        void logPage(String pageCode, Map<String, Object> pvData, Map<String, String> sourceJSON);

        void logTrace(String key, Object desValue, Map<String, String> extValue);
    }

    /**
     * getTargetNow and goNext receive the exchange model along with both the fragment and its
     * activity; getConstantCode returns a map from names to integer codes.
     */
    public interface BaseUIBusinessConfig {
        void getTargetNow(CtripBussinessExchangeModel model, Fragment parent, FragmentActivity parentActivity);

        void goNext(Class nextPageClass, CacheBean pageValue, CtripBussinessExchangeModel bridgeValue, Fragment fragment, FragmentActivity activity);

        Map<String, Integer> getConstantCode();
    }

    /**
     * Both hooks are overwritten on every call, so passing null for one clears it even if it was
     * set before.
     */
    public static void init(BaseUILogConfig log, BaseUIBusinessConfig business) {
        logConfig = log;
        businessConfig = business;
    }

    public static BaseUILogConfig getLogConfig() {
        return logConfig;
    }

    public static BaseUIBusinessConfig getBusinessConfig() {
        return businessConfig;
    }
}
