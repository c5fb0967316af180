/*
 * Parses delay stamps with the inherited logic. If parsing throws, the current time is used, so a
 * malformed stamp yields a present-time date instead of an error.
 */
package com.vallalia.im.base.XmppPlugin;

import com.vallalia.im.base.org.jivesoftware.smackx.delay.provider.DelayInformationProvider;

import java.sql.Timestamp;
import java.util.Date;

public class MyDelayInformationProvider extends DelayInformationProvider
{

    @Override
    protected Date parseDate(String stamp)
    {
        Date date = null;
        try
        {
            date = super.parseDate(stamp);
        }
        catch (Exception e)
        {
            // Timestamp extends Date, so it can be returned as the parsed value.
            date = new Timestamp(System.currentTimeMillis());

        }
        return date;
    }
}
