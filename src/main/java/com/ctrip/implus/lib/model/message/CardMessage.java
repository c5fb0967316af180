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

public class CardMessage {
    private String clickUrl;
    private String title;
    private String content;
    private String imageUrl;

    public String getClickUrl() {
        return clickUrl;
    }
    public String getTitle() {
        return title;
    }
    public String getContent() {
        return content;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = CardMessage.obtainMessageContent(string);
    }
}
