/*
 * Holds a question and its keyword; with no setters or constructor, only field-level
 * deserialization or reflection can fill it.
 */
package com.ctrip.implus.lib.model;

public class AIQuestion {
    private String question;
    private String keyWord;

    public String getQuestion() {
        return question;
    }
    public String getKeyWord() {
        return keyWord;
    }
}
