package app.payload;

import android.text.TextUtils;

import ctrip.voip.callkit.visualization.asrenum.ASRAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数字段集合，附带 ASR 动作类型。
 */
public class RequestParams {
    public String deviceId;
    public String channel;
    public String token;
    public String appName;
    public String language;
    public String version;
    public String region;
    public String sessionId;
    public ASRAction actionType;
    public String rawText;

    /**
     * Returns the raw text URL-encoded as UTF-8, or an empty string when it is empty
     * or cannot be encoded.
     */
    public String getEncodedText() {
        // Null and empty text both give an empty string, so this never returns null.
        if (TextUtils.isEmpty(rawText)) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so spaces become '+' rather than %20.
            return URLEncoder.encode(rawText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
