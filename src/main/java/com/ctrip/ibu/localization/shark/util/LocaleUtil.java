package com.ctrip.ibu.localization.shark.util;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LocaleUtil {
    public static String getLanguageCodeByLocale(String p0) {
        throw new UnsupportedOperationException("TODO"); // List<IBULocale> locales = SiteLocaleHelper.getLocalesByLanguage(LocaleUtil.getLanguageCodeByLocale(l
    }
}
