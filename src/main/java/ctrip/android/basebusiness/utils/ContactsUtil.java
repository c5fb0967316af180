/*
 * Queries the given URI for the phone display name and number and puts the first row's values into
 * a new map. The map comes back empty when the URI is null, no row is found or the query throws a
 * RuntimeException.
 */
package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

/** Reads a picked contact: "username" (display name) and "tel" (phone number). */
public class ContactsUtil {
    public static Map<String, String> getConstactNameAndNum(Context context, Uri contactUri) {
        Map<String, String> info = new HashMap<>();
        if (contactUri == null) {
            return info;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Try-with-resources closes the cursor on every path.
        try (Cursor c = context.getContentResolver().query(contactUri, projection, null, null, null)) {
            // When the URI matches several rows, only the first is read.
            if (c != null && c.moveToFirst()) {
                info.put("username", c.getString(0));
                String tel = c.getString(1);
                // Spaces and hyphens are removed, so "12-34 56" becomes "123456".
                info.put("tel", tel == null ? null : tel.replaceAll("[\\s-]", ""));
            }
        } catch (RuntimeException e) {
            // no permission or not a phone row: nothing to report
        }
        return info;
    }
}
