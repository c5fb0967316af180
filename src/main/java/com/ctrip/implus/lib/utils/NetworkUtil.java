package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class NetworkUtil {
    public static String isNetAvailable(LocationChooseActivity p0) {
        throw new UnsupportedOperationException("TODO"); // if (!NetworkUtil.isNetAvailable(this)) {
    }
    public static int getNetworkClassByType(FilePreviewActivity p0) {
        throw new UnsupportedOperationException("TODO"); // } else if (!NetworkUtil.isNetAvailable(FilePreviewActivity.this) || NetworkUtil.getNetworkClassByTyp
    }
}
