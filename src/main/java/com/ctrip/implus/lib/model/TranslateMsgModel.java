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

public class TranslateMsgModel {
    private boolean sameWithOrigin;
    private int translateStatus;
    private boolean feedBack;
    private String translateResult;
    private String source;
    private boolean good;

    public boolean isSameWithOrigin() {
        return sameWithOrigin;
    }
    public int getTranslateStatus() {
        return translateStatus;
    }
    public boolean isFeedBack() {
        return feedBack;
    }
    public void setFeedBack(boolean p0) {
        this.feedBack = p0;
    }
    public String getTranslateResult() {
        return translateResult;
    }
    public String getSource() {
        return source;
    }
    public boolean isGood() {
        return good;
    }
    public void setGood(boolean p0) {
        this.good = p0;
    }
    public void setTranslateResult(String p0) {
        this.translateResult = p0;
    }
    public static void serialTranslateMsg(TranslateMsgModel p0) {
        throw new UnsupportedOperationException("TODO"); // messageEntity.setTranslateContent(TranslateMsgModel.serialTranslateMsg(translateMsgModel));
    }
    public void setTranslateStatus(int p0) {
        this.translateStatus = p0;
    }
    public void setSource(String p0) {
        this.source = p0;
    }
    public void setSameWithOrigin(boolean p0) {
        this.sameWithOrigin = p0;
    }
    private String translateLang;

    public static String getTranslateLang() {
        throw new UnsupportedOperationException("TODO"); // && StringUtils.isEqualsIgnoreCase(message.getTranslateContent().getTranslateLang(), OSUtils.getCurre
    }
    public void setTranslateLang(String p0) {
        this.translateLang = p0;
    }
}
