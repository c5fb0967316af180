/*
 * Response envelope carrying one exam's description, its id as a nullable Integer, and a study
 * page URL.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class BlueStandardExamInfoResult extends BaseResult {

    public ExamItem data;

    public static class ExamItem implements Serializable {
        public String examDesc;
        public Integer examId;
        public String studyUrl;

    }
}
