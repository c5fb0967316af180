/*
 * Response envelope for an exam prompt: exam type, status, two URLs and a canClose flag. It also
 * declares two int constants, Show as 1 and needNotRequestAgain as 2.
 */
package com.preference.driver.data.response;

public class DriverExam extends BaseResult {
    public static final int Show = 1;
    public static final int needNotRequestAgain = 2;

    public DriverExam.Data data;

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData {
        public int examType;
        public int status;
        public String examUrl;
        public String url;
        public int canClose;//0无关闭按钮
    }
}
