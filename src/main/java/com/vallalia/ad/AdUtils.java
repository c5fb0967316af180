/*
 * Static factories that attach ads to a splash screen, a container view or a list adapter, plus
 * the ad type table and the list-side helper. Each factory checks the global switches, builds the
 * ad view with a URL from AdType.addAlignedInfo, and wires callbacks that add or remove the view
 * or flip the helper's loaded flag and refresh the list. AdType carries per-type URL and
 * close-button settings set through setParams, and lat and lng are read whenever a URL is built.
 */
package com.vallalia.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;

import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.Enums;
import com.vallalia.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Simplify the ad lib with the AdUtils which offer a plenty of static method to
 * create a QunarAd.
 * 
 */
public final class AdUtils {

    /**
     * Returns null when the is_showad preference is false, ads are closed, or no URL is known. A
     * non-empty type URL is saved to the home_welcome_url preference, otherwise the saved one is
     * reused, so a later launch without params still has a URL. The splash is returned unfetched
     * and unshown; on show failure code 1, meaning no plan file, it clears the whole cache.
     */
    public static AdSplash createHomeAd(final AdType adType, final android.app.Activity startActivity) {
        if (DataUtils.getPreferences("is_showad", true) && !QunarAppConstants.CLOSE_AD) {
            final String welcomeUrl;
            if (!TextUtils.isEmpty(adType.url)) {
                welcomeUrl = adType.url;
                DataUtils.putPreferences("home_welcome_url", welcomeUrl);
            } else {
                welcomeUrl = DataUtils.getPreferences("home_welcome_url", "");
            }

            if (!TextUtils.isEmpty(welcomeUrl)) {
                final String setAdUrl = welcomeUrl + "&size=480x854";
                final AdSplash splash = new AdSplash(startActivity, setAdUrl);

                splash.setAdListener(new AdSplashListener() {

                    @Override
                    public void onShowAdFaild(final int errorCode) {
                        switch (errorCode) {
                        case 1:
                            splash.deleteAllCache();
                            break;
                        }
                    }

                    @Override
                    public void onShowAd() {

                    }

                    @Override
                    public void onReceiveAd() {

                    }

                    @Override
                    public void onFecthAdFaild(final int errorCode) {
                    }
                });

                return splash;
            }
        }
        return null;
    }

    /**
     * create an ad
     * 
     * @param type AdType
     * @param container you did not need to call addView with it, it will add
     *        itself to container, just called as createAd4Activity(container,
     *        ...)
     * @param departure current departure city, note it if you need ad aligned
     * @param arrival current arrival city, could be null
     * @param width ad width in pixels, the height follows a 480:66 ratio
     */
    public static AdViewQunar createAd4Activity(final AdType type, final ViewGroup container, final String departure, final String arrival, final int width) {
        // The height keeps a 480:66 ratio in floating point before truncation, so width 720 gives
        // 99. The view joins the container only when the ad arrives and leaves it on close; fetch
        // failures leave the container untouched.
        if (showAd) {
            final AdViewQunar adView = new AdViewQunar((Activity) container.getContext(), type.addAlignedInfo(departure, arrival), width, (int) (width * 66 / 480.0),
                    0, type.btnClose, true);
            adView.setAdListener(new AdListenerQunar() {

                @Override
                public void onReceiveAd() {
                    container.addView(adView);
                }

                @Override
                public void onFecthAdFaild(final int errorCode) {

                }

                @Override
                public void onCloseAd() {
                    container.removeView(adView);
                }
            });

            adView.getAd();
            return adView;
        }
        return null;
    }

    /**
     * create an ad in an list adapter
     * 
     * @param type AdType
     * @param adapter your original list adapter
     * @param activity the activity hosting the ad
     * @param departure current departure city, note it if you need ad aligned
     * @param arrival current arrival city, could be null
     */
    public static AdAdapter createAd4Adapter(final AdType type, final BaseAdapter adapter, final Activity activity, final String departure, final String arrival) {
        // The helper is returned even with ads off; it then has no ad view and never reports
        // loaded, so a wrapping list shows no ad row.
        final AdAdapter wrapper = new AdAdapterImpl(adapter, activity);
        if (showAd) {
            final int width = ImageUtils.getScreenDisplay(activity).getWidth();
            // Integer arithmetic here: width 1080 gives 71280 / 480, truncated to 148.
            final AdViewQunar adView = new AdViewQunar(activity, type.addAlignedInfo(departure, arrival), width, width * 66 / 480, 0, type.btnClose, true);
            wrapper.setAdView(adView);
            adView.setAdListener(new AdListenerQunar() {

                @Override
                public void onReceiveAd() {
                    // The flag must change before the refresh so the list recounts its rows with
                    // the ad included.
                    wrapper.setAdLoaded(true);
                    wrapper.notifyDataSetChanged();
                }

                @Override
                public void onFecthAdFaild(final int errorCode) {

                }

                @Override
                public void onCloseAd() {
                    wrapper.setAdLoaded(false);
                    wrapper.notifyDataSetChanged();
                }
            });

            adView.getAd();
        }
        return wrapper;
    }

