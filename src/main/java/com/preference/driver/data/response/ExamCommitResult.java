/*
 * Response envelope for a submitted exam: pass and score as ints, result documents and
 * descriptions, and the correct answers as ExamResult entries taken from the request parameter
 * class.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.send.ExamCommitParam;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamCommitResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public Result data;

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        public int pass;
        public int score;
        public String document;
        public ArrayList<ExamCommitParam.ExamResult> right;
        public String makeUpDoc;
        public String testDesc;

    }
}
