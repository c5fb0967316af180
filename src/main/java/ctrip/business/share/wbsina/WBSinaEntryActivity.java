/*
 * Runs one Weibo share. onCreate reads the share data from intent extras and registers the Weibo
 * SDK. It then copies the picture to a fixed share path on a background thread and posts
 * shareToWeibo to the UI thread. shareToWeibo builds a WeiboMultiMessage from images, text and an
 * optional super-group target, and hands it to the SDK. The SDK reports back through
 * onActivityResult into the WbShareCallback methods, each of which logs elapsed time since
 * CTShare.shareStartTime, notifies the static shareResultListener, may show a toast, and finishes
 * the activity. Every method first asks PatchProxy whether a patch handles the call and returns
 * early if it does.
 */
package ctrip.business.share.wbsina;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import res.StringRes2;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WBSinaEntryActivity extends FragmentActivity implements WbShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every instance and outlives this activity; each result callback
     * reads it at the moment the result arrives.
     */
    public static CTShare.CTShareResultListener shareResultListener;
    private AuthInfo authInfo;
    /**
     * Multi-image list from the intent; when it is non-empty it takes priority over the single
     * picture passed to shareToWeibo.
     */
    private List<String> imagePaths;
    private String shareContent;
    private String shareLinkUrl;
    private boolean showResultToast;
    private WeiboSuperGroupParams superGroupParams;
    private IWBAPI weiboApi;

    /**
     * These static forwarders let the anonymous Runnables in onCreate reach the private instance
     * and static methods.
     */
    static void callShareToWeibo(WBSinaEntryActivity activity, String imagePath) {
        activity.shareToWeibo(imagePath);
    }

    static String callCopyImageToShareDir(String sourcePath) {
        return copyImageToShareDir(sourcePath);
    }

    /**
     * Returns the path to share, or null when the source is empty, missing or cannot be copied.
     * Every call writes the same destination from CTUtil.getWBShareImagePath, and the class-level
     * lock stops two copies from interleaving into that one file. When the source already is the
     * destination, no copy is made.
     */
    private static synchronized String copyImageToShareDir(String sourcePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourcePath}, null, changeQuickRedirect, true, 14881, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
            return null;
        }
        String shareImagePath = CTUtil.getWBShareImagePath();
        if (sourcePath.equals(shareImagePath)) {
            return shareImagePath;
        }
        if (FileUtil.copyFile(sourcePath, shareImagePath)) {
            return shareImagePath;
        }
        return null;
    }

    /**
     * Runs on the UI thread after onCreate has set weiboApi. Images are chosen in this order: a
     * non-empty imagePaths wins, otherwise a non-empty imagePath becomes a one-element list,
     * otherwise no image object is set. For example, imagePaths null and imagePath "/d/a.jpg"
     * gives a MultiImageObject with one content URI.
     */
    private void shareToWeibo(String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 14882, new Class[]{String.class}).isSupported) {
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // buildSuperGroupObject returns null when no super-group name is given, which leaves the
        // field unset.
        weiboMultiMessage.superGroupObject = buildSuperGroupObject(this.superGroupParams);
        List<String> list = this.imagePaths;
        weiboMultiMessage.multiImageObject = (list == null || list.size() <= 0) ? TextUtils.isEmpty(imagePath) ? null : buildMultiImageObject(Arrays.asList(imagePath)) : buildMultiImageObject(this.imagePaths);
        if (!StringUtil.emptyOrNull(this.shareContent)) {
            weiboMultiMessage.textObject = buildTextObject(this.shareContent);
        }
        this.weiboApi.shareMessage(this, weiboMultiMessage, false);
        CTShareLogUtil.startOpenThirdAppLog("weibo");
    }

    /**
     * Builds a new map on each call for trace and metric logs. MultiImage reflects only
     * imagePaths, so a share with just the single copied picture logs false. Entries from
     * CTShare.dictionary are added last and replace any key of the same name computed here.
     */
    private Map<String, Object> getLogMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14887, new Class[0]);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        HashMap hashMap = new HashMap();
        boolean hasMultiImage = true;
        hashMap.put("shareResultListener", Boolean.valueOf(shareResultListener != null));
        List<String> list = this.imagePaths;
        if (list == null || list.size() <= 0) {
            hasMultiImage = false;
        }
        hashMap.put("MultiImage", Boolean.valueOf(hasMultiImage));
        hashMap.put("superGroup", this.superGroupParams != null ? this.superGroupParams.superGroup : "");
        HashMap<String, String> dictionary = CTShare.dictionary;
        if (dictionary != null) {
            hashMap.putAll(dictionary);
        }
        return hashMap;
    }

    /**
     * Turns each path into a FileProvider content URI under the app's authority. If any path
     * throws, for example when FileProvider rejects a file outside its configured roots, the
     * exception is printed and the object comes back with imageList not set. URIs already built
     * are then dropped rather than shared in part.
     */
    private MultiImageObject buildMultiImageObject(List<String> paths) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paths}, this, changeQuickRedirect, false, 14883, new Class[]{List.class});
        if (proxyResult.isSupported) {
            return (MultiImageObject) proxyResult.result;
        }
        MultiImageObject multiImageObject = new MultiImageObject();
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                Uri uri = FileProvider.getUriForFile(this, CTUtil.getFileProviderAuthorities(this), file);
                // Let the Weibo app read the shared file
                grantUriPermission("com.sina.weibo", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uris.add(uri);
            }
            multiImageObject.imageList = uris;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multiImageObject;
    }

    /**
     * Returns null when params are absent or carry an empty super-group name; section and extData
     * are copied unchecked and may be null.
     */
    private SuperGroupObject buildSuperGroupObject(WeiboSuperGroupParams weiboSuperGroupParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{weiboSuperGroupParams}, this, changeQuickRedirect, false, 14884, new Class[]{WeiboSuperGroupParams.class});
        if (proxyResult.isSupported) {
            return (SuperGroupObject) proxyResult.result;
        }
        if (weiboSuperGroupParams == null || TextUtils.isEmpty(weiboSuperGroupParams.superGroup)) {
            return null;
        }
        SuperGroupObject superGroupObject = new SuperGroupObject();
        superGroupObject.sgName = weiboSuperGroupParams.superGroup;
        superGroupObject.secName = weiboSuperGroupParams.section;
        superGroupObject.sgExtParam = weiboSuperGroupParams.extData;
        return superGroupObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 14890, new Class[]{int.class, int.class, Intent.class}).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the result intent to the SDK with this activity as the WbShareCallback, so the SDK
        // can report the outcome through onComplete, onCancel or onError.
        IWBAPI api = this.weiboApi;
        if (api != null) {
            api.doResultIntent(intent, this);
        }
    }

    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14889, new Class[0]).isSupported) {
            return;
        }
        // This edits the shared CTShare.dictionary in place when it is set. The removed keys and
        // the new shareType therefore also appear in getLogMap below and in any later log that
        // reads the dictionary.
        Map hashMap = CTShare.dictionary;
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        // Drops tipoff and ttype and marks the record as a cancel before the click log, so the
        // cancel is logged without those entries.
        hashMap.remove("tipoff");
        hashMap.remove("ttype");
        hashMap.put("shareType", CTShare.CTShareType.CTShareTypeCancel.getName());
        CTShareLogUtil.shareOperationClickLog(hashMap);
        // The metric value is elapsed milliseconds since CTShare.shareStartTime; a start at 1000
        // and a cancel at 4500 logs 3500.
        UBTLogUtil.logMetric("o_bbz_share_cancel", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), getLogMap());
        CTShare.CTShareResultListener resultListener = shareResultListener;
        if (resultListener != null) {
            resultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultCancel, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(StringRes2.share_sdk_cancel));
        }
        if (this.showResultToast) {
            CTUtil.showToast(this, getString(StringRes2.share_sdk_cancel));
        }
        // Each callback ends with finish(), so the activity lives for a single share attempt.
        finish();
    }

    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14886, new Class[0]).isSupported) {
            return;
        }
        // getLogMap runs twice here, giving the trace and the metric two separate maps with the
        // same content.
        UBTLogUtil.logTrace("c_share_result_success", getLogMap());
        UBTLogUtil.logMetric("o_bbz_share_success", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), getLogMap());
        CTShare.CTShareResultListener resultListener = shareResultListener;
        if (resultListener != null) {
            resultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultSuccess, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(StringRes2.share_sdk_success));
        }
        if (this.showResultToast) {
            CTUtil.showToast(this, getString(StringRes2.share_sdk_success));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 14880, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        // If the picture extra is missing, picturePath is null, and copyImageToShareDir turns that
        // into a null imagePath.
        final String picturePath = intent.getStringExtra("weibo_share_pic_url");
        this.imagePaths = intent.getStringArrayListExtra("weibo_share_pic_list");
        this.shareContent = intent.getStringExtra("weibo_share_content");
        this.shareLinkUrl = intent.getStringExtra("weibo_share_link_url");
        // The toast flag defaults to true when the extra is absent.
        this.showResultToast = intent.getBooleanExtra("weibo_show_result_toast", true);
        this.superGroupParams = (WeiboSuperGroupParams) intent.getSerializableExtra("weibo_share_SuperGroupParams");
        // Builds auth info from the app key, redirect URL and this scope list; registerApp runs
        // before the installed check and before any share below.
        this.authInfo = new AuthInfo(this, WBSinaAuth.CONSUMER_KEY, WBSinaAuth.REDIRECTURL, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        this.weiboApi = WBAPIFactory.createWBAPI(this);
        this.weiboApi.registerApp(this, this.authInfo);
        // Without the Weibo app installed, the activity shows a toast and finishes, so no share is
        // sent and no result callback follows.
        if (!this.weiboApi.isWBAppInstalled()) {
            CTUtil.showToast(this, "未安装微博");
            finish();
            return;
        }
        // Copy the picture off the main thread, then share from the UI thread
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14891, new Class[0]).isSupported) {
                    return;
                }
                final String imagePath = WBSinaEntryActivity.callCopyImageToShareDir(picturePath);
                // The share is posted to the UI thread with a 500 ms delay. imagePath may be null
                // if the copy failed, and shareToWeibo then falls back to imagePaths or sends no
                // image.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14892, new Class[0]).isSupported) {
                            return;
                        }
                        WBSinaEntryActivity.callShareToWeibo(WBSinaEntryActivity.this, imagePath);
                    }
                }, 500L);
            }
        });
    }

    @Override // com.sina.weibo.sdk.share.WbShareCallback
    public void onError(UiError uiError) {
        if (PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 14888, new Class[]{UiError.class}).isSupported) {
            return;
        }
        // The error text is built only for a non-null uiError, for example "errorCode:1
        // errorMessage:x errorDetail:y". It is put in before the getLogMap entries, so a
        // dictionary key named error_msg would replace it. The trace and the metric share this one
        // map.
        HashMap hashMap = new HashMap();
        if (uiError != null) {
            hashMap.put("error_msg", "errorCode:" + uiError.errorCode + " errorMessage:" + uiError.errorMessage + " errorDetail:" + uiError.errorDetail);
        }
        hashMap.putAll(getLogMap());
        UBTLogUtil.logTrace("c_share_result_failed", hashMap);
        UBTLogUtil.logMetric("o_bbz_share_fail", Long.valueOf(System.currentTimeMillis() - CTShare.shareStartTime), hashMap);
        CTShare.CTShareResultListener resultListener = shareResultListener;
        if (resultListener != null) {
            resultListener.onShareResultBlock(CTShare.CTShareResult.CTShareResultFail, CTShare.CTShareType.CTShareTypeSinaWeibo, getString(StringRes2.share_sdk_failure));
        }
        if (this.showResultToast) {
            CTUtil.showToast(this, getString(StringRes2.share_sdk_failure));
        }
        finish();
    }

    /**
     * Wraps the text as-is; shareToWeibo calls it only when the content is non-empty.
     */
    public TextObject buildTextObject(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 14885, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (TextObject) proxyResult.result;
        }
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
}
