/*
 * Performs the hybrid layer's global setup inside a Tick timing span. It first registers a page-ID
 * provider that names H5Container activities by their loaded URL. It then hands
 * HybridConfigV2.init three configs in order: view and dialog behaviour, a new
 * HybridBusinessConfig, and URL routing through the router.
 */
package hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.view.h5v2.HybridConfigV2;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;

public class HybridInitializer {

    public static void initHybrid() {
        Tick.start("initHybrid");
        // Only H5Container activities get an ID; any other activity returns null.
        FoundationContextHolder.setActivityPageIDProviders(
                new FoundationContextHolder.ActivityPageIDProvider() {
                    @Override
                    public String getPageIDForActivity(Activity activity) {
                        if (activity instanceof H5Container) {
                            H5Container container = (H5Container) activity;
                            String pageId;
                            String rawUrl = container.getLoadURL();
                            // Only URLs starting with "http" are treated as web pages; an empty or
                            // null URL, or any other scheme, falls through to the sandbox-name
                            // lookup.
                            if (!TextUtils.isEmpty(rawUrl) && rawUrl.startsWith("http")) {
                                // Web pages are identified by their URL without the query string
                                try {
                                    // The "?" is escaped because split takes a regex. Element 0 is
                                    // everything before the first "?", so a URL of the form
                                    // page?x=1 yields page. Any exception leaves the ID null.
                                    if (rawUrl.contains("?"))
                                        pageId = rawUrl.split("\\?")[0];
                                    else pageId = rawUrl;
                                } catch (Exception e) {
                                    pageId = null;
                                }
                            } else pageId = PackageFilePath.getSandboxNameByPageURL(rawUrl);
                            return pageId;
                        }
                        return null;
                    }
                });
        HybridConfigV2.init(new HybridConfigV2.HybridViewConfig() {
            @Override
            public int getHybridLoadingLayoutResId() {
                // Returns -1 for both layout IDs and null for the failure text instead of
                // supplying resources.
                return -1;
            }

            @Override
            public int getHybridErrorLayoutResId() {
                return -1;
            }

            @Override
            public String getLoadingFailedText() {
                return null;
            }

            @Override
            public void showDialog(Fragment fragment, String title, String text, String positive, String negative, final HybridConfigV2.DialogClickListener listener) {
                // Without a fragment, no dialog is shown and the listener is never called.
                if (fragment == null) return;
                FragmentManager fragmentManager = fragment.getFragmentManager();
                // Builds an EXCUTE-type dialog with the given title, text and button labels. Each
                // button callback forwards to the listener, and a null listener is ignored.
                CtripDialogExchangeModel.CtripDialogExchangeModelBuilder ctripDialogExchangeModelBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, title);
                ctripDialogExchangeModelBuilder.setDialogContext(text).setPostiveText(positive).setNegativeText(negative);
                CtripDialogCallBackContainer ctripDialogCallBackContainer = new CtripDialogCallBackContainer();
                ctripDialogCallBackContainer.negativeClickCallBack = new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        if (listener != null) listener.onNegative();
                    }
                };
                ctripDialogCallBackContainer.positiveClickCallBack = new CtripDialogHandleEvent() {
                    @Override
                    public void callBack() {
                        if (listener != null) listener.onPositive();
                    }
                };
                CtripDialogManager.showDialogFragment(fragmentManager, ctripDialogExchangeModelBuilder.creat(), ctripDialogCallBackContainer, null, null);
            }
        }, new HybridBusinessConfig(), new HybridConfigV2.HybridUrlConfig() {
            @Override
            public boolean webviewUrlHandler(String url) {
                return false;
            }

            @Override
            public boolean jumpByUrl(String url) {
                return IntentHandlerUtil.isJumpByUrl(url);
            }

            @Override
            public void goToH5Container(Context context, String url, String params) {
                // Like openUrl, this uses CTRouter.openUri, but it also passes the extra
                // empty-string arguments and the false and true flags.
                CTRouter.openUri(context, url, params, "", false, true, "");
            }

            @Override
            public void openUrl(Context context, String url, String params) {
                CTRouter.openUri(context, url, params);
            }
        });
        Tick.end();
    }

}
