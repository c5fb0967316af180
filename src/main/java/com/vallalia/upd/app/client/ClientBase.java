/*
 * Static helpers shared by the image clients: file-suffix extraction and MD5-based tokens. Image
 * tokens are the first eight hex characters of one MD5. Request and callback tokens apply MD5
 * twice, hashing the raw bytes of the first digest. magicHead and magicEnd are the constants the
 * URL builders wrap around a key before hashing it.
 */
package com.vallalia.upd.app.client;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

class ClientBase {

    static String suffixOf(String path) {
        // Uses the last dot anywhere in the path, so "aaa.jpg" gives ".jpg" and a path without a
        // dot gives an empty string.
        int index = path.lastIndexOf('.');
        return index < 0 ? "" : path.substring(index);
    }

    static String createImageToken(CharSequence key) {
        // Hex MD5 of the UTF-8 key, cut to 8 characters; callers pass the key wrapped in magicHead
        // and magicEnd.
        return Hashing.md5().hashString(key, Charsets.UTF_8).toString().substring(0, 8);
    }

    protected static String createRequestToken(String appKey, String timestamp, String token) {
        // Hashes the timestamp, then appKey, then the token. For example, timestamp "123", appKey
        // "k" and a null or empty token hash "123k".
        StringBuilder param = new StringBuilder(timestamp).append(appKey);
        if (!Strings.isNullOrEmpty(token))
            param.append(token);
        return Hashing.md5().hashBytes(Hashing.md5().hashString(param, Charsets.UTF_8).asBytes()).toString();
    }

    protected static String createCallbackToken(String appKey, String param) {
        // A null appKey or param throws NullPointerException with the given message.
        Preconditions.checkNotNull(appKey, "'appKey' required");
        Preconditions.checkNotNull(param, "'r' required");
        StringBuilder tokenParam = new StringBuilder(param).append(appKey);
        return Hashing.md5().hashBytes(Hashing.md5().hashString(tokenParam, Charsets.UTF_8).asBytes()).toString();
    }

    protected static final String magicHead = "cbfd24c4138cd535";

    protected static final String magicEnd = "4e9448cdba967835";

    /**
     * Prints ".jpg".
     */
    public static void main(String[] args) {
        System.out.println(suffixOf("aaa.jpg"));
    }

}
