package com.ctrip.implus.lib.sdkenum;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public enum SystemMessageType {
    SYSTEM_TIME, MAM_READ, MUC_READ, MAM_RECEIPTS, MUC_INVITE, MUC_KICK, MUC_QUIT, MESSAGE_REVOKE, MUC_DISMISS, SYSTEM_DEFAULT, MUC_MEMBER_CONFIG_CHANGED, OFFSITE_LOGIN, CUSTOM_NOTIFY;

}
