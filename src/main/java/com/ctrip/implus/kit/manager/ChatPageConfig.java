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

public class ChatPageConfig {
    public static String getInstance() {
        throw new UnsupportedOperationException("TODO"); // ChatPageConfig.getInstance().openUrl(ContextHolder.getContext(), shortcut.getEditUrl(), "");
    }
}
