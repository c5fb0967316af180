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

public class PhotoModel {
    private String originalPath;

    public static void setChecked(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // model.get(model.indexOf(model1)).setChecked(true);
    }
    public String getOriginalPath() {
        return originalPath;
    }
}
