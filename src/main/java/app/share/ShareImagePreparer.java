/*
 * Downloads a list of share image URLs into the disk cache, waits until every download has
 * reported, then turns the cached files into share temp files. The conversion runs on a background
 * thread, and the results are delivered on the UI thread. Each call builds a list of
 * ShareImageItem that all its download listeners share. Each listener marks its item done, and
 * whichever listener finds every item done fires the callback. Failed downloads and failed
 * conversions are dropped, so the result may be shorter than the input or empty. A null or empty
 * input gives null. Every method first asks PatchProxy and, when the returned result is marked
 * supported, returns early (with that result where the method returns a value) instead of running
 * its body.
 */
package app.share;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTShareConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads share images into the disk cache and turns them into temp files
 * ready for sharing, off the UI thread.
 */
public class ShareImagePreparer {

    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Whether every item in the list has finished downloading. */
    private static boolean allItemsReady(List<ShareImageItem> items) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{items}, null, changeQuickRedirect, true, 14757, new Class[]{List.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An empty list gives true, though downloadImages never builds one, because it returns
        // early on empty input.
        for (ShareImageItem item : items) {
            if (!item.ready) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches every source into the disk cache. Once all downloads have finished,
     * successful or not, the callback gets the local paths of the successful ones;
     * a null or empty source list gives null.
     */
    private static void downloadImages(final List<String> sources, final ShareResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{sources, callback}, null, changeQuickRedirect, true, 14756, new Class[]{List.class, ShareResultCallback.class}).isSupported) {
            return;
        }
        // No download starts; the callback gets null synchronously on the caller's thread.
        if (sources == null || sources.isEmpty()) {
            if (callback != null) {
                callback.onResult(null);
                return;
            }
            return;
        }
        // Every item is created before any fetch starts. A listener that fires early therefore
        // checks readiness against the full list and cannot report a partial result.
        final List<ShareImageItem> shareItems = new ArrayList<>();
        for (String url : sources) {
            shareItems.add(new ShareImageItem(url, null, false));
        }
        for (final ShareImageItem item : shareItems) {
            CTShareConfig.getInstance().getShareConfigSource().fetchToDiskCache(item.url, new CTShareConfig.ImageDownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // ctrip.business.share.util.CTShareConfig.ImageDownloadListener
                public void onSuccess(File localFile) {
                    if (PatchProxy.proxy(new Object[]{localFile}, this, changeQuickRedirect, false, 14762, new Class[]{File.class}).isSupported) {
                        return;
                    }
                    // The path is stored before the readiness check, so collectLocalPaths includes
                    // this item.
                    item.ready = true;
                    item.localPath = localFile.getAbsolutePath();
                    // Only the completion that makes every item ready fires. For example, with
                    // three URLs finishing in the order second, third, first, the callback runs in
                    // the first URL's listener.
                    if (ShareImagePreparer.allItemsReady(shareItems) && callback != null) {
                        callback.onResult(ShareImagePreparer.collectLocalPaths(shareItems));
                    }
                }

                @Override // ctrip.business.share.util.CTShareConfig.ImageDownloadListener
                public void onFail(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14763, new Class[]{Throwable.class}).isSupported) {
                        return;
                    }
                    // A failure still counts as done, so one bad URL cannot block the result; its
                    // null path is filtered out by collectLocalPaths.
                    item.ready = true;
                    item.localPath = null;
                    if (ShareImagePreparer.allItemsReady(shareItems) && callback != null) {
                        callback.onResult(ShareImagePreparer.collectLocalPaths(shareItems));
                    }
                }
            });
        }
    }

    /**
     * Keeps input order and skips items with a null or empty path; the result is never null but
     * may be empty.
     */
    private static List<String> collectLocalPaths(List<ShareImageItem> items) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{items}, null, changeQuickRedirect, true, 14758, new Class[]{List.class});
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> paths = new ArrayList<>();
        for (ShareImageItem item : items) {
            if (!TextUtils.isEmpty(item.localPath)) {
                paths.add(item.localPath);
            }
        }
        return paths;
    }

    /**
     * The callback receives the converted temp paths on the UI thread, or null for a null or empty
     * list.
     */
    public static void prepareShareImages(List<String> list, final CTShare.CTShareType shareType, final ShareResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{list, shareType, callback}, null, changeQuickRedirect, true, 14755, new Class[]{List.class, CTShare.CTShareType.class, ShareResultCallback.class}).isSupported) {
            return;
        }
        downloadImages(list, new ShareResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(final List<String> cachedPaths) {
                if (PatchProxy.proxy(new Object[]{cachedPaths}, this, changeQuickRedirect, false, 14759, new Class[]{List.class}).isSupported) {
                    return;
                }
                // A non-null but empty list still goes through this path: if every download
                // failed, an empty list is delivered on the UI thread.
                if (cachedPaths != null) {
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14760, new Class[0]).isSupported) {
                                return;
                            }
                            final List<String> shareImagePaths = new ArrayList<>();
                            for (String cachedPath : cachedPaths) {
                                // Copies or re-encodes each cached file into a share temp file for
                                // this share type; files that fail give null and are left out.
                                String resolvedPath = ShareImageFiles.resolveImagePath(shareType, cachedPath);
                                if (resolvedPath != null) {
                                    shareImagePaths.add(resolvedPath);
                                }
                            }
                            // Posted back so the caller's callback runs on the UI thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // java.lang.Runnable
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14761, new Class[0]).isSupported) {
                                        return;
                                    }
                                    if (callback != null) {
                                        callback.onResult(shareImagePaths);
                                    }
                                }
                            });
                        }
                    });
                } else if (callback != null) {
                    // Unlike the non-null case, null arrives on the thread that called
                    // prepareShareImages, because downloadImages passes it on synchronously.
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Download state for one URL: ready becomes true after either outcome, and localPath stays
     * null on failure.
     */
    public static class ShareImageItem {
        private final String url;
        private String localPath;
        private boolean ready;

        public ShareImageItem(String url, String localPath, boolean ready) {
            this.url = url;
            this.localPath = localPath;
            this.ready = ready;
        }
    }
}
