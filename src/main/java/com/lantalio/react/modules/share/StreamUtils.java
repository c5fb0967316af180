/*
 * Static helpers that read bytes or images from a URL, an InputStream or a region of a file. Each
 * helper catches exceptions and returns null instead of throwing when the read fails.
 */
package com.lantalio.react.modules.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamUtils {

    /**
     * get InputStream from net
     *
     * @param url
     * @return InputStream
     */
    public static InputStream getInputStreamFromNet(String url) {
        InputStream ins = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Only an HTTP 200 response yields a stream. Any other status or an exception gives
            // null, and the open stream is left for the caller to close.
            if (conn.getResponseCode() == 200) {
                ins = conn.getInputStream();
            }
        } catch (Exception e) {
        }
        return ins;
    }

    /**
     * get bitmap from url
     *
     * @param url
     * @return bitmap
     */
    public static Bitmap getBitmapFromNet(String url) {
        InputStream ins = null;
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            if (conn.getResponseCode() == 200) {
                ins = conn.getInputStream();
                // decodeStream returns null for data it cannot decode, so null covers non-200
                // responses, network errors and undecodable images alike.
                bitmap = BitmapFactory.decodeStream(ins);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(ins != null){
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * InputStream to Byte
     *
     * @param inputStream
     * @return byte array
     */
    public static byte[] inputStreamToByte(InputStream inputStream) {
        byte[] catchbyte = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until the end of the stream. The stream itself is not closed
            // here, and a read error returns null rather than the bytes read so far.
            while ((ch = inputStream.read()) != -1) {
                bout.write(ch);
            }
            catchbyte = bout.toByteArray();
            bout.close();
        } catch (Exception e) {

        }
        return catchbyte;
    }

    /**
     * read file
     * 
     * @param filePath file path
     * @param offset start position
     * @param length  read size
     * @return read data as byte array
     */
    public static byte[] readFromFile(String filePath, int offset, int length) {
        byte[] data = null;
        if (filePath == null) {
            return data;
        }

        File file = new File(filePath);
        if (file != null && file.exists()) {
            try {
                // -1 sets the length to the whole file size, so with -1 the range check below
                // passes only when offset is 0.
                if (length == -1) {
                    length = (int) file.length();
                }
                // The range must lie inside the file, or null is returned. For a 25-byte file,
                // offset 10 with length 20 ends at 30 and is rejected, while offset 10 with length
                // 15 reads the last 15 bytes.
                if ((offset >= 0) && (length > 0) && (offset + length) <= (int) file.length()) {
                    RandomAccessFile raf = new RandomAccessFile(filePath, "r");
                    data = new byte[length];
                    raf.seek(offset);
                    raf.readFully(data);
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
