/*
 * Holds a QA message's question block and an integer suggest value, with plain getters and
 * setters. Nothing here checks the lists, so null lists and lists of unequal length pass through
 * unchanged.
 */
package com.ctrip.implus.lib.model;

import java.util.List;

public class QAMsgModel {
    /**
     * Stays null until setQuestion is called, since nothing here creates a Question.
     */
    private Question question;
    private int suggest;

    public Question getQuestion() {
        return question;
    }
    public void setQuestion(Question question) {
        this.question = question;
    }
    public int getSuggest() {
        return suggest;
    }
    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    /**
     * The questions of a QA message: questionList, or the parallel questions and qGuids lists
     * when questionList is empty.
     */
    public static class Question {
        private List<QuestionItemModel> questionList;
        /**
         * Entry i of this list pairs with entry i of qGuids, and no code here keeps the two lists
         * the same length.
         */
        private List<String> questions;
        private List<String> qGuids;

        public List<QuestionItemModel> getQuestionList() {
            return questionList;
        }
        public void setQuestionList(List<QuestionItemModel> questionList) {
            this.questionList = questionList;
        }
        public List<String> getQuestions() {
            return questions;
        }
        public void setQuestions(List<String> questions) {
            this.questions = questions;
        }
        /**
         * The lowercase q after get matches the field name qGuids, so this getter reads the same
         * list that setqGuids writes.
         */
        public List<String> getqGuids() {
            return qGuids;
        }
        public void setqGuids(List<String> qGuids) {
            this.qGuids = qGuids;
        }
    }
}
