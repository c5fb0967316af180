/*
 * Reads whole files into memory and copies an input stream into a file, both through buffers of
 * BUFFER_SIZE bytes. readBytes and writeStream share one copy loop: without a listener they copy
 * chunk by chunk, and with one they report 0.0 first, then bytes done divided by the stream's
 * available() count after each chunk. readString is readBytes plus charset decoding. readBytes
 * signals failure by returning null, while writeStream rethrows copy errors and returns quietly
 * when it cannot start.
 */
package app.fileio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件流工具类
 */
public final class FileUtils2 {
    /**
     * 512 KiB (524288 bytes), used both as the buffered-stream size and as the chunk size of every
     * read.
     */
    private static int BUFFER_SIZE = 1024 * 512;

    public static byte[] readBytes(File f, ProgressListener progressListener) {
        // A missing file yields null rather than an exception, as do the open and read failures
        // handled below.
        if (!f.exists()) {
            return null;
        }
        InputStream is;
        ByteArrayOutputStream baos = null;
        try {
            is = new BufferedInputStream(new FileInputStream(f), BUFFER_SIZE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try  {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            if (progressListener == null) {
                while ((read = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, read);
                }
            } else {
                // total is a double, so current / total is a fractional division; for example,
                // current 262144 over total 524288 reports 0.5. For an empty file the loop never
                // runs and only 0.0 is reported.
                double total = is.available();
                int current = 0;
                progressListener.onProgress(0.0);
                while ((read = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                    baos.write(buf, 0, read);
                    current += read;
                    progressListener.onProgress(current / total);
                }
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when the file is missing or cannot be read; otherwise the whole file decoded with the
     * given charset.
     */
    public static String readString(File f, Charset charset) {
        byte[] arr = readBytes(f, null);
        if (arr == null) {
            return null;
        }
        return new String(arr, charset);
    }


    public static void writeStream(File f, InputStream is, boolean append, ProgressListener progressListener) throws IOException {
        OutputStream os = null;
        int count = BUFFER_SIZE;
        // A null stream or a false result from FileUtils.createOrExistsFile logs an error and
        // returns without writing; a given stream is still closed.
        if (is == null || !FileUtils.createOrExistsFile(f)) {
            SharkLogger.error("FileIOUtils", "create file <" + f + "> failed.");
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        try {
            // append true adds to the end of the file; false truncates it first.
            os = new BufferedOutputStream(new FileOutputStream(f, append), BUFFER_SIZE);
            if (progressListener == null) {
                byte[] buf = new byte[count];
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                }
            } else {
                double total = is.available();
                int current = 0;
                progressListener.onProgress(0.0);
                byte[] buf = new byte[count];
                int read;
                while ((read = is.read(buf)) != -1) {
                    os.write(buf, 0, read);
                    current += read;
                    progressListener.onProgress(current / total);
                }
            }

        } catch (IOException e) {
            // Copy errors reach the caller, but only after the finally block has closed both
            // streams.
            throw e;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives fractions rising from 0.0 as bytes are copied.
     */
    public interface ProgressListener{
        void onProgress(double progress);
    }
}
