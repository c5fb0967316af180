/*
 * Generates signed image URLs and checks request and callback tokens, building on ClientBase's
 * hashing helpers. An image URL appends resize, size and rotation steps to the object key, then an
 * 8-character token hashed from magicHead, the key, those steps and magicEnd, so the same key and
 * steps always give the same URL. Every genImgup...Token method delegates to createRequestToken,
 * differing only in whether a key is passed. validCallbackUrl recomputes a callback token from the
 * r query parameter and compares it with cb_token.
 */
package com.vallalia.upd.app.client;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.regex.Pattern;

public class QupdClient extends ClientBase {

    /**
     * RESIZE adds "_r" to the operations; CROP adds nothing.
     */
    public enum ResizeMode {
        RESIZE,

        CROP
    }

    public static String genProxyImgURI(String src) {
        // No size and CROP mode, so the URL carries only the token, as in "/p_<token>?url=<encoded
        // src>".
        return genProxyImgURI(src, null, ResizeMode.CROP);
    }

    /**
     * Width x height with an optional third part of one or two digits, such as "200x100" or
     * "200x100x80"; the whole string must match.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("\\d+x\\d+(x\\d{1,2})?");

    public static String genProxyImgURI(String objKey, String size, ResizeMode resizeMode) {
        String proxyImageUrl = null;
        // A null or empty key returns null.
        if (!Strings.isNullOrEmpty(objKey)) {
            StringBuilder param = new StringBuilder();
            if (ResizeMode.RESIZE == resizeMode)
                param.append("_r");
            if (!Strings.isNullOrEmpty(size)) {
                // A size that does not match SIZE_PATTERN returns null instead of a URL.
                if (!SIZE_PATTERN.matcher(size).matches())
                    return proxyImageUrl;
                param.append("_").append(size);
            }
            // Example: key "a b.jpg", size "100x50" and RESIZE give param "_r_100x50", and the
            // token hashes magicHead + "a b.jpg_r_100x50" + magicEnd.
            StringBuilder keyAndOps = new StringBuilder(magicHead).append(objKey).append(param).append(magicEnd);
            String token = createImageToken(keyAndOps);
            String urlSafeObjKey;
            try {
                // URLEncoder turns spaces into '+', which are then rewritten as %20, so "a b.jpg"
                // becomes "a%20b.jpg". A literal plus is already encoded as %2B and is left
                // untouched.
                urlSafeObjKey = URLEncoder.encode(objKey, "UTF-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                urlSafeObjKey = e.getMessage();
            }
            // For the example this gives "/p_r_100x50_<token>?url=a%20b.jpg". Only the raw key is
            // hashed, not its encoded form.
            proxyImageUrl = new StringBuilder("/p").append(param).append("_").append(token).append("?url=")
                    .append(urlSafeObjKey).toString();
        }
        return proxyImageUrl;
    }

    public static String genImgURI(String src) {
        // Returns the source unchanged, or null when it is null or empty.
        if (Strings.isNullOrEmpty(src))
            return null;
        return src;
    }

    public static String genImgURI(String src, String size, ResizeMode resizeMode) {
        // Angle 0 adds no rotation step.
        return genImgURI(src, size, resizeMode, 0);
    }

    /**
     * Unlike genProxyImgURI, the operations follow the key itself, and the key's file suffix is
     * repeated at the end.
     */
    public static String genImgURI(String objKey, String size, ResizeMode resizeMode, int angle) {
        StringBuilder param = new StringBuilder();
        param.append(objKey);
        if (ResizeMode.RESIZE == resizeMode)
            param.append("_r");
        String imgUrl = null;
        // Without a size matching SIZE_PATTERN the result is null, even if a resize mode or angle
        // was given.
        if (!Strings.isNullOrEmpty(size) && SIZE_PATTERN.matcher(size).matches()) {
            param.append('_').append(size);
            // Only 90, 180 or 270 add a rotation step; any other angle is ignored.
            if (angle == 90 || angle == 180 || angle == 270)
                param.append('_').append(angle).append('r');
            StringBuilder keyAndOps = new StringBuilder(magicHead).append(param).append(magicEnd);
            String token = createImageToken(keyAndOps);
            // Example: "pic.png", "100x100", CROP and 90 give "pic.png_100x100_90r_<token>.png".
            // The token hashes magicHead + "pic.png_100x100_90r" + magicEnd.
            imgUrl = param.append("_").append(token).append(suffixOf(objKey)).toString();
        }
        return imgUrl;
    }

    /**
     * The overloads without a key hash only the timestamp and appKey, so for the same inputs they
     * all return the same value.
     */
    public static String genImgupIAppToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupOAppToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupOAppToken(String appKey, String timestamp, String key) {
        return createRequestToken(appKey, timestamp, key);
    }

    public static String genImgupIWebToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupOWebToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupIAppDelToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupIAppDelToken(String appKey, String timestamp, String key) {
        return createRequestToken(appKey, timestamp, key);
    }

    public static String genImgupIWebDelToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    public static String genImgupIWebDelToken(String appKey, String timestamp, String key) {
        return createRequestToken(appKey, timestamp, key);
    }

    public static String genImgupIReqToken(String appKey, String timestamp) {
        return createRequestToken(appKey, timestamp, null);
    }

    /**
     * Splits the query string on '&' only; values are compared as they appear, without URL
     * decoding.
     */
    private static Splitter splitter = Splitter.on('&');

    public static boolean validCallbackUrl(String appKey, String url) {
        if (Strings.isNullOrEmpty(url))
            return false;
        // A URL without a query string is rejected.
        int index = url.indexOf("?");
        if (index < 0)
            return false;
        String r = null, cbToken = null;
        Iterable<String> params = splitter.split(url.substring(index + 1));
        Iterator<String> it = params.iterator();
        // Stops at the first r= and the first cb_token= found; later duplicates are ignored.
        while (it.hasNext() && (r == null || cbToken == null)) {
            String token = it.next();
            if (token.startsWith("r=")) {
                r = token.substring(2);
            } else if (token.startsWith("cb_token=")) {
                cbToken = token.substring(9);
            }
        }
        // A query with no cb_token throws NullPointerException instead of returning false. A
        // missing r makes createCallbackToken throw the same exception.
        Preconditions.checkNotNull(cbToken, "'cb token' required");
        // The token must equal the twice-hashed MD5 of r followed by appKey; for r=abc the hashed
        // text is "abc" + appKey.
        return cbToken.equals(createCallbackToken(appKey, r));
    }

}
