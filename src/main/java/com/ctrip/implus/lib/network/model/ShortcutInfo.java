package com.ctrip.implus.lib.network.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ShortcutInfo {
    private String title;
    private String editTxt;
    private String editUrl;
    private String richMessage;
    private int content;
    private String highlights;

    public String getTitle() {
        return title;
    }
    public String getEditTxt() {
        return editTxt;
    }
    public String getEditUrl() {
        return editUrl;
    }
    public String getRichMessage() {
        return richMessage;
    }
    public int getContent() {
        return content;
    }
    public String getHighlights() {
        return highlights;
    }
}
