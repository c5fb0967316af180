package com.ctrip.implus.lib.audio;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class AudioPlayer {
    public static String getInstance(Context p0) {
        throw new UnsupportedOperationException("TODO"); // if ((StringUtils.isEquals(message3.getExtend(), String.valueOf(extendPlaying)) && AudioPlayer.getIns
    }
}
