package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Writes cached share images into temp files under the share root directory
 * (the Weibo share root for Weibo targets).
 *
 * <p>The source image's MIME type decides the handling:
 * <ul>
 *   <li>GIF/JPEG/JPG/PNG → copied as-is with a matching extension</li>
 *   <li>Other            → decoded and re-encoded as PNG</li>
 * </ul>
 */
public class ShareImageFiles {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** Resolves a cached image into a share temp file path. */
    static String resolveImagePath(CTShare.CTShareType type, String sourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, sourceUrl}, null, changeQuickRedirect, true, 14764, new Class[]{CTShare.CTShareType.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return prepareImage(type, sourceUrl);
    }

    /**
     * Prepares the given source file for sharing.
     *
     * <p>Images with a known MIME type are copied into a temp file; anything else
     * is decoded and saved as a PNG temp file.
     *
     * @param type the share platform (selects the target directory)
     * @param sourceUrl the cached file path
     * @return the full path of the prepared temp file, or null on failure
     */
    private static String prepareImage(CTShare.CTShareType type, String sourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, sourceUrl}, null, changeQuickRedirect, true, 14765, new Class[]{CTShare.CTShareType.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Undecodable sources report no MIME type, fail this check and go to the PNG path, where
        // they end as null.
        if (isCopyableImage(sourceUrl)) {
            // JPEG sources get "jpg", so a .jpeg name never appears.
            String tempPath = createTempImagePath(type, getImageExtension(sourceUrl));
            return FileUtil.copyFile(sourceUrl, tempPath) ? tempPath : null;
        }
        String tempPath2 = createTempImagePath(type, "png");
        return saveAsPng(sourceUrl, tempPath2);
    }

    /**
     * Generates a unique temp file path with the given extension; Weibo targets
     * use the Weibo share root, all others the common share root.
     */
    private static String createTempImagePath(CTShare.CTShareType type, String ext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, ext}, null, changeQuickRedirect, true, 14768, new Class[]{CTShare.CTShareType.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // A random UUID per call keeps concurrent shares from overwriting each other; the name is
        // appended to the root path with no separator added here. Example: ext "png" on a
        // non-Weibo type gives root + "shareFileTemp_share_image_<uuid>.png".
        return (type == CTShare.CTShareType.CTShareTypeWeiboSuperGroup || type == CTShare.CTShareType.CTShareTypeSinaWeibo) ?
                CTUtil.getWBShareRootPath(FoundationContextHolder.context) + "shareFileTemp_xlwb_share_image_" + UUID.randomUUID().toString() + "." + ext :
                CTUtil.getShareRootPath(FoundationContextHolder.context) + "shareFileTemp_share_image_" + UUID.randomUUID().toString() + "." + ext;
    }

    /**
     * Save a bitmap as PNG at the given temp path. Returns the path on success,
     * null on any throwable (bitmap decode failure, I/O error, OOM).
     */
    private static String saveAsPng(String sourceUrl, String tempPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceUrl, tempPath}, null, changeQuickRedirect, true, 14767, new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // decodeFile returns null for an unreadable source; no temp file is created then
            // and the result is null.
            Bitmap bitmap = BitmapFactory.decodeFile(sourceUrl);
            if (bitmap == null) {
                return null;
            }
            File file = new File(tempPath);
            OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try {
                stream.flush();
                stream.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                return file.getAbsolutePath();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /** Decode image bounds to determine MIME type. Returns null on error. */
    private static String getImageMimeType(String sourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceUrl}, null, changeQuickRedirect, true, 14770, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String mimeType = null;
        try {
            BitmapFactory.Options match = new BitmapFactory.Options();
            // Reads only the header, so no pixel memory is allocated; outMimeType stays null when
            // the format is unknown.
            match.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(sourceUrl).getAbsolutePath(), match);
            mimeType = match.outMimeType;
            return mimeType;
        } catch (Exception e) {
            e.printStackTrace();
            return mimeType;
        }
    }

    public static String getImageExtension(String sourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceUrl}, null, changeQuickRedirect, true, 14769, new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        String mimeType = getImageMimeType(sourceUrl);
        // Anything not GIF or PNG, including a null type, maps to "jpg".
        return "image/gif".equalsIgnoreCase(mimeType) ? "gif" : "image/png".equalsIgnoreCase(mimeType) ? "png" : "jpg";
    }

    /** Whether the source file has a format we can copy directly (no re-encode needed). */
    private static boolean isCopyableImage(String sourceUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceUrl}, null, changeQuickRedirect, true, 14766, new Class[]{String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Each call decodes the header again; prepareImage reads it twice for copyable files.
        String mimeType = getImageMimeType(sourceUrl);
        return "image/gif".equalsIgnoreCase(mimeType) || "image/jpg".equalsIgnoreCase(mimeType) || "image/jpeg".equalsIgnoreCase(mimeType) || "image/png".equalsIgnoreCase(mimeType);
    }
}
