package com.ctrip.basebiz.phonesdk.wrap.callback;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public interface BasePhoneLogWriter {
    int getLevel();
    void write(LogInfo p0);
}
