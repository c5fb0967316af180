// Stand-in for the com.ctrip.apm.uiwatch SDK package (not served by a registry); only what callers use.
package com.ctrip.apm.uiwatch;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CTUIWatch {
    public static WatchEntry getInstance() {
        throw new UnsupportedOperationException("TODO"); // CTUIWatch.getInstance().init(application, builder.b(), new WatchCallback() {
    }
}
