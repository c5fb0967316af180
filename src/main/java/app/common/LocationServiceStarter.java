/*
 * Starts a location service from the application context and reports whether the start request
 * itself went through. The lazily created singleton holds no state of its own.
 * startLocationService chooses a foreground or plain start by platform version. It records the
 * caller tag, plus any exception text, as a JSON trace event through buildLogJson.
 */
package app.common;

import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.utils.TraceLogger;

import org.json.JSONObject;

public class LocationServiceStarter {
    private static LocationServiceStarter instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    private LocationServiceStarter() {
    }

    public static LocationServiceStarter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7498, new Class[0]);
        if (result.isSupported) {
            return (LocationServiceStarter) result.result;
        } else if (instance == null) {
            synchronized (LocationServiceStarter.class) {
                if (instance == null) {
                    instance = new LocationServiceStarter();
                }
            }
        }
        return instance;
    }

    private String buildLogJson(String from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 7502, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds an object of the form {"callFrom": from}. If put throws, the error is printed and
        // the object is returned without the key, so the result is still JSON text.
        JSONObject object = new JSONObject();
        try {
            object.put("callFrom", from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public boolean startLocationService(Intent intent, String from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, from}, this, changeQuickRedirect, false, 7501, new Class[]{Intent.class, String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (DriverApplication.getContext() == null) {
            return false;
        } else {
            try {
                // From Android O onward, the foreground variant is used. Only this branch logs a
                // success event; older versions start silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DriverApplication.getContext().startForegroundService(intent);
                    TraceLogger.logEvent("LocationLogService_StartForegroundService", buildLogJson(from));
                } else {
                    DriverApplication.getContext().startService(intent);
                }
                // true means only that the start request did not throw, not that the service is
                // running.
                return true;
            } catch (Exception e) {
                // The exception's toString is appended to the caller tag. For example, from "boot"
                // becomes "boot:java.lang.IllegalStateException: ...". This failure event is
                // logged on every API level.
                TraceLogger.logEvent("LocationLogService_StartForegroundServiceFail", buildLogJson(from + ":" + e));
                return false;
            }
        }
    }
}
