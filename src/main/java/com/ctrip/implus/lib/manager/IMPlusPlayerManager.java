package com.ctrip.implus.lib.manager;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class IMPlusPlayerManager {
    public static String getInstance(Context p0) {
        throw new UnsupportedOperationException("TODO"); // IMPlusPlayerManager.getInstance(context).useEarpiece();
    }
    public static boolean hasInstance() {
        throw new UnsupportedOperationException("TODO"); // if (IMPlusPlayerManager.hasInstance()) {
    }
    public boolean isPlaying() {
        throw new UnsupportedOperationException("TODO"); // if (playerManager.isPlaying()) {
    }
}
