package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class AlbumModel {
    private boolean check;
    private String name;
    private String recent;
    private int count;

    public void setCheck(boolean p0) {
        this.check = p0;
    }
    public String getName() {
        return name;
    }
    public String getRecent() {
        return recent;
    }
    public int getCount() {
        return count;
    }
}
