/*
 * Stores and reads the current locale string under the key current_local in the app_local
 * key-value storage domain. getCurrentLocal returns an empty string until a value has been saved.
 */
package app.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.storage.CTKVStorage;

public class LocalePrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCurrentLocal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7478, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        return CTKVStorage.getInstance().getString("app_local", "current_local", "");
    }

    public static void setCurrentLocal(String local) {
        if (PatchProxy.proxy(new Object[]{local}, null, changeQuickRedirect, true, 7477, new Class[]{String.class}).isSupported) {
            return;
        }
        // An empty or null value is skipped, so this method cannot clear a stored locale.
        if (!TextUtils.isEmpty(local)) {
            CTKVStorage.getInstance().setString("app_local", "current_local", local);
        }
    }
}
