/*
 * Immutable sign-in credentials, with every field final and set once by the five-argument
 * constructor. The three-argument form delegates to it, passing null for both the ticket name and
 * the extension.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.sdkenum.AccountType;

import org.json.JSONObject;

/** Account the IM SDK signs in with: uid, session token, ticket name and extra headers. */
public class LoginInfo {
    private final String uid;
    private final String ticketName;
    private final String token;
    private final AccountType accountType;
    private final JSONObject extension;

    public LoginInfo(String uid, String token, AccountType accountType) {
        // Credentials built this way return null from getTicketName and getExtension, so code
        // reading them must allow for null.
        this(uid, null, token, accountType, null);
    }

    public LoginInfo(String uid, String ticketName, String token, AccountType accountType, JSONObject extension) {
        this.uid = uid;
        this.ticketName = ticketName;
        this.token = token;
        this.accountType = accountType;
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getTicketName() {
        return ticketName;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public JSONObject getExtension() {
        // Returns the same JSONObject the constructor received, so changes made to it later are
        // visible through this holder.
        return extension;
    }
}
