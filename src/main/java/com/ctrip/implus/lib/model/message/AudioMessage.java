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

public class AudioMessage {
    private String path;
    private String duration;
    private String url;

    public String getPath() {
        return path;
    }
    public void setPath(String p0) {
        this.path = p0;
    }
    public String getDuration() {
        return duration;
    }
    public String getUrl() {
        return url;
    }
    public void serialMessageContent() {
        throw new UnsupportedOperationException("TODO"); // messageEntity.setContent(audioMessage.serialMessageContent());
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = AudioMessage.obtainMessageContent(string);
    }
}
