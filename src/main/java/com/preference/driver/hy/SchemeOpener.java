/*
 * Opens a hybrid page in three steps: it adds pid, the hybrid id and a hold loadview to the page
 * address, wraps the result URL-encoded in the app's hy scheme, and dispatches it with the
 * navigation bar turned off.
 */
package com.preference.driver.hy;

import android.content.Context;
import android.net.Uri;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;

public final class SchemeOpener
{
    public static void openHybridPage(Context context, String startUrl)
    {
        String startUrl2;
        if (startUrl.contains("?"))
        {
            startUrl2 = startUrl;
            if (!startUrl.contains("pid="))
            {
                startUrl2 += "&pid=" + GlobalEnv.getInstance().getPid();
            }
        } else
        {
            startUrl2 = startUrl + "?pid=" + GlobalEnv.getInstance().getPid();
        }
        startUrl2 += "&hybridid=mob_car_driver";
        startUrl2 += "&loadview=hold";
        // Encoding stops the inner query's ampersands from splitting the outer scheme query, where
        // type stays a separate parameter.
        String url = GlobalEnv.getInstance().getScheme() + "://hy?url=" + Uri.encode(startUrl2);
        SchemeDispatcher.sendScheme(context, url + "&type=navibar-none");
    }
}
