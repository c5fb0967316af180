// Stand-in for the com.ctrip.apm.uiwatch SDK package (not served by a registry); only what callers use.
package com.ctrip.apm.uiwatch;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class WatchEntry {
    private String errorType;
    private long finishTime;
    private long startTime;
    private long timeOffset;
    private long preRenderDelayMs;
    private String url;
    private String productName;

    public String getErrorType() {
        return errorType;
    }
    public long getFinishTime() {
        return finishTime;
    }
    public long getStartTime() {
        return startTime;
    }
    public long getTimeOffset() {
        return timeOffset;
    }
    public void setPreRenderDelayMs(long p0) {
        this.preRenderDelayMs = p0;
    }
    public void setUrl(String p0) {
        this.url = p0;
    }
    public void setProductName(String p0) {
        this.productName = p0;
    }
    public static void crnErrorCallback(Activity p0) {
        throw new UnsupportedOperationException("TODO"); // CTUIWatch.getInstance().crnErrorCallback((Activity)context);
    }
    public static void h5ErrorCallback(Activity p0) {
        throw new UnsupportedOperationException("TODO"); // CTUIWatch.getInstance().h5ErrorCallback((Activity) context);
    }
    public static String getWatchEntry(FragmentActivity p0) {
        throw new UnsupportedOperationException("TODO"); // WatchEntry entry = CTUIWatch.getInstance().getWatchEntry(activity);
    }
}
