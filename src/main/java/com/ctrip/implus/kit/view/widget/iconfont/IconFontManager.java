package com.ctrip.implus.kit.view.widget.iconfont;

import android.graphics.Typeface;

import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/** Icon fonts of the kit loaded from assets (cached). */
public class IconFontManager {
    /** Asset of the kit's icon font. */
    public static final String DEFAULT_FONT = "fonts/implus_iconfont.ttf";
    private static final IconFontManager INSTANCE = new IconFontManager();
    private final Map<String, Typeface> cache = new HashMap<>();

    public static IconFontManager getInstance() {
        return INSTANCE;
    }

    /** The font at the asset path (the kit's default font for null). */
    public synchronized Typeface getTypeFaceFramAsset(String assetPath) {
        String path = assetPath != null ? assetPath : DEFAULT_FONT;
        if (cache.containsKey(path)) return cache.get(path);
        Typeface t = Typeface.createFromAsset(ContextHolder.getContext().getAssets(), path);
        cache.put(path, t);
        return t;
    }
}
