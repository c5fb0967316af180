/*
 * Holds the translation state of one message: a status code taken from the four constants, the
 * translated text, a source string, and two plain flags exposed as feed-back and good.
 */
package com.ctrip.implus.kit.model;

public class TranslateMsgModel {
    /**
     * These are the values for TranslateStatus. A new instance starts at TRANSLATING, because an
     * int field defaults to 0.
     */
    public static final int TRANSLATING = 0;
    public static final int TRANSLATE_FAILED = 1;
    public static final int TRANSLATE_NO_RESULT = 2;
    public static final int TRANSLATE_SUCCESS = 3;

    private int TranslateStatus;
    private String TranslateResult;
    private boolean isFeedBack;
    private String source;
    private boolean isGood;

    public int getTranslateStatus() {
        return TranslateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        TranslateStatus = translateStatus;
    }

    public String getTranslateResult() {
        return TranslateResult;
    }

    public void setTranslateResult(String translateResult) {
        TranslateResult = translateResult;
    }

    public boolean isFeedBack() {
        return isFeedBack;
    }

    public void setFeedBack(boolean feedBack) {
        isFeedBack = feedBack;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }
}
