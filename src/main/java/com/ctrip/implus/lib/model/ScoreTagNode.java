package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ScoreTagNode {
    private String categoryDesc;
    private String id;

    public String getCategoryDesc() {
        return categoryDesc;
    }
    public String getId() {
        return id;
    }
}