    /**
     * @see AdUtils#createAd4Adapter(AdType, BaseAdapter, Activity, String, String)
     */
    public static AdAdapter createAd4Adapter(final AdType type, final BaseExpandableListAdapter adapter, final Activity activity, final String departure, final String arrival) {
        // Same as the BaseAdapter overload except that refreshes go to the expandable adapter.
        final AdAdapter wrapper = new AdAdapterImpl(adapter, activity);
        if (showAd) {
            final int width = ImageUtils.getScreenDisplay(activity).getWidth();
            final AdViewQunar adView = new AdViewQunar(activity, type.addAlignedInfo(departure, arrival), width, width * 66 / 480, 0, type.btnClose, true);
            wrapper.setAdView(adView);
            adView.setAdListener(new AdListenerQunar() {

                @Override
                public void onReceiveAd() {
                    wrapper.setAdLoaded(true);
                    wrapper.notifyDataSetChanged();
                }

                @Override
                public void onFecthAdFaild(final int errorCode) {

                }

                @Override
                public void onCloseAd() {
                    wrapper.setAdLoaded(false);
                    wrapper.notifyDataSetChanged();
                }
            });

            adView.getAd();
        }
        return wrapper;
    }

    /**
     * Each constant is one shared instance, so values set through setParams apply everywhere that
     * type is used until set again.
     */
    public enum AdType implements Enums.IType {
        FLIGHT_HOME(1), FLIGHT_SEARCH(2), HOTEL_HOME(3), HOTEL_SEARCH(4), HCP_HOME(5), HCP_SEARCH(6), HOME_WELCOME(7);

        public int local;
        public String url;
        public boolean btnClose;
        public String name;

        private AdType(final int local) {
            this.local = local;
        }

        public void setParams(final String url, final boolean btnClose, final String name) {
            this.url = url;
            this.btnClose = btnClose;
            this.name = name;
        }

        /**
         * add from, to, lat, lng param
         */
        public String addAlignedInfo(final String departure, final String arrival) {
            // Without a configured URL this returns an empty string, which the factories still
            // pass as the ad URL. Otherwise each non-null city is appended UTF-8 encoded, and the
            // coordinates only when both are non-empty: url u?a=1 with departure X and no arrival
            // gives u?a=1&from=X.
            if (TextUtils.isEmpty(url)) {
                return "";
            } else {
                final StringBuilder sbrUrl = new StringBuilder(url);
                // UTF-8 support is required of every Java platform, so the catch below is not
                // expected to run.
                try {
                    if (departure != null) {
                        sbrUrl.append(AdUtils.FROM).append(URLEncoder.encode(departure, "UTF-8"));
                    }
                    if (arrival != null) {
                        sbrUrl.append(AdUtils.TO).append(URLEncoder.encode(arrival, "UTF-8"));
                    }
                    if (!TextUtils.isEmpty(AdUtils.lat) && !TextUtils.isEmpty(AdUtils.lng)) {
                        sbrUrl.append(AdUtils.LAT).append(URLEncoder.encode(AdUtils.lat, "UTF-8"));
                        sbrUrl.append(AdUtils.LNG).append(URLEncoder.encode(AdUtils.lng, "UTF-8"));
                    }
                } catch (final UnsupportedEncodingException e) {

                }

                return sbrUrl.toString();
            }
        }

        @Override
        public String getDesc() {
            return url;
        }

        @Override
        public int getCode() {
            return local;
        }
    }

    /**
     * extends your list adapter with a qunar ad
     * 
     */
    public interface AdAdapter {

        public Activity getActivity();

        public void setAdView(AdViewQunar adView);

        public void setAdLoaded(boolean loaded);

        public boolean isAdLoaded();

        public void notifyDataSetChanged();

        public AdViewQunar getAdView();
    }

    /**
     * Lets a list owner stop the ad view's timer or retry a fetch.
     */
    public interface AdController {

        public void stopAd();

        public void getAd();
    }

    /**
     * Holds exactly one of the two adapter kinds, chosen by constructor, and forwards refreshes to
     * whichever is set; the loaded flag starts false.
     */
    static class AdAdapterImpl implements AdAdapter {

        final private BaseAdapter mListAdapter1;
        final private BaseExpandableListAdapter mListAdapter2;
        private final Activity mActivity;
        private AdViewQunar mAdView;
        private boolean mAdLoaded;

        public AdAdapterImpl(final BaseAdapter listAdapter, Activity activity) {
            mListAdapter1 = listAdapter;
            mListAdapter2 = null;
            mActivity = activity;
        }

        public AdAdapterImpl(final BaseExpandableListAdapter listAdapter, Activity activity) {
            mListAdapter1 = null;
            mListAdapter2 = listAdapter;
            mActivity = activity;
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public void setAdLoaded(final boolean loaded) {
            mAdLoaded = loaded;
        }

        @Override
        public void setAdView(final AdViewQunar adView) {
            mAdView = adView;
        }

        @Override
        public void notifyDataSetChanged() {
            if (mListAdapter1 != null) {
                mListAdapter1.notifyDataSetChanged();
            }
            if (mListAdapter2 != null) {
                mListAdapter2.notifyDataSetChanged();
            }
        }

        @Override
        public boolean isAdLoaded() {
            return mAdLoaded;
        }

        @Override
        public AdViewQunar getAdView() {
            return mAdView;
        }
    }

    /**
     * Query-string prefixes appended by addAlignedInfo.
     */
    final static String FROM = "&from=";
    final static String TO = "&to=";

    final static String LAT = "&lat=";
    final static String LNG = "&lng=";
    /**
     * Read each time addAlignedInfo builds a URL, so they must be set before an ad is created to
     * be included.
     */
    public static String lat;
    public static String lng;

    /**
     * Initialised from the global close-ad constant when the class loads; being public and
     * mutable, a change affects only ads created afterwards.
     */
    public static boolean showAd = !QunarAppConstants.CLOSE_AD;
}
