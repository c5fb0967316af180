package com.ctrip.implus.kit.manager;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class SpeechPlayManager {
    public static void instance() {
        throw new UnsupportedOperationException("TODO"); // SpeechPlayManager.instance().updateIMSpeechCallback(context.getApplicationContext(), getCurrentFileP
    }
}
