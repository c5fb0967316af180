// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Font families: a font in assets/fonts/ (.ttf or .otf) or else the system font of that name. */
public class ReactFontManager {
    private static final String[] EXTENSIONS = {"", "_bold", "_italic", "_bold_italic"};
    private static final String[] FILE_EXTENSIONS = {".ttf", ".otf"};
    private static ReactFontManager sInstance;
    private final Map<String, Typeface> mCache = new HashMap<>();

    public static synchronized ReactFontManager getInstance() {
        if (sInstance == null) sInstance = new ReactFontManager();
        return sInstance;
    }

    public synchronized Typeface getTypeface(String fontFamilyName, int style, AssetManager assetManager) {
        String key = fontFamilyName + "/" + style;
        Typeface t = mCache.get(key);
        if (t == null) {
            for (String ext : FILE_EXTENSIONS) {
                try {
                    t = Typeface.createFromAsset(assetManager, "fonts/" + fontFamilyName + EXTENSIONS[style & 3] + ext);
                    break;
                } catch (RuntimeException ignored) {
                }
            }
            if (t == null) t = Typeface.create(fontFamilyName, style);
            mCache.put(key, t);
        }
        return t;
    }

    public synchronized void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        mCache.put(fontFamilyName + "/" + style, typeface);
    }
}
