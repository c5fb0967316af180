/*
 * Converts the page's inStr as type selects and answers outStr. An unknown type or any thrown
 * exception is answered with an error message instead.
 */
package ctrip.android.view.h5v2.plugin;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/** Encrypt_a: Base64 encoding/decoding (UTF-8 text) and MD5 digests (lower-case hex) for pages. */
public class H5EncryptPlugin extends H5Plugin {
    public String TAG = "Encrypt_a";

    /** args: inStr, type "base64_encode" | "base64_decode" | "md5". */
    @JavascriptInterface
    public void encrypt(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        JSONObject args = command.getArgumentsDict();
        String in = args.optString("inStr");
        try {
            String out;
            switch (args.optString("type")) {
                case "base64_encode":
                    // NO_WRAP keeps the encoded text on a single line; for example "hi" encodes to
                    // "aGk=".
                    out = Base64.encodeToString(in.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    break;
                case "base64_decode":
                    // DEFAULT decoding accepts line breaks in the input; malformed Base64 throws
                    // IllegalArgumentException, which the catch below sends back as the error.
                    out = new String(Base64.decode(in, Base64.DEFAULT), StandardCharsets.UTF_8);
                    break;
                case "md5":
                    StringBuilder hex = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(in.getBytes(StandardCharsets.UTF_8))) {
                        // %02x pads each byte to two lower-case hex digits, so the 16-byte digest
                        // becomes 32 characters; a negative byte such as -1 is printed as ff.
                        hex.append(String.format("%02x", b));
                    }
                    out = hex.toString();
                    break;
                default:
                    callBackToH5(command.getCallbackTagName(), "unsupported type", null);
                    return;
            }
            callBackToH5(command.getCallbackTagName(), json("outStr", out));
        } catch (Exception e) {
            callBackToH5(command.getCallbackTagName(), e.toString(), null);
        }
    }
}
