/*
 * Shows, as selectable scrolling text, the lines collected for one numeric type under that type's
 * title. Titles and lines live in static maps shared by all instances, so lines added anywhere in
 * the process appear the next time a page for that type is built.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantalio.core.basectx.fragment.QFragment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A debug info page: the lines collected for one type (0 logs, 1 front-end messages), under the
 * title set for that type. The type comes in the bundle as "type".
 */
public class DeInfoFragment extends QFragment {
    private static final Map<Integer, String> TITLES = new ConcurrentHashMap<>();
    private static final Map<Integer, List<String>> LINES = new ConcurrentHashMap<>();

    public static void setTitle(int type, String title) {
        TITLES.put(type, title);
    }

    /**
     * Synchronized so that two threads adding the first line of a type do not each create a list
     * and lose one of the lines.
     */
    public static synchronized void addString(int type, String line) {
        List<String> list = LINES.get(type);
        if (list == null) {
            LINES.put(type, list = new CopyOnWriteArrayList<>());
        }
        list.add(line);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt gives 0 when "type" is missing, so such a page shows type 0.
        int type = myBundle.getInt("type");
        if (TITLES.containsKey(type)) {
            requireActivity().setTitle(TITLES.get(type));
        }
        List<String> list = LINES.get(type);
        TextView text = new TextView(inflater.getContext());
        text.setTextIsSelectable(true);
        text.setText(list == null ? "" : TextUtils.join("\n", list));
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(text);
        return scroll;
    }
}
