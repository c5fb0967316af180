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

public class IMTextUtils {
    public static void addInputFilter(ChatEditText p0) {
        throw new UnsupportedOperationException("TODO"); // IMTextUtils.addInputFilter(this);
    }
    public static String getSharkText(FragmentActivity p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // contentTextView.setText(IMTextUtils.getSharkText(getActivity(), contentStringId));
    }
}
