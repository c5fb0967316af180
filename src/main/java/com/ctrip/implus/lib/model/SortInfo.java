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

public class SortInfo {
    private String id;
    private String sortNo;

    public void setId(String p0) {
        this.id = p0;
    }
    public void setSortNo(String p0) {
        this.sortNo = p0;
    }
}
