/*
 * Response envelope for an exam paper: exam ids, a time value, and a list of questions, each with
 * id, type, question text and choices.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class ExamSubjectsResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public ExamSubject data;

    public static class ExamSubject {
        private ArrayList<ExamSubjectItem> exam;
        public String examuid;
        public String id;
        public int time;
        public Integer examId;

        /**
         * Creates and keeps an empty list when exam is null, so callers never get null. After
         * setExam(null), the next call replaces it with a new empty list.
         */
        public ArrayList<ExamSubjectItem> getExam() {
            if (exam == null) {
                exam = new ArrayList<>();
            }
            return exam;
        }

        public void setExam(ArrayList<ExamSubjectItem> exam) {
            this.exam = exam;
        }

        public static class ExamSubjectItem {
            //            题目ID
            public int id;
            public int type;
            public String question;
            //            选项ID,选项文字(ABCD)
            public ArrayList<String> choice;
        }
    }
}
