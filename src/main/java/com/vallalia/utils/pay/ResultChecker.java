/*
 * Turns a payment result string into status. checkPayResult reads the resultStatus field and maps
 * one code to cancelled; for another code it verifies the RSA signature over the result field
 * before reporting success. field pulls a braced value out by name, and verify splits the result
 * into the signed text and a base64 signature. Call checkPayResult before reading status, which
 * starts as RESULT_FAILED.
 */
package com.vallalia.utils.pay;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the result string the Alipay client hands back (resultStatus={..};memo={..};result={..})
 * and checks the signature of its result part with Alipay's RSA public key.
 * status: 1 paid and signed correctly, 2 cancelled by the user, 0 anything else.
 */
public class ResultChecker {

    public static final int RESULT_FAILED = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCELED = 2;

    private final String content;
    public int status = RESULT_FAILED;

    public ResultChecker(String content) {
        this.content = content;
    }

    public void checkPayResult(String rsaPublicKey) {
        String resultStatus = field("resultStatus");
        if ("6001".equals(resultStatus)) {
            status = RESULT_CANCELED;
        } else if ("9000".equals(resultStatus)) {
            // A missing result field gives null, which verify rejects, so status stays failed.
            status = verify(field("result"), rsaPublicKey) ? RESULT_OK : RESULT_FAILED;
        } else {
            status = RESULT_FAILED;
        }
    }

    private String field(String name) {
        // Matches lazily up to the first closing brace followed by ';' or the end, so in
        // "resultStatus={9000};memo={}" the name resultStatus yields 9000; null content is
        // searched as empty and gives null.
        Matcher m = Pattern.compile(name + "=\\{(.*?)\\}(;|$)").matcher(content == null ? "" : content);
        return m.find() ? m.group(1) : null;
    }

    private static boolean verify(String result, String publicKey) {
        if (result == null || publicKey == null) {
            return false;
        }
        // The signed text is everything before &sign_type=, and the signature is the quoted value
        // after &sign=.
        int at = result.indexOf("&sign_type=");
        Matcher m = Pattern.compile("&sign=\"([^\"]*)\"").matcher(result);
        if (at < 0 || !m.find()) {
            return false;
        }
        try {
            byte[] key = java.util.Base64.getMimeDecoder().decode(publicKey);
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pub);
            signature.update(result.substring(0, at).getBytes("UTF-8"));
            return signature.verify(java.util.Base64.getMimeDecoder().decode(m.group(1)));
        } catch (Exception e) {
            return false;
        }
    }
}
