/*
 * Adds the app's pid, unless the address already contains pid=, and the fixed hybrid id to a page
 * address; a.html becomes a.html?pid=<pid>&hybridid=mob_car_driver.
 */
package com.preference.driver.hy;

import com.lantalio.atomenv.GlobalEnv;

public final class UrlBuilder
{
    public static String buildUrl(String url)
    {
        String startUrl;
        if (url.contains("?"))
        {
            startUrl = url;
            if (!url.contains("pid="))
            {
                startUrl += "&pid=" + GlobalEnv.getInstance().getPid();
            }
        } else
        {
            startUrl = url + "?pid=" + GlobalEnv.getInstance().getPid();
        }
        startUrl += "&hybridid=mob_car_driver";
        return startUrl;
    }
}
