/*
 * Loads typefaces from app assets once per asset path and keeps them in a static table shared by
 * all callers.
 */
package com.lantalio.atom.browser.util;

import android.content.Context;
import android.graphics.Typeface;

import com.lantalio.hy.util.LogTool;

import java.util.Hashtable;

public class Typefaces {
	private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();


    public static Typeface get(Context c, String assetPath) {
    	// Lookup and load share one lock so a path is never loaded twice at once; failures log,
    	// return null and are not cached, so the next call retries.
    	synchronized (cache) {
    		if (!cache.containsKey(assetPath)) {
    			try {
    				Typeface t = Typeface.createFromAsset(c.getAssets(),
    						assetPath);
    				cache.put(assetPath, t);
    			} catch (Exception e) {
    				LogTool.e(TAG, "Could not get typeface '" + assetPath
    						+ "' because " + e.getMessage());
    					return null;
    				}
    		}
    		return cache.get(assetPath);
    	}
    }
}
