package ctrip.android.view.h5v2;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The app's hooks into the hybrid (H5) container, set once at start (HybridInitializer): the
 * view hooks (loading/error layouts, dialogs), the business hooks (plugins, headers, user, share,
 * downloads) and the URL hooks (jumps, opening pages). Before init the getters return null.
 */
public class HybridConfigV2 {
    private static HybridViewConfig viewConfig;
    private static HybridDefaultBusinessConfigV2 businessConfig;
    private static HybridUrlConfig urlConfig;

    public interface DialogClickListener {
        void onPositive();

        void onNegative();
    }

    /** Answer of HybridDefaultBusinessConfigV2.getMessageBoxMsgStatus: the unread messages count. */
    public interface MessageBoxStatusCallback {
        void onMessageBoxStatus(int unreadCount);
    }

    public interface HybridViewConfig {
        /** Layout shown while a page loads; -1 for none. */
        int getHybridLoadingLayoutResId();

        /** Layout shown when a page fails to load; -1 for none. */
        int getHybridErrorLayoutResId();

        /** Text shown when a page fails to load; null for the built-in text. */
        String getLoadingFailedText();

        void showDialog(Fragment fragment, String title, String text, String positive, String negative, DialogClickListener listener);
    }

    public interface HybridUrlConfig {
        /** True when the app took the URL the page navigates to. */
        boolean webviewUrlHandler(String url);

        /** True when the URL is an app jump (scheme) rather than a web page. */
        boolean jumpByUrl(String url);

        void goToH5Container(Context context, String url, String params);

        void openUrl(Context context, String url, String params);
    }

    public static void init(HybridViewConfig view, HybridDefaultBusinessConfigV2 business, HybridUrlConfig url) {
        viewConfig = view;
        businessConfig = business;
        urlConfig = url;
    }

    public static HybridViewConfig getHybridViewConfig() {
        return viewConfig;
    }

    public static HybridDefaultBusinessConfigV2 getHybridBusinessConfig() {
        return businessConfig;
    }

    public static HybridUrlConfig getHybridUrlConfig() {
        return urlConfig;
    }
}
