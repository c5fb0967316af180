/*
 * Fetches a full-screen splash creative on a worker thread, caches it with its display window, and
 * later shows it as this layout's background. getAd appends device and query parameters to the
 * portal URL and starts GettingAd, which reads a three-line reply, writes it to the plan file,
 * downloads and caches the image, and reports through the listener. showAd goes through
 * isLocalAdPlanAvailable, which loads the cached image only when the current time falls inside the
 * stored window. Both paths report through the listener, so it must be set before either is
 * called.
 */
package com.vallalia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.vallalia.utils.ImageUtils;
import com.vallalia.utils.QLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdSplash extends FrameLayout {

    public static final String SDK_VERSION = "0.1";

    private final String os_version;
    private final String model;
    private final String brand;

    private String urlPortal;
    private String urlCreative;

    private final String adPath;
    public final static String AD_SPLASH_FILE_NAME = "/adSplash.txt";

    private AdSplashListener listenerSelf;
    /**
     * Last failure code from GettingAd, written on the worker thread.
     */
    private int errorCode = 0;

    private Bitmap bmImg;

    private int adWidth;
    private int adHeight;
    private float rate;

    private String query = "";

    /**
     * Created without a looper argument, so it binds to the thread that constructs this view;
     * message 1 turns a worker-thread success into an onReceiveAd call on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    listenerSelf.onReceiveAd();
                    break;
            }
        }
    };

    private final android.app.Activity context;

    public AdSplash(final android.app.Activity context, final String url) {
        super(context);
        this.context = context;
        this.urlPortal = url;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();

        // 480/800 is 0.6, so a wider screen fits the height and a narrower one the width. For
        // 720x1280 (0.5625) adWidth is 720 and rate goes 1.5 then 1200, giving adHeight 1200; for
        // 800x1280 (0.625) adHeight is 1280 and adWidth 768. rate ends holding that derived pixel
        // size.
        if ((float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels > 0.6f) {
            this.adHeight = displayMetrics.heightPixels;
            this.rate = (float) displayMetrics.heightPixels / 800;
            this.rate *= 480;
            this.adWidth = (int) (rate);
        } else {
            this.adWidth = displayMetrics.widthPixels;
            rate = (float) displayMetrics.widthPixels / 480;
            rate *= 800;
            this.adHeight = (int) (rate);
        }

        // Holds the plan file and cached creatives; a failure to create the directory is ignored
        // here.
        adPath = context.getFilesDir().getAbsolutePath() + "/ad";

        final File adDir = new File(adPath);
        try {
            if (!adDir.exists()) {
                adDir.mkdir();
            }
        } catch (final Exception e) {

        }

        brand = Build.BRAND;
        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
    }

    public void setAdListener(final AdSplashListener listener) {
        listenerSelf = listener;
    }

    /**
     * Needs an existing background, so call it after showAd has set one.
     */
    public void setAlphaAd(final int alpha) {
        getBackground().setAlpha(alpha);
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    /**
     * Returns true only when the plan file exists, now lies inside its window and its creative is
     * cached, leaving the image in bmImg. Otherwise it reports onShowAdFaild with 1 for no plan
     * file, 2 for an uncached creative or 3 for outside the window; any exception, including a
     * plan with fewer than three lines or an unset listener, gives false.
     */
    public boolean isLocalAdPlanAvailable() {
        try {
            boolean canReadAdBmFormLocal = false;

            final String fileName = adPath + "/" + AD_SPLASH_FILE_NAME;
            final File fileAdPlan = new File(fileName);

            if (fileAdPlan.exists()) {
                final StringBuffer sbf = new StringBuffer();
                final FileReader read = new FileReader(fileName);
                final BufferedReader br = new BufferedReader(read);

                while (br.ready()) {
                    sbf.append(br.readLine() + "\n");
                }
                br.close();
                read.close();

                final String[] strPlan = sbf.toString().split("\n");

                final String urlCreative = strPlan[0];
                // The window lines carry fixed prefixes of 10 and 8 characters before their
                // timestamps, cut off here.
                final String checkin = strPlan[1].substring(10);
                final String checkout = strPlan[2].substring(8);

                final Date now = new Date();
                final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String nowTime = df.format(now);

                // The zero-padded yyyy-MM-dd HH:mm:ss form sorts as text in time order, so string
                // comparison works; both bounds are inclusive.
                if (nowTime.compareTo(checkin) >= 0 && nowTime.compareTo(checkout) <= 0) {
                    bmImg = getCreativeFromCache(urlCreative);
                    if (bmImg == null) {
                        this.listenerSelf.onShowAdFaild(2);
                    } else {
                        canReadAdBmFormLocal = true;
                    }
                } else {
                    this.listenerSelf.onShowAdFaild(3);
                }
            } else {
                this.listenerSelf.onShowAdFaild(1);
            }
            return canReadAdBmFormLocal;

        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when no local plan applies, since the reason was already reported.
     */
    public void showAd() {
        if (isLocalAdPlanAvailable()) {
            setBackgroundColor(Color.BLACK);
            final Resources res = getResources();
            setBackgroundDrawable(new BitmapDrawable(res, bmImg));
            this.listenerSelf.onShowAd();
        }
    }

    public void getAd() {
        try {
            final Date now = new Date();
            final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);

            // os_version and brand are appended unencoded, while model, query and timestamp are
            // UTF-8 URL-encoded. urlPortal is extended in place, so each call appends another set.
            urlPortal += "&terminal=android" + "&os_version=" + os_version + "&brand=" + brand + "&model=" + URLEncoder.encode(model, "UTF-8") + "&sdk_version=" + SDK_VERSION
                    + "&query=" + URLEncoder.encode(query, "UTF-8") + "&timestamp=" + URLEncoder.encode(time, "UTF-8");
            QLog.w("adsplash", urlPortal);

            final GettingAd getAdThread = new GettingAd();
            getAdThread.start();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes regular files, the plan file included, whose age in whole days reaches timeBoundary.
     * Division truncates: a file modified 36 hours ago is 1 day old, so a boundary of 2 keeps it
     * and 0 deletes everything.
     */
    public void deleteCache(final int timeBoundary) {
        final File cacheDir = new File(adPath);
        final File[] adFiles = cacheDir.listFiles();
        final int square = adFiles.length;
        for (int i = 0; i < square; i++) {
            final File f = adFiles[i];
            if (f.isFile()) {
                final long fileTime = f.lastModified();
                final long now = new Date().getTime();
                // age in days; times are in milliseconds
                final long time = (now - fileTime) / 1000 / 3600 / 24;
                if (time >= timeBoundary) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Removes every regular file in the cache directory, including the plan file, so showAd
     * reports code 1 until a new fetch writes one.
     */
    public void deleteAllCache() {
        final File cacheDir = new File(adPath);
        final File[] adFiles = cacheDir.listFiles();
        final int square = adFiles.length;
        for (int i = 0; i < square; i++) {
            final File f = adFiles[i];
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * Returns what a single read delivers, at most 512 bytes, decoded with the platform charset; a
     * longer reply is cut there, and an empty read or IOException gives null.
     */
    private String getAdString(final String url2Connect) {
        URL url = null;
        try {
            url = new URL(url2Connect);
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            final InputStream entry = con.getInputStream();
            final byte[] b = new byte[512];
            final int len = entry.read(b);
            entry.close();
            con.disconnect();
            if (len > 0) {
                return new String(b, 0, len);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves the creative from the cache when present; otherwise downloads and decodes it, then
     * re-encodes it as JPEG at quality 100 under the URL's last path segment, so a URL ending in
     * /img/a.jpg is stored as a.jpg.
     */
    private Bitmap getCreative(final String urlCreative) {
        Bitmap bitmap = null;
        try {
            bitmap = getCreativeFromCache(urlCreative);
            if (bitmap == null) {
                URL url = null;
                InputStream is = null;
                url = new URL(urlCreative);
                final HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setDoInput(true);
                con.connect();
                is = con.getInputStream();

                try {
                    final BitmapFactory.Options options1 = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeStream(is, null, options1);
                    options1.inSampleSize = 2;
                } catch (final OutOfMemoryError e) {
                    System.gc();
                    try {
                        final Method method = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
                        method.setAccessible(true);
                        method.invoke(Runtime.getRuntime(), true);
                    } catch (final Exception ex) {
                    }
                }

                is.close();
                con.disconnect();

                if (bitmap != null) {
                    final int creativeWidth = bitmap.getWidth();
                    if (creativeWidth != adWidth) {
                        // the creative is cached at its original size
                    }

                    if (bitmap != null) {
                        final int index = urlCreative.lastIndexOf("/");
                        final String filePath = adPath + "/" + urlCreative.substring(index + 1);

                        final FileOutputStream fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    }
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            System.gc();
            try {
                final Method method = Runtime.class.getDeclaredMethod("runFinalization", boolean.class);
                method.setAccessible(true);
                method.invoke(Runtime.getRuntime(), true);
            } catch (final Exception ex) {
            }
        }

        return bitmap;
    }

    /**
     * Maps the URL to the same file name getCreative writes; returns null when the file is missing
     * or loading throws.
     */
    private Bitmap getCreativeFromCache(final String urlCreative) {
        try {
            Bitmap bitmap = null;
            final int index = urlCreative.lastIndexOf("/");
            final String filePath = adPath + "/" + urlCreative.substring(index + 1);

            final File file = new File(filePath);
            if (file.exists()) {
                bitmap = ImageUtils.getThumbnail(file, 800f);
            }
            return bitmap;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a filtered copy scaled by rate on both axes, or null for null input.
     */
    private Bitmap scale(Bitmap bitmap) {
        Bitmap bmpscale = null;
        if (bitmap != null) {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final Matrix matrix = new Matrix();
            matrix.postScale(rate, rate);
            bmpscale = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bmpscale;
    }

    class GettingAd extends Thread {

        @Override
        public void run() {
            try {
                final String infoString = getAdString(urlPortal);
                if (infoString != null && !"".equals(infoString)) {
                    final String[] creativeXml = infoString.split("\n");
                    if (creativeXml.length != 3) {
                        AdSplash.this.errorCode = 2;
                        AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                    } else {
                        if (!infoString.startsWith("http://")) {
                            AdSplash.this.errorCode = 2;
                            AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                        } else {
                            urlCreative = creativeXml[0];
                            if (!urlCreative.startsWith("http://")) {
                                AdSplash.this.errorCode = 2;
                                AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                            } else {
                                try {
                                    // Overwrites the plan file with the three reply lines that
                                    // isLocalAdPlanAvailable later parses; a write failure is
                                    // ignored and the download continues.
                                    final FileWriter fw = new FileWriter(adPath + "/" + AD_SPLASH_FILE_NAME, false);
                                    fw.write(creativeXml[0]);
                                    fw.write("\n");
                                    fw.write(creativeXml[1]);
                                    fw.write("\n");
                                    fw.write(creativeXml[2]);
                                    fw.flush();
                                    fw.close();
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                // This local bitmap only signals success; showAd loads the image
                                // again from the cache file.
                                final Bitmap bmImg = getCreative(urlCreative);

                                if (bmImg != null) {
                                    final Message message = new Message();
                                    message.what = 1;
                                    AdSplash.this.handler.sendMessage(message);
                                } else {
                                    AdSplash.this.errorCode = 3;
                                    AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                                }
                            }
                        }
                    }
                } else {
                    AdSplash.this.errorCode = 1;
                    AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                }
            } catch (final Exception e) {
                if (AdSplash.this.listenerSelf != null) {
                    AdSplash.this.errorCode = 1;
                    AdSplash.this.listenerSelf.onFecthAdFaild(AdSplash.this.errorCode);
                }
            }
        }
    }

    /**
     * Returns the Wi-Fi connection's MAC string, or the fallback 000000 when it is absent or the
     * lookup throws.
     */
    private String getLocalMacAddress() {
        String Mac = "000000";
        try {
            final WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifi.getConnectionInfo();
            if (info.getMacAddress() != null) {
                Mac = info.getMacAddress();
            } else {
                Mac = "000000";
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return Mac;
    }
}
