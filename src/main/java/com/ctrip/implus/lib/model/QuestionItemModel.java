/*
 * One QA question, holding its text, relation guid, category, leaf flag and id. Only the text and
 * the relation guid have setters, so category, isleaf and questionId keep their defaults of null,
 * false and null unless filled from outside.
 */
package com.ctrip.implus.lib.model;

public class QuestionItemModel {
    private String questionStr;
    private String relationGuid;
    private String category;
    private boolean isleaf;
    private String questionId;

    public String getQuestionStr() {
        return questionStr;
    }
    public void setRelationGuid(String p0) {
        this.relationGuid = p0;
    }
    public void setQuestionStr(String p0) {
        this.questionStr = p0;
    }
    public String getCategory() {
        return category;
    }
    /**
     * Named isIsleaf because the field itself is called isleaf; it returns false until a value is
     * filled in.
     */
    public boolean isIsleaf() {
        return isleaf;
    }
    public String getRelationGuid() {
        return relationGuid;
    }
    public String getQuestionId() {
        return questionId;
    }
}
