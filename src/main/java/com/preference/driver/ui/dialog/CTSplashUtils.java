/*
 * Marks every non-overlapping occurrence of a phrase in a text as a clickable span that opens one
 * URL in one color.
 */
package com.preference.driver.ui.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CTSplashUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static void initSpanStyle(SpannableString spannableString, String source, String clickedString, String url, int textColor) {
        if (PatchProxy.proxy(new Object[]{spannableString, source, clickedString, url, new Integer(textColor)}, null, changeQuickRedirect, true, 8530, new Class[]{SpannableString.class, String.class, String.class, String.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The empty check on clickedString also guards the loop below: indexOf of an empty string
        // returns the start index, so the index would never advance.
        if (TextUtils.isEmpty(spannableString) || TextUtils.isEmpty(source) || TextUtils.isEmpty(clickedString)) {
            return;
        }
        List<Integer> indexList = new ArrayList<>();
        int currentStartIndex = 0;
        // Records start and end pairs, resuming the search after each match. Source "ab ab" with
        // phrase "ab" gives 0,2 then 3,5; "aaa" with "aa" gives only 0,2.
        while (true) {
            currentStartIndex = source.indexOf(clickedString, currentStartIndex);
            if (currentStartIndex == -1) {
                break;
            }
            currentStartIndex += clickedString.length();
            indexList.add(currentStartIndex - clickedString.length());
            indexList.add(currentStartIndex);
        }

        // Offsets come from source but are applied to spannableString, so both must hold the same
        // text at those positions; each match gets its own span instance.
        for (int i = 0; i < indexList.size(); i += 2) {
            int start = indexList.get(i);
            int end = indexList.get(i + 1);
            spannableString.setSpan(new CTSplashLoggableSpan(url, textColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
