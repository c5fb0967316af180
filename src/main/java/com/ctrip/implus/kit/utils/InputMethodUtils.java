package com.ctrip.implus.kit.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class InputMethodUtils {
    public static void hideSoftKeyboard(ChatInputBar p0) {
        throw new UnsupportedOperationException("TODO"); // InputMethodUtils.hideSoftKeyboard(chatMessageInputBar);
    }
    public static void showSoftKeyboard(EditText p0) {
        throw new UnsupportedOperationException("TODO"); // InputMethodUtils.showSoftKeyboard(searchInput);
    }
}
