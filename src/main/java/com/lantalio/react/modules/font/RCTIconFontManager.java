/*
 * Loads icon fonts requested from JavaScript into a shared font cache. performLoadFonts receives a
 * map from font family to URL and does nothing when containsFontFamily reports the families as
 * present. Otherwise, for each URL that starts with a fixed prefix, it first tries a bundled asset
 * under fonts/ matched by the URL's last path segment. Any family not resolved that way is
 * downloaded, and createTypefaceFromResponse writes the response to a temporary file, builds a
 * Typeface from it and returns it for caching. childFile keeps fallback file paths inside their
 * parent directory, and closeQuietly releases the streams.
 */
package com.lantalio.react.modules.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.lantalio.react.utils.QHyNetWorkUtil;
import com.cyvabex.core.base.YReactFontManager;
import com.cyvabex.core.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RCTIconFontManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "IconFontManager";
    private static final String TAG = "RCTIconFontManager";
    /**
     * Only URLs starting with this prefix are tried against bundled assets before any download.
     */
    private static final String FRAME_FONT_URL = "http://cdn.example/react_native/";
    /**
     * Asset directory joined with the URL's file name; for example, a URL ending in /icons.ttf
     * maps to the asset fonts/icons.ttf.
     */
    private static final String FONT_PATH = "fonts/";

    public RCTIconFontManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Collects every key of the map and returns true unless containsFontFamily returns true for
     * that key list; how partial matches count is decided there.
     */
    private boolean shouldLoaded(ReadableMap fontMap){
        List<String> fontFamilyList = new ArrayList<>();
        ReadableMapKeySetIterator iterator = fontMap.keySetIterator();
        while (iterator.hasNextKey()) {
            fontFamilyList.add(iterator.nextKey());
        }
        return !YReactFontManager.getInstance().containsFontFamily(fontFamilyList);
    }

    @ReactMethod
    public void performLoadFonts(final ReadableMap fontMap) {
        // A null map, or one for which shouldLoaded is false, ends the call before any logging or
        // loading.
        if (fontMap == null || !shouldLoaded(fontMap)) {
            return;
        }
        Timber.tag(TAG).d("performLoadFonts");
        ReadableMapKeySetIterator iterator = fontMap.keySetIterator();
        while (iterator.hasNextKey()) {
            final String fontFamily = iterator.nextKey();
            if (fontFamily != null) {
                String fontUrl = fontMap.getString(fontFamily);
                // Empty URLs and URLs outside the prefix skip the asset lookup and go straight to
                // the download below.
                if (!TextUtils.isEmpty(fontUrl) && fontUrl.startsWith(FRAME_FONT_URL)) {
                    // The prefix itself contains a slash, so a slash is always found here and the
                    // file name is the text after the final one.
                    int endIndex = fontUrl.lastIndexOf("/");
                    if (endIndex >= 0) {
                        String fontFileName = fontUrl.substring(endIndex + 1);
                        try {
                            Typeface tf = Typeface.createFromAsset(getReactApplicationContext().getAssets(), FONT_PATH + fontFileName);
                            if (tf != null) {
                                // Integer.MAX_VALUE is passed as the second argument of cacheFont;
                                // continue skips the download for this family.
                                YReactFontManager.getInstance().cacheFont(fontFamily, Integer.MAX_VALUE, tf);
                                continue;
                            }
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }
                // Reached whenever the asset path gave no Typeface, so a URL that failed the
                // prefix check is still requested as it stands.
                String url = fontMap.getString(fontFamily);
                // The callback may run after this method returns; fontFamily is final so the
                // anonymous class can capture it for caching.
                QHyNetWorkUtil.request(url, new QHyNetWorkUtil.Callback() {
                    @Override
                    public void onSuccess(String url, QHyNetWorkUtil.QResponse response) {
                        Typeface tf = createTypefaceFromResponse(fontFamily, response);
                        if (tf != null) {
                            YReactFontManager.getInstance().cacheFont(fontFamily, Integer.MAX_VALUE, tf);
                        }
                    }

                    @Override
                    public void onFailure(String url, Exception e) {
                        Timber.e(e, "请求IconFont失败，url: %s", url);
                    }
                });
            }
        }
    }


    /**
     * Returns null if writing fails. The target file is first a temp file, then a file in one of
     * two fixed directories through childFile. The file is deleted after loading, or after a write
     * failure.
     */
    private Typeface createTypefaceFromResponse(String familyName, QHyNetWorkUtil.QResponse response) {
        File tempFile = null;
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try {
            try {
                // getName strips any directory parts so the prefix is a plain name; createTempFile
                // throws if that prefix is shorter than three characters, which leads to the
                // fallbacks.
                tempFile = File.createTempFile(new File(familyName).getName(), null);
            } catch (Exception e) {
                Timber.e(e);
                tempFile = null;
            }
            // Fall back to fixed storage paths when the temp file could not be created
            if(tempFile == null || !tempFile.exists()){
                try{
                    // childFile throws for names that resolve outside the directory, which leaves
                    // tempFile without a file so the next fallback is tried.
                    tempFile = childFile("/mnt/sdcard-ext/font", familyName);
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }catch (Exception e){
                    Timber.e(e);
                }
            }
            if(tempFile == null || !tempFile.exists()){
                try{
                    tempFile = childFile("/mnt/emmc/font", familyName);
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }catch (Exception e){
                    Timber.e(e);
                }
            }
            is = new BufferedInputStream(response.getInputStream());
            os = new BufferedOutputStream(new FileOutputStream(tempFile));
            byte[] data = new byte[4096];
            int len;

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(data)) > 0) {
                os.write(data, 0, len);
            }

            os.flush();
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "write ttf data to tempfile fail");
            if (tempFile != null) {
                tempFile.delete();
            }
            return null;
        } finally {
            // Both streams close on success and on failure, before the file is read back by
            // createFromFile.
            closeQuietly(is);
            closeQuietly(os);
        }

        Typeface typeface = null;
        if (tempFile != null && tempFile.exists()) {
            typeface = Typeface.createFromFile(tempFile);
            // The file is removed right after loading, so no copy stays on disk.
            tempFile.delete();
        }

        return typeface;

    }

    /**
     * Resolves name under parent and rejects it when its canonical path does not start with the
     * parent's canonical path plus a separator; for example, the name ../x under /mnt/emmc/font
     * resolves to /mnt/emmc/x and throws IOException.
     */
    private File childFile(String parent, String name) throws IOException {
        File base = new File(parent);
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid font file name: " + name);
        }
        return file;
    }

    /**
     * Discards any close exception so cleanup in finally cannot replace the method's result; null
     * is ignored.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
