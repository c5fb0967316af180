/*
 * Keeps one process-wide cache of Typefaces keyed by font family and style, and refreshes React
 * shadow nodes whose font could not be loaded yet. getTypeFace reads the cache, falls back to the
 * injected Executor on a miss, and stores a loaded typeface through cacheFont. When no typeface is
 * available, the requesting node is parked, weakly held, under its family name. A later cacheFont
 * for that family runs on the UI thread, marks each live parked node as updated and posts one
 * dispatchViewUpdates per distinct React instance onto its native-modules queue.
 */
package com.cyvabex.core.base;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import android.util.SparseArray;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.cyvabex.core.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YReactFontManager {
    /**
     * Loader used on a cache miss; returning null means the font is not available yet.
     */
    public interface Executor{
        Typeface getTypeFace(String fontFamilyName, int style, AssetManager assetManager);
    }
    private static class Font {
        private SparseArray<Typeface> fonts;
        Font(){
            fonts = new SparseArray<Typeface>(1);
        }
        /**
         * Returns the exact style if cached, otherwise the entry stored under ALL_WANT, otherwise
         * null. After set(ALL_WANT, t), get(1) also returns t.
         */
        Typeface get(int styleStrict){
            return fonts.get(styleStrict,fonts.get(ALL_WANT,null));
        }
        void set(int styleStrict,Typeface typeface){
            fonts.put(styleStrict,typeface);
        }
    }
    /**
     * Holder idiom: the singleton is built on the first getInstance call, and class initialization
     * makes that creation happen only once across threads.
     */
    private static class YReactFontManagerHolder {
        static final YReactFontManager INSTANCE = new YReactFontManager();
    }
    public static YReactFontManager getInstance(){
        return YReactFontManagerHolder.INSTANCE;
    }
    private Executor mExecutor;
    /**
     * Created lazily by ensureCacheMapNotNull; volatile so a map created on one thread is seen by
     * the others.
     */
    private volatile Map<String,Font> mCacheFonts;
    /**
     * Equal to Integer.MAX_VALUE. A typeface stored under this style serves any lookup of the
     * family that has no exact style entry.
     */
    public static final int ALL_WANT = 2147483647;

    /**
     * Maps a family name to the shadow nodes waiting for it. It is guarded by synchronizing on the
     * map itself, and nodes are held weakly so waiting does not keep them alive.
     */
    private final Map<String,List<WeakReference<ReactShadowNode>>> mPendingIconFonts;

    private YReactFontManager(){
        mPendingIconFonts = new ArrayMap<>(0);
    }


    public void setExecutor(Executor executor){
        mExecutor = executor;
    }

    /**
     * Returns null when neither the cache nor the executor has the font. In that case targetNode
     * is parked and is marked updated once the family gets cached.
     */
    public Typeface getTypeFace(WeakReference<ReactShadowNode> targetNode, String fontFamilyName, int style, AssetManager assetManager){
        ensureCacheMapNotNull();
        Font font = mCacheFonts.get(fontFamilyName);
        Typeface typeface = font == null ? null : font.get(style);
        if (typeface != null){
            Timber.tag("YRN").d("从字体缓存池中找到family为%s, want为%s的字体",fontFamilyName,style);
        } else {
            // With no executor set, every cache miss is treated as a font that is not available
            // yet.
            typeface = mExecutor == null ? null : mExecutor.getTypeFace(fontFamilyName,style,assetManager);
            if (typeface == null){
                addToPendingIconFonts(targetNode,fontFamilyName);
            } else {
                // Caching here also flushes nodes already parked under this family, including ones
                // that asked for another style.
                cacheFont(fontFamilyName,style,typeface);
            }
        }
        return typeface;
    }

    private void addToPendingIconFonts(WeakReference<ReactShadowNode> nodeWeakReference,String fontFamilyName){
        // Null references and nodes already collected are skipped. The duplicate check compares
        // WeakReference objects by identity, so the same reference is added once, but two separate
        // references to one node are both kept.
        if (nodeWeakReference != null && nodeWeakReference.get() != null){
            synchronized (mPendingIconFonts){
                List<WeakReference<ReactShadowNode>> nodeList;
                if (!mPendingIconFonts.containsKey(fontFamilyName)){
                    nodeList = new ArrayList<>(5);
                    mPendingIconFonts.put(fontFamilyName,nodeList);
                } else {
                    nodeList = mPendingIconFonts.get(fontFamilyName);
                }
                if (nodeList != null && !nodeList.contains(nodeWeakReference)){
                    nodeList.add(nodeWeakReference);
                }
            }
        }
    }

    private void flushPendingIconFontIfNeed(String fontFamilyName){
        synchronized (mPendingIconFonts){
            if (mPendingIconFonts.containsKey(fontFamilyName)){
                Set<Pair<MessageQueueThread, UIImplementation>> parings = new HashSet<>(1);
                List<WeakReference<ReactShadowNode>> shadowNodes = mPendingIconFonts.get(fontFamilyName);
                for (WeakReference<ReactShadowNode> shadowNode : shadowNodes){
                    // Only nodes that are still alive, have a context and are attached to a parent
                    // are refreshed; the rest are dropped together with the list.
                    if (shadowNode.get() != null && shadowNode.get().getThemedContext() != null && shadowNode.get().getParent() != null){
                        shadowNode.get().markUpdated();
                        // Pairs are collected in a set, so a React instance with many waiting
                        // nodes receives a single dispatch.
                        parings.add(new Pair<>(shadowNode.get().getThemedContext().getCatalystInstance().getReactQueueConfiguration().getNativeModulesQueueThread(),shadowNode.get().getThemedContext().getNativeModule(UIManagerModule.class).getUIImplementation()));
                    }
                }
                // The family's entry is removed whether or not any node was refreshed, so each
                // parked node is flushed at most once.
                mPendingIconFonts.remove(fontFamilyName).clear();
                dispatchViewUpdatesSafely(parings);
            }
        }
    }

    private void dispatchViewUpdatesSafely(Set<Pair<MessageQueueThread, UIImplementation>> parings){
        for (Pair<MessageQueueThread,UIImplementation> pair : parings){
            final UIImplementation uiImplementation = pair.second;
            // The dispatch runs on the native-modules queue of the node's instance, not on the UI
            // thread that performs the flush.
            pair.first.runOnQueue(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Batch id -1 is passed. Any exception is caught so that one failing
                        // instance does not break the queue thread.
                        uiImplementation.dispatchViewUpdates(-1);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        }
    }

    /**
     * Synchronized so two threads racing on the first call create only one map.
     */
    private synchronized void ensureCacheMapNotNull(){
        if (mCacheFonts == null){
            Map<String,Font> map = new ArrayMap<>(5);
            mCacheFonts = Collections.synchronizedMap(map);
        }
    }

    public void cacheFont(final String fontFamilyName, int styleStrict, Typeface typeface){
        ensureCacheMapNotNull();
        Font f;
        // Lookup and insert happen under the map's lock, so two threads caching the same family
        // share one Font.
        synchronized (mCacheFonts){
            if (!mCacheFonts.containsKey(fontFamilyName)){
                f = new Font();
                mCacheFonts.put(fontFamilyName,f);
            } else {
                f = mCacheFonts.get(fontFamilyName);
            }
        }
        f.set(styleStrict,typeface);
        // Flushing touches shadow nodes and the pending map and is always done on the UI thread:
        // directly when already there, otherwise posted to it.
        if (UiThreadUtil.isOnUiThread()){
            flushPendingIconFontIfNeed(fontFamilyName);
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flushPendingIconFontIfNeed(fontFamilyName);
                }
            });
        }
    }

    public boolean containsFontFamily(List<String> fontFamilies){
        // Returns false for a null or empty list, and before anything has been cached.
        if (mCacheFonts == null || fontFamilies == null || fontFamilies.size() == 0){
            return false;
        }
        // Checks only that each family has an entry, not which styles it holds; a single missing
        // family makes the result false.
        for (String fontFamilyName : fontFamilies){
            if (!mCacheFonts.containsKey(fontFamilyName)){
                return false;
            }
        }
        return true;
    }


}
