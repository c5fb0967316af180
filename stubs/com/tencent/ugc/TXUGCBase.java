// Stand-in for the Tencent short-video SDK base: keeps the licence URL and key it is given. The
// licence server is not reachable here, so a licence is never verified (see TXVideoEditer).
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();
    String licenceUrl, licenceKey;

    public static TXUGCBase getInstance() { return INSTANCE; }

    public void setLicence(Context c, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }
}
