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

public class SharedPreferencesUtils {
    public static void put(Context p0, String p1, boolean p2) {
        throw new UnsupportedOperationException("TODO"); // SharedPreferencesUtils.put(context, "play_speaker", false);
    }
    public static boolean get(Context p0, String p1, boolean p2) {
        throw new UnsupportedOperationException("TODO"); // boolean playSpeaker = (boolean) SharedPreferencesUtils.get(context2, "play_speaker", true);
    }
}
