package com.lantalio.hy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of files (e.g. to check a downloaded APK). */
public class Md5Tool {
    /** The file's MD5 in lower-case hex, or null when it cannot be read. */
    public String getFileMD5String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
