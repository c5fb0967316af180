package com.ctrip.ibu.localization.site.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class IBULocale {
    private String locale;
    private String localeHyphen;
    private int lauangeCode;
    private String countryCode;

    public void setLocale(String p0) {
        this.locale = p0;
    }
    public String getLocaleHyphen() {
        return localeHyphen;
    }
    public int getLauangeCode() {
        return lauangeCode;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public String getLocale() {
        return locale;
    }
}
