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

public class FastReplyContent {
    private String content;
    private String type;
    private String id;

    public String getContent() {
        return content;
    }
    public String getType() {
        return type;
    }
    public String getId() {
        return id;
    }
    public static String getSortNo() {
        throw new UnsupportedOperationException("TODO"); // info.setSortNo(this.contentList.get(i).getSortNo());
    }
}
