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

public class VideoMessage {
    private String path;
    private String url;
    private String cover;
    private int size;
    private String duration;
    private String ext;

    public String getPath() {
        return path;
    }
    public String getUrl() {
        return url;
    }
    public String getCover() {
        return cover;
    }
    public int getSize() {
        return size;
    }
    public String getDuration() {
        return duration;
    }
    public void setUrl(String p0) {
        this.url = p0;
    }
    public void setCover(String p0) {
        this.cover = p0;
    }
    public void serialMessageContent() {
        throw new UnsupportedOperationException("TODO"); // messageEntity.setContent(videoMessage.serialMessageContent());
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = VideoMessage.obtainMessageContent(string);
    }
    public String getExt() {
        return ext;
    }
    public void setExt(String p0) {
        this.ext = p0;
    }
}
