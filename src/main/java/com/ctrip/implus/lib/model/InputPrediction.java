/*
 * Holds a question, its keyword, a type and numAsked. numAsked is a String with only a getter, so
 * it changes only through deserialization or reflection.
 */
package com.ctrip.implus.lib.model;

public class InputPrediction {
    private String question;
    private String keyWord;
    private String numAsked;
    private String type;

    public String getQuestion() {
        return question;
    }
    public String getKeyWord() {
        return keyWord;
    }
    public String getNumAsked() {
        return numAsked;
    }
    public String getType() {
        return type;
    }
    public void setKeyWord(String p0) {
        this.keyWord = p0;
    }
    public void setQuestion(String p0) {
        this.question = p0;
    }
    public void setType(String p0) {
        this.type = p0;
    }
}
