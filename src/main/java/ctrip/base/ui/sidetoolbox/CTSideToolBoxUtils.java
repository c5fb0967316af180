/*
 * Gathers static helpers used across the side toolbox. Three mappers copy server history and
 * favourite records into list-entry models, stamping each with its tab and turning a null price
 * into an empty string; isBeforeToday decides whether a list page's travel date has passed.
 * getDefaultTab and setDefaultTab keep the chosen tab in CTKVStorage under one domain and key.
 * shotActivity and fastblur work as a pair: the first draws a strip of the window into a tiny
 * bitmap, the second box-blurs a copy of it.
 */
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductDetailModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductFavoriteModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductHistoryModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductListModel;
import ctrip.foundation.storage.CTKVStorage;

/** Helpers of the side toolbox: server records to list entries, the remembered tab, colours and window flags. */
public class CTSideToolBoxUtils {
    /**
     * Domain and key of the remembered tab; changing either loses the value stored before.
     */
    private static final String DOMAIN = "CTSideToolBox";
    private static final String KEY_DEFAULT_TAB = "default_tab";

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** A list (search) page record of the browse history. */
    public static CTSideToolBoxProductListModel historyToList(CTSideToolBoxProductHistoryModel history) {
        CTSideToolBoxProductListModel model = new CTSideToolBoxProductListModel();
        model.id = history.indexKey;
        // Same text as CTSideToolBoxConstants.TAB_HISTORY.
        model.tab = "history";
        model.productType = history.productType;
        model.productId = history.productId;
        model.jmpUrl = history.jumpUrl;
        model.imgUrl = history.imageUrl;
        model.title = history.title;
        model.startCity = history.startCity;
        model.tag = history.tag;
        model.dateRange = history.dateRange;
        // List pages carry no price; instead endDate sets the strike-through flag.
        model.isLessThanToday = isBeforeToday(history.endDate);
        return model;
    }

    /** A product page record of the browse history. */
    public static CTSideToolBoxProductDetailModel historyToDetail(CTSideToolBoxProductHistoryModel history) {
        CTSideToolBoxProductDetailModel model = new CTSideToolBoxProductDetailModel();
        model.id = history.indexKey;
        model.tab = "history";
        model.productType = history.productType;
        model.productId = history.productId;
        model.jmpUrl = history.jumpUrl;
        model.imgUrl = history.imageUrl;
        model.title = history.title;
        // A null price becomes an empty string, so price is never null on a product page entry.
        model.price = history.price == null ? "" : history.price;
        model.tag = history.tag;
        model.isProductValid = history.isValid;
        return model;
    }

    /**
     * Favourite records use capitalised field names; the result has the same shape as
     * historyToDetail's, with the favourite tab.
     */
    public static CTSideToolBoxProductDetailModel favoriteToDetail(CTSideToolBoxProductFavoriteModel favorite) {
        CTSideToolBoxProductDetailModel model = new CTSideToolBoxProductDetailModel();
        model.id = favorite.FavoriteID;
        model.tab = "favorite";
        model.productType = favorite.ProductType;
        model.productId = favorite.ProductID;
        model.jmpUrl = favorite.JumpUrl;
        model.imgUrl = favorite.ProductImageUrl;
        model.title = favorite.ProductName;
        model.price = favorite.Price == null ? "" : favorite.Price;
        model.tag = favorite.Tag;
        model.isProductValid = favorite.IsValid;
        return model;
    }

    /** yyyy-MM-dd before today; an empty or unreadable date is not. */
    static boolean isBeforeToday(String date) {
        if (date == null || date.isEmpty()) {
            return false;
        }
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US
            // keeps parsing independent of the device locale, and parse ignores any text after a
            // leading date.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            Calendar today = Calendar.getInstance();
            // Truncates now to local midnight, so a date of today is not before today; only
            // earlier days return true.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return d != null && d.before(today.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The tab the toolbox opened on last time; empty before the first choice. */
    public static String getDefaultTab() {
        // With the empty default, any value other than TAB_FAVORITE makes the dialog controller
        // open the history tab.
        return CTKVStorage.getInstance().getString(DOMAIN, KEY_DEFAULT_TAB, "");
    }

    public static void setDefaultTab(String tab) {
        CTKVStorage.getInstance().setString(DOMAIN, KEY_DEFAULT_TAB, tab);
    }

    /** Lets the dialog's window draw into the display cutout. */
    public static void setLayoutInDisplayCutoutMode(Window window) {
        // Cutout mode exists from Android P; older versions and a null window are left unchanged.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * The activity's window content from y = top, height rows (clipped to the window), drawn into
     * a bitmap at 1/32 scale for blurring; null without an activity.
     */
    public static Bitmap shotActivity(Activity activity, int top, int height) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        // Clips the strip to the window: a decor height of 2000 with top 1800 and height 400 gives
        // 200 rows.
        int shotHeight = Math.min(height, decorView.getHeight() - top);
        // A view not laid out yet (width 0), or a top at or past the bottom, returns null instead
        // of asking createBitmap for a zero-sized bitmap, which it rejects.
        if (width <= 0 || shotHeight <= 0) {
            return null;
        }
        float scale = 1f / 32f;
        // Each side shrinks 32 times but stays at least 1 pixel: 1080 by 200 gives 33 by 6.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (shotHeight * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling and then translating maps window row top to bitmap row 0, so the decor view
        // draws itself shrunk and shifted, and rows above top fall outside the canvas.
        canvas.scale(scale, scale);
        canvas.translate(0, -top);
        decorView.draw(canvas);
        return bitmap;
    }

    /**
     * Box blur of the given radius (three passes approximate a Gaussian), into a new bitmap; null
     * for a null source, the source itself for a radius below 1.
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        if (radius < 1) {
            return source;
        }
        // Works on a mutable ARGB_8888 copy, so the source stays unchanged and setPixels is
        // allowed.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size arrays: the horizontal pass writes pixels into buffer and the vertical
        // pass writes it back, so each round ends in pixels.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each round blurs a bit more; time grows with w * h * radius per pass, since every output
        // sums up to 2 * radius + 1 samples.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        // lines and length swap roles: horizontally each of h rows is walked along w pixels,
        // vertically each of w columns along h pixels, both indexing the same row-major array.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at the edges and count tracks its real size, so edge
                // pixels average fewer samples: radius 2 at i = 0 averages 3 pixels, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift with mask reads alpha from 0 to 255; each channel is
                    // summed on its own.
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each average, and since each channel stays within
                // 0..255 the shifts cannot spill into neighbouring channels.
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
