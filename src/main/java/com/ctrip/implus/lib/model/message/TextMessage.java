package com.ctrip.implus.lib.model.message;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class TextMessage {
    private String ext;
    private String content;

    public static String getText() {
        throw new UnsupportedOperationException("TODO"); // String text = ((TextMessage) currentMessage.getContent()).getText();
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = TextMessage.obtainMessageContent(string);
    }
    public String getExt() {
        return ext;
    }
    public void setContent(String p0) {
        this.content = p0;
    }
}
