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

public class StringUtils {
    public static String getSpannableString(String p0, String p1, int p2) {
        throw new UnsupportedOperationException("TODO"); // holder.lastMsgView.setText(StringUtils.getSpannableString(mgsTitle, keyword, -13862145));
    }
    public static Object encryptUID(String p0) {
        throw new UnsupportedOperationException("TODO"); // nickName = StringUtils.encryptUID(senderId);
    }
    public static boolean equalsIgnoreCase(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // if (StringUtils.equalsIgnoreCase(action, "CBZ05")) {
    }
    public static boolean isEquals(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // if(StringUtils.isEquals(decorate.tag,"img")){
    }
    public static boolean isEqualsIgnoreCase(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // if (StringUtils.isEqualsIgnoreCase(QADecorate.TYPE_IMG, decorate.tag)) {
    }
    public static String toLowerCase(String p0) {
        throw new UnsupportedOperationException("TODO"); // this.account = StringUtils.toLowerCase(account);
    }
    public static boolean isEmpty(String p0) {
        throw new UnsupportedOperationException("TODO"); // if (StringUtils.isEmpty(userName)) {
    }
    public static boolean isNotEmpty(String p0) {
        throw new UnsupportedOperationException("TODO"); // if (StringUtils.isNotEmpty(path)) {
    }
    public static Object toDouble(String p0) {
        throw new UnsupportedOperationException("TODO"); // return convertAmapDoubleLatLngToBaidu(StringUtils.toDouble(latitude), StringUtils.toDouble(longtitud
    }
    public static void toLong(String p0) {
        throw new UnsupportedOperationException("TODO"); // scoreStatusInfo.setWorkSheetId(StringUtils.toLong(extJson.getString("id")));
    }
}
