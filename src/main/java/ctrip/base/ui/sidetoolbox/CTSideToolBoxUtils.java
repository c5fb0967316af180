package ctrip.base.ui.sidetoolbox;

import android.content.Context;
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
    private static final String DOMAIN = "CTSideToolBox";
    private static final String KEY_DEFAULT_TAB = "default_tab";

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** A list (search) page record of the browse history. */
    public static CTSideToolBoxProductListModel historyToList(CTSideToolBoxProductHistoryModel history) {
        CTSideToolBoxProductListModel model = new CTSideToolBoxProductListModel();
        model.id = history.indexKey;
        model.tab = "history";
        model.productType = history.productType;
        model.productId = history.productId;
        model.jmpUrl = history.jumpUrl;
        model.imgUrl = history.imageUrl;
        model.title = history.title;
        model.startCity = history.startCity;
        model.tag = history.tag;
        model.dateRange = history.dateRange;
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
        model.price = history.price == null ? "" : history.price;
        model.tag = history.tag;
        model.isProductValid = history.isValid;
        return model;
    }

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
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            Calendar today = Calendar.getInstance();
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
        return CTKVStorage.getInstance().getString(DOMAIN, KEY_DEFAULT_TAB, "");
    }

    public static void setDefaultTab(String tab) {
        CTKVStorage.getInstance().setString(DOMAIN, KEY_DEFAULT_TAB, tab);
    }

    /** Lets the dialog's window draw into the display cutout. */
    public static void setLayoutInDisplayCutoutMode(Window window) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
