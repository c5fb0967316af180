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

public class SiteLocaleHelper {
    public static Object findLocale(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // locale = SiteLocaleHelper.findLocale("en", "US");
    }
    public static List<IBULocale> getLocalesByLanguage(String p0) {
        throw new UnsupportedOperationException("TODO"); // List<IBULocale> locales = SiteLocaleHelper.getLocalesByLanguage(LocaleUtil.getLanguageCodeByLocale(l
    }
}
