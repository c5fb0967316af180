/*
 * Submits exam answers as a list of question results, with examId as an Integer that may be null.
 */
package com.preference.driver.data.send;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamCommitParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public int type;
    public String examuid;
    public ArrayList<ExamResult> result;
    //普通考试id
    public Integer examId;

    /**
     * One answered question: the question id plus its answers as a list of strings, so several
     * answers fit in one entry.
     */
    public static class ExamResult implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;
        public ArrayList<String> answer;
    }

	/**
	 * Returns false for every argument, itself included.
	 */
	@Override
	public boolean equals(Object o) {
		return false;
	}
}
