package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CollectionUtils {
    public static boolean isEmpty(List<String> p0) {
        throw new UnsupportedOperationException("TODO"); // if (!CollectionUtils.isEmpty(aiTravelProd.tags)) {
    }
    public static boolean isNotEmpty(List<GroupMember> p0) {
        throw new UnsupportedOperationException("TODO"); // if (CollectionUtils.isNotEmpty(members)) {
    }
}
