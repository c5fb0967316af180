package com.ctrip.implus.lib.network.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LocaleInfo {
    private String localeName;
    private String locale;

    public String getLocaleName() {
        return localeName;
    }
    public String getLocale() {
        return locale;
    }
    public void setLocaleName(String p0) {
        this.localeName = p0;
    }
}
