package com.ctrip.implus.lib.sdkenum;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public enum JobInfoType {
    MASTER;
    public static void fromValue(int p0) {
        throw new UnsupportedOperationException("TODO"); // containsTag = selectedJobInfoTypes.contains(JobInfoType.fromValue(i));
    }
}
