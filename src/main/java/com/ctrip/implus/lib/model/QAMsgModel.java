package com.ctrip.implus.lib.model;

public class QAMsgModel {
    private String question;
    private int suggest;

    public String getQuestion() {
        return question;
    }
    public int getSuggest() {
        return suggest;
    }
}
