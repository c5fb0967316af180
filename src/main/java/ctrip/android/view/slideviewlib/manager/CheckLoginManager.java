package ctrip.android.view.slideviewlib.manager;

/**
 * Captcha server addresses and the request/response shapes of its JSON calls.
 */
public class CheckLoginManager {
    private static final CheckLoginManager INSTANCE = new CheckLoginManager();

    private String serverUrl = "https://captcha.example/api";

    public static CheckLoginManager getInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Asks for a new picture of the current challenge. */
    public String getRefreshText() {
        return serverUrl + "/refresh_text";
    }

    /** Checks the answer to the current challenge. */
    public String getVerifyText() {
        return serverUrl + "/verify_text";
    }

    /** Body of a refresh or verify call; sign covers verify_msg, dimensions, extend_param, captcha_type and token. */
    public static class CheckLoginRequestModel {
        public String appid;
        public String business_site;
        public String version = "1.0";
        public String rid;
        public String token;
        public String verify_msg;
        public String captcha_type;
        public String dimensions;
        public String extend_param;
        public String sign;
    }

    /** Envelope of every answer: code 0 means the call went through; result holds the JSON of the challenge state. */
    public static class CheckLoginBaseResponse {
        public int code = -1;
        public String message;
        public String result;
    }
}
