/*
 * Reads the user ID from AppInitializer on each call, turning null into "", and treats the user as
 * logged in exactly when that ID is non-empty.
 */
package ctrip.business;

import android.text.TextUtils;

import app.bootstrap.AppInitializer;

/** Login state of the app user for business modules. */
public class UserLoginProvider {
    private static final UserLoginProvider INSTANCE = new UserLoginProvider();

    public static UserLoginProvider getInstance() { return INSTANCE; }

    public boolean isMemberLogin() { return !TextUtils.isEmpty(getUserID()); }

    public String getUserID() {
        String uid = AppInitializer.getUid();
        return uid == null ? "" : uid;
    }
}
