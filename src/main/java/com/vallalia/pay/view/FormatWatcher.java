/*
 * Reformats an EditText's text as the user types, inserting spaces between digit groups chosen by
 * type. onTextChanged reads the field, reformats it through formatPhone or formatID, writes the
 * result back and moves the cursor to the end. lastLength records the formatted length, so when
 * the setText call re-enters onTextChanged, it finds the length unchanged and stops.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

public class FormatWatcher implements TextWatcher {
    public static final int TYPE_ID = 1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PHONE = 2;
    private final EditText et;
    private int lastLength;
    private int type;

    public FormatWatcher(EditText et, int type) {
        this.et = et;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (type != TYPE_ID) {
            String temp = et.getText().toString().trim();
            // Skips empty text and any change whose trimmed length equals the length last written,
            // which is what ends the re-entrant call made by setText.
            if (lastLength != temp.length() && temp.length() >= 1) {
                switch (type) {
                    case 1:
                        temp = formatID(temp);
                        break;
                    case 2:
                        temp = formatPhone(temp);
                        break;
                    default:
                        break;
                }
                lastLength = temp.trim().length();
                et.setText(temp.trim());
                // Places the cursor after the last character of the rewritten text.
                et.setSelection(lastLength);
            }
        }
    }

    public void afterTextChanged(Editable s) {

    }

    private static String formatPhone(String phone) {
        List<Integer> dashPosList = new ArrayList<Integer>();
        dashPosList.add(3);
        dashPosList.add(7);
        return formatStringBySpace(phone, dashPosList);
    }

    private static String formatID(String id) {
        List<Integer> dashPosList = new ArrayList<Integer>();
        dashPosList.add(6);
        dashPosList.add(14);
        return formatStringBySpace(id, dashPosList);
    }

    private static String formatStringBySpace(String target, List<Integer> dashPosList) {
        if (!TextUtils.isEmpty(target)) {
            // All whitespace is stripped first, so spaces already in the text are not counted when
            // offsets are applied.
            StringBuilder sb = new StringBuilder(target.replaceAll("\\s", ""));
            if (!QArrays.isEmpty(dashPosList)) {
                // Inserts from the highest offset down, so each insertion doesn't shift the
                // offsets still to be used; offsets at or past the length are skipped. For
                // example, 12345678901 with offsets 3 and 7 becomes 1234567 8901, then 123 4567
                // 8901, while 1234567 gets only the space at 3 and becomes 123 4567.
                for (int i = dashPosList.size() - 1; i >= 0; i--) {
                    Integer offset = dashPosList.get(i);
                    if (offset != null && offset < sb.length()) {
                        sb.insert(offset, " ");
                    }
                }
            }
            return sb.toString().trim();
        }
        return "";
    }
}
