/*
 * Exam request parameters. type, examId and from are Integers, so each can stay null when not set,
 * and equals is identity only.
 */
package com.preference.driver.data.send;

public class BlueStandardExamParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String phoneSign;
    public int driverId;
    public Integer type;
    public Integer examId;
    /**
     * 考试来源，单子打开（9），个人中心（10）
     */
    public Integer from;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
