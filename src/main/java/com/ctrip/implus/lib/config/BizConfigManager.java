package com.ctrip.implus.lib.config;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class BizConfigManager {
    public static String getInstance() {
        throw new UnsupportedOperationException("TODO"); // if (BizConfigManager.getInstance().isSupportScore(conversation.getBizType())) {
    }
}
