/*
 * Lazily created singleton holding the logged-in user's account, session id, token, account type
 * and extra JSON data as plain mutable fields behind getters and setters. clear puts every field
 * back to a default.
 */
package app.i18n;

import com.ctrip.implus.lib.sdkenum.AccountType;
import com.ctrip.implus.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 用户会话单例。
 */
public class UserSession {

    private String account;
    private String sessionId;
    private String token;
    private AccountType accountType = AccountType.C;
    private JSONObject extraInfo;

    /**
     * Marked volatile for the double-checked locking in getInstance.
     */
    private static volatile UserSession instance;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccount() {
        return account;
    }

    /** The account is the login uid (IMPlusClient.initAccount). */
    public String getUid() {
        // Returns the same field as getAccount, so the value is already lowercased by setAccount.
        return account;
    }

    public void clear() {
        // Strings become empty rather than null, so string getters after clear return empty
        // strings. Only extraInfo goes to null, and the account type returns to C, the same value
        // the field starts with.
        this.account = "";
        this.sessionId = "";
        this.token = "";
        this.accountType = AccountType.C;
        this.extraInfo = null;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAccount(String account) {
        // Stored lowercased, so an account passed as "User01" reads back as "user01" from both
        // getAccount and getUid.
        this.account = StringUtils.toLowerCase(account);
    }
}
