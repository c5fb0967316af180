/*
 * Replaces calls to Environment.getExternalStorageDirectory in matching classes with a policy
 * check. It asks ActionPolicyRegistry for the policy on this API under FirewallConfig's app id and
 * returns the real directory only when that policy is listen; any other result, including null,
 * yields null.
 */
package driver.app.common;

import com.ctrip.infosec.firewall.v2.sdk.enums.ActionType;
import com.knightboost.lancet.api.annotations.NameRegex;
import com.knightboost.lancet.api.annotations.Proxy;
import com.knightboost.lancet.api.annotations.TargetClass;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import android.os.Environment;
import java.io.File;

import config.FirewallConfig;
import policy.ActionPolicyRegistry;

/**
 * 拦截 Environment.getExternalStorageDirectory()，仅在策略为 listen 时返回目录
 */
public class StoragePathProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The negative lookahead in NameRegex leaves classes whose names start with
     * ctrip/foundation/util/ out of the redirection.
     */
    @Proxy("getExternalStorageDirectory")
    @TargetClass("android.os.Environment")
    @NameRegex("(?!ctrip/foundation/util/).*")
    static File getStorageDirectory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6797, new Class[0]);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        ActionType type = ActionPolicyRegistry.getInstance().checkPolicy(FirewallConfig.getAppId(), "android.os.Environment", "getExternalStorageDirectory");
        // Calling equals on the constant keeps a null policy result from throwing.
        if(ActionType.listen.equals(type)){
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

}
