package com.ctrip.basebiz.phonesdk.wrap.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PBXASRInfo {
    private CallInfoType type;
    private String data;

    public CallInfoType getType() {
        return type;
    }
    public String getData() {
        return data;
    }
}
