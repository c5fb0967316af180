package com.ctrip.implus.kit.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.ctrip.implus.kit.manager.I18nManager;

import java.util.Arrays;

public class IMTextUtils {
    /** Drops emoji and other supplementary-plane characters that the IM server does not accept. */
    private static final InputFilter NO_EMOJI = (source, start, end, dest, dstart, dend) -> {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            boolean bad = Character.isSurrogate(ch) || Character.getType(ch) == Character.OTHER_SYMBOL;
            if (bad && sb == null) sb = new StringBuilder(source.subSequence(start, i));
            else if (!bad && sb != null) sb.append(ch);
        }
        return sb;
    };

    /** Adds the emoji filter to the field's existing filters. */
    public static void addInputFilter(EditText edit) {
        if (edit == null) return;
        InputFilter[] old = edit.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = NO_EMOJI;
        edit.setFilters(filters);
    }

    /** Localised text of a string resource. */
    public static String getSharkText(Context context, int resId) {
        return I18nManager.getInstance().getString(context, resId);
    }
}
