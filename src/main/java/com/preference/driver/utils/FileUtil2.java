/*
 * Byte and file helpers: read a whole file into memory, hash bytes with MD5, and copy a file path
 * into a temporary file that keeps the source's name. copyToTempFile runs getFileName,
 * splitFileName, File.createTempFile, renameFile and copyStream in that order. Each method first
 * lets a loaded hot patch replace it through PatchProxy. Failures in fileToBytes and md5 are
 * logged to TraceLogger and answered with null or an empty string instead of being thrown.
 */
package com.preference.driver.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies 4 KB chunks until read returns -1 and returns the total bytes copied; neither stream
     * is closed here, so the caller owns both.
     */
    private static long copyStream(InputStream input, OutputStream output) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, output}, null, changeQuickRedirect, true, 8782,
                new Class[]{InputStream.class, OutputStream.class});
        if (result.isSupported) {
            return (Long) result.result;
        }
        byte[] buffer = new byte[4 * 1024];
        int read;
        long counts = 0;
        while ((-1 != (read = input.read(buffer)))) {
            output.write(buffer, 0, read);
            counts += read;
        }
        return counts;
    }

    /**
     * file 转 byte
     */
    public static byte[] fileToBytes(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 8786,
                new Class[]{File.class});
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Returns the full file contents, or null when the file is missing or a read fails; the
        // whole file is held in the heap at once.
        FileInputStream in = null;
        ByteArrayOutputStream out;
        byte[] buffer = new byte[1024];
        int n = 0;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
            // returns everything written.
            in.close();
            out.close();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            TraceLogger.log("uploadFile_aac_", "fileToByte"+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            TraceLogger.log("uploadFile_aac_", "fileToByte"+e.getMessage());
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Opens sourceFileUri with FileInputStream, so it must be a file-system path rather than a
     * content URI; if it cannot be opened, FileNotFoundException is thrown before any temp file is
     * created.
     */
    public static File copyToTempFile(final Context context, final String sourceFileUri) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sourceFileUri}, null, changeQuickRedirect, true, 8777,
                new Class[]{Context.class, String.class});
        if (result.isSupported) {
            return (File) result.result;
        }
        InputStream input = new FileInputStream(sourceFileUri);
        try {
        String sourceName=getFileName(sourceFileUri);
        String[] parts=splitFileName(sourceName);
        // createTempFile needs a prefix of at least three characters, so a source named ab.jpg, or
        // a path with no slash (which gives an empty name), makes this throw
        // IllegalArgumentException.
        File tempFile = File.createTempFile(parts[0], parts[1]);
        // Swaps the random temp name for the source's own name, so /sdcard/a/photo.jpg ends up as
        // photo.jpg in the temp directory; an existing file of that name there is deleted first.
        tempFile = renameFile(tempFile, sourceName);
        // deleteOnExit acts only on a normal VM shutdown, so the copy can outlive the call
        // indefinitely.
        tempFile.deleteOnExit();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        copyStream(input, out);
        input.close();
        if (out != null) {
            out.close();
        }
        return tempFile;
        } finally {
            input.close();
        }
    }

    //md5
    public static String md5(byte[] bytes){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 8788,
                new Class[]{byte[].class});
        if (result.isSupported) {
            return (String) result.result;
        }
        try{
            // Inputs over 10,485,760 bytes are hashed by sample: the first 5,242,880 bytes joined
            // with the last 5,242,880. For a 20,971,520-byte array the tail copy starts at index
            // 15,728,640, so the result is not the MD5 of the whole input.
            if (bytes.length > 10485760){
                byte[] databytes = new byte[10485760];
                System.arraycopy(bytes, 0, databytes, 0, 5242880);
                System.arraycopy(bytes, bytes.length  - 5242880, databytes, 5242880, 5242880);
                bytes = databytes;
            }
            // Gives 32 lowercase hex characters for the 16-byte digest; a null input throws inside
            // the try and so also ends in an empty string.
            char[] s = org.apache.commons.codec.binary.Hex.encodeHex(java.security.MessageDigest.getInstance("MD5").digest(bytes));
            return new String(s);
        }catch(Exception e){
            TraceLogger.log("uploadFile_aac_", "_getAcc_"+e.getMessage());
            Log.e("","");
        }
        return "";
    }

    //get fileName
    public static String getFileName(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 8778,
                new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input gives empty. A path ending in '/' or a bare name with no slash also
        // gives empty: /x/y.png gives y.png, but y.png gives empty.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        //keep the part after the last slash
        int pos = filePath.lastIndexOf("/");
        if (pos != -1) {
            return filePath.substring(pos + 1);
        }
        return "";
    }

    private static File renameFile(File oldFile, String originFileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldFile, originFileName}, null, changeQuickRedirect, true, 8781,
                new Class[]{File.class, String.class});
        if (result.isSupported) {
            return (File) result.result;
        }
        // Targets the original name in the same directory and returns that File even if the rename
        // fails, so the caller then writes to the target path, not the temp one.
        File targetFile = new File(oldFile.getParent(), originFileName);

        // When the temp file already has the wanted name there is nothing to move.
        if (targetFile.equals(oldFile)) {
            return targetFile;
        }

        if (targetFile.exists() && targetFile.delete()) {
            com.preference.driver.tools.QLog.printDefault("FileUtil Delete old " + originFileName + " file");
        }

        if (oldFile.renameTo(targetFile)) {
            com.preference.driver.tools.QLog.printDefault("FileUtil Rename file to " + originFileName);
        }
        oldFile.renameTo(targetFile);
        return targetFile;
    }


    private static String[] splitFileName(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 8779,
                new Class[]{String.class});
        if (result.isSupported) {
            return (String[]) result.result;
        }
        String name = fileName;
        String extension = "";
        // Splits at the last dot and keeps the dot with the extension: archive.tar.gz gives
        // archive.tar and .gz. A name without a dot gives the whole name and an empty extension.
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }
}
