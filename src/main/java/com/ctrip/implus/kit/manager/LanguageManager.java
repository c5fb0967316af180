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

public class LanguageManager {
    public static LanguageManager getInstance() {
        throw new UnsupportedOperationException("TODO"); // private final LanguageManager resourceManager = LanguageManager.getInstance();
    }
    public String getStringByKey(Context p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // translateJumpText.setText(resourceManager.getStringByKey(context, "key.implus.detail"));
    }
}
