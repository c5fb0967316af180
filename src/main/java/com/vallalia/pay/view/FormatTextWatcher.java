/*
 * Inserts spaces at fixed positions chosen by formatType, rewriting the field from onTextChanged.
 * formatWithSpaces strips all whitespace before inserting, so text it already formatted is rebuilt
 * the same way on the next edit. lastLength holds the length just written, so the nested call
 * fired by its own setText stops. Type 0 or an unknown type only trims the text, and type 1 leaves
 * the field untouched.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用小格式字体转换工具类，如在指定位置加空格
 */
public final class FormatTextWatcher implements TextWatcher {

    private final EditText editText;
    private int lastLength;//输入时对比用
    /**
     * Read on every text change, so a setFormatType call takes effect at the next edit.
     */
    private int formatType;

    /**
     * @param formatType 选择格式化类型，0=不需要格式化
     */
    public FormatTextWatcher(EditText editText, int formatType) {
        this.editText = editText;
        this.formatType = formatType;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        if (formatType != 1) {
            String input = editText.getText().toString().trim();        //获取初始值
            // Runs only on a length change of a non-empty field.
            if (lastLength != input.length() && input.length() > 0) {
                String result = input;
                switch (formatType) {
                    case 1:
                        List<Integer> positionList = new ArrayList<Integer>();
                        positionList.add(6);
                        positionList.add(14);
                        result = formatWithSpaces(input, positionList);
                        break;
                    case 2:
                        List<Integer> positionList1 = new ArrayList<Integer>();
                        positionList1.add(3);
                        positionList1.add(7);
                        // Groups of 3, 4 and the rest: "13812345678" becomes "138 1234 5678".
                        result = formatWithSpaces(input, positionList1);
                        break;
                    default:
                        break;
                }
                // The trimmed result is both stored and written, so the nested call sees the same
                // length and skips.
                lastLength = result.trim().length();
                editText.setText(result.trim());
                editText.setSelection(lastLength);
            }
        }
    }

    public final void afterTextChanged(Editable s) {

    }

    /**
     * 格式化：指定下标增加空格，如3,7增加空格，输入为1234567890后为：123 4567 890
     *
     * @return 格式化后字符串
     */
    private static String formatWithSpaces(String input, List<Integer> addedPositions) {
        String result = "";
        if (!TextUtils.isEmpty(input)) {
            // Spaces typed by the user or inserted earlier are removed, so positions count only
            // the remaining characters.
            result = input.replaceAll("\\s", "");
            StringBuilder resultBuffer = new StringBuilder(result);
            if (!QArrays.isEmpty(addedPositions)) {
                // Inserts from the last position backward so earlier spaces do not shift later
                // indices: with 3 and 7, "1234567890" becomes "1234567 890", then "123 4567 890".
                for (int i = addedPositions.size() - 1; i >= 0; i--) {
                    Integer addedPosition = addedPositions.get(i);
                    // A position at or past the end is skipped, so "123" with position 3 gets no
                    // trailing space.
                    if (addedPosition != null && addedPosition < resultBuffer.length()) {
                        resultBuffer.insert(addedPosition, " ");
                    }
                }
            }
            result = resultBuffer.toString().trim();
        }
        return result;
    }

}
