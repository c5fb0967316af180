/*
 * Stands in for calls to Environment.getExternalStorageDirectory(). Before forwarding the real
 * call, it asks the firewall policy registry for a verdict on that class and method under the
 * current configuration. The lancet annotations pick the target method. The NameRegex pattern
 * starts with a negative lookahead, so class names beginning with ctrip/foundation/util/ do not
 * match it.
 */
package app.common;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import policy.ActionPolicyRegistry;
import config.FirewallConfig;

import android.os.Environment;

import java.io.File;

public class ExternalStorageProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Hooks Environment.getExternalStorageDirectory() and only lets the call through when the policy allows it
    @NameRegex("(?!ctrip/foundation/util/).*")
    @Proxy("getExternalStorageDirectory")
    @TargetClass("android.os.Environment")
    static File getExternalStorageDirectory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7557, new Class[0]);
        if (result.isSupported) {
            return (File) result.result;
        }
        ActionType policy = ActionPolicyRegistry.getInstance().checkAction(FirewallConfig.current(), "android.os.Environment", "getExternalStorageDirectory");
        // Only the listen verdict reaches the real directory. Any other verdict, including a null
        // one, falls through to the null return, so callers must handle a missing directory.
        if (ActionType.listen.equals(policy)) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }
}
