/*
 * Saves an image on a background thread. It asks FileUtil for a new file in the h5 folder, named
 * by the current time, and copies the image in, either by streaming an http URL or by decoding
 * base64. It then answers savedPath with the file's URI.
 */
package ctrip.android.view.h5v2.plugin;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONObject;

/** Image_a: saves an image (http URL or base64 / data: URL) into the gallery (Pictures/h5). */
public class H5ImagePlugin extends H5Plugin {
    public String TAG = "Image_a";

    @JavascriptInterface
    public void saveImage(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        final JSONObject args = command.getArgumentsDict();
        ThreadUtils.runOnBackgroundThread(() -> {
            // imageUrl wins when present; otherwise base64 is read, and an empty string results
            // when both are missing.
            String image = args.optString("imageUrl", args.optString("base64"));
            FileUtil.SaveResult target = FileUtil.saveFileToPersistentStorage(System.currentTimeMillis() + ".jpg", "h5", true);
            OutputStream out = target == null ? null : target.openFile();
            if (out == null) {
                callBackToH5(command.getCallbackTagName(), "cannot write to the gallery", null);
                return;
            }
            // The try-with-resources closes the gallery stream on success and failure alike.
            try (OutputStream o = out) {
                if (image.startsWith("http")) {
                    try (InputStream in = new URL(image).openStream()) {
                        byte[] buf = new byte[8192];
                        // Copies in 8 KB blocks until read returns -1 or 0.
                        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
                    }
                } else {
                    // Only the text after the first comma is decoded: data:image/png;base64,AAAA
                    // keeps AAAA, and plain base64 without a comma (indexOf gives -1) is used
                    // whole.
                    o.write(Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT));
                }
                callBackToH5(command.getCallbackTagName(), json("savedPath", String.valueOf(target.getFileUri())));
            } catch (Exception e) {
                callBackToH5(command.getCallbackTagName(), e.toString(), null);
            }
        });
    }
}
