/*
 * Turns byte streams, strings and image files into Base64 text using Android's DEFAULT flag,
 * decodes Base64 back into a string, and saves text to a file in the app's external directory. One
 * lazily created instance serves all callers and holds no state of its own.
 */
package com.lantalio.hy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Tool {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static Base64Tool base64Tool = null;

    private Base64Tool() {
    }

    public static Base64Tool getInstance() {
        if (base64Tool == null) {
            base64Tool = new Base64Tool();
        }
        return base64Tool;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks into memory, then encodes everything at
     * once. The stream is not closed here. If a read fails, the bytes gathered up to that point
     * are still encoded.
     */
    public String encode(InputStream stream) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int byteN = -1;
        byte[] buffer = new byte[1024];
        try {
            // 获取一次读取的字节的总数目
            while ((byteN = stream.read(buffer)) != -1) {
                result.write(buffer, 0, byteN);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // DEFAULT pads with '=' and inserts a line break after every 76 output characters.
        return Base64.encodeToString(result.toByteArray(), Base64.DEFAULT);
    }

    public String encode(String text) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * Returns null for a null or empty path, for a file BitmapFactory cannot decode, or for an
     * extension other than jpeg or png (matched without regard to case). Otherwise it returns
     * Base64 of the bitmap re-encoded at quality 100, not of the file's original bytes. For
     * example, "a/b.PNG" is re-encoded as PNG.
     */
    public String imgToBase64(String imgFile) {
        Bitmap.CompressFormat iformat = Bitmap.CompressFormat.PNG;
        Bitmap cmBitmap;
        if (imgFile == null || imgFile.length() <= 0) {
            cmBitmap = null;
        } else {
            cmBitmap = BitmapFactory.decodeFile(imgFile);
        }
        if (cmBitmap == null) {
            return null;
        }
        // The extension is checked only after decoding, so a file with an unsupported extension is
        // still decoded first.
        String extension = getExtensonName(imgFile);
        if (extension.equalsIgnoreCase("jpeg")) {
            iformat = Bitmap.CompressFormat.JPEG;
        } else if (extension.equalsIgnoreCase("png")) {
            iformat = Bitmap.CompressFormat.PNG;
        } else {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {

            out = new ByteArrayOutputStream();
            // The quality value is ignored for PNG, which is lossless.
            cmBitmap.compress(iformat, 100, out);

            out.flush();
            byte[] imgData = out.toByteArray();
            String base64Data = Base64.encodeToString(imgData, Base64.DEFAULT);
            return base64Data;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot. "x.tar.png" gives "png",
     * and a name ending in a dot gives "".
     */
    private String getExtensonName(String filename) {
        int dot = filename.lastIndexOf(".");
        if ((dot != -1)) {
            return filename.substring(dot + 1);
        }
        return "";
    }

    /**
     * The bytes go to "Base64.txt" in the directory that PathTool.getExternalPath picks, which may
     * be internal storage.
     */
    public void writeFile(String buffer) {
        FileTool fileTool = FileTool.getInstance();
        PathTool path = PathTool.getInstance();
        fileTool.writeFile(buffer.getBytes(), path.getExternalPath(), "Base64.txt");
    }

    public String decode(String imgData) {
        // new String uses the default charset. Malformed Base64 input makes Base64.decode throw
        // IllegalArgumentException.
        byte[] decode = Base64.decode(imgData.getBytes(), Base64.DEFAULT);
        return new String(decode);
    }
}
