package ctrip.business.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ctrip.business.share.CTShare;
import ctrip.foundation.FoundationContextHolder;

/** Which share channels can be offered on this phone, and the WeChat API handle. */
public class CTShareUtil {
    private static final CTShareUtil INSTANCE = new CTShareUtil();
    private IWXAPI wxapi;

    public static CTShareUtil getInstance() { return INSTANCE; }

    public synchronized IWXAPI getIWXAPI() {
        if (wxapi == null) wxapi = WXAPIFactory.createWXAPI(FoundationContextHolder.getContext(), "", true);
        return wxapi;
    }

    /** Third-party channels show only when their app is installed; the rest always. */
    public boolean isShowShareBtWithShareType(CTShare.CTShareType type) {
        switch (type) {
            case CTShareTypeWeixinFriend:
            case CTShareTypeWeixinCircle:
                return getIWXAPI().isWXAppInstalled();
            case CTShareTypeSinaWeibo:
            case CTShareTypeWeiboSuperGroup:
                return installed("com.sina.weibo");
            case CTShareTypeQQ:
            case CTShareTypeQQZone:
                return installed("com.tencent.mobileqq");
            case CTShareTypeEmail:
                return CTShareMCDConfig.userShareEmailV2();
            case CTShareTypeNone:
            case CTShareTypeCancel:
                return false;
            default:
                return true;
        }
    }

    private static boolean installed(String pkg) {
        Context c = FoundationContextHolder.getContext();
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
