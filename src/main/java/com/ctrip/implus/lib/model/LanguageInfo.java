package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LanguageInfo {
    private String customerSource;
    private String terminalChannel;
    private String lang;

    public String getCustomerSource() {
        return customerSource;
    }
    public String getTerminalChannel() {
        return terminalChannel;
    }
    public String getLang() {
        return lang;
    }
}
