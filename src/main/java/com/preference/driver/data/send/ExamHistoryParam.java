/*
 * Paged request for exam history that pages by the last exam uid and a direction, with a page size
 * of 25.
 */
package com.preference.driver.data.send;

/**
 * 考试历史参数
 *
 */
public class ExamHistoryParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    /** 1-下拉，-1-上拉*/
    public int direction;
    // 刚获取时为空
    public String lastExamuid = "";
    public int pagesize = 25;

	/**
	 * 判断是否一样的请求分页参数
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof ExamHistoryParam)) {
            return false;
        }
        ExamHistoryParam other = (ExamHistoryParam) o;
        // Requests match on direction and lastExamuid only. A null lastExamuid on this side means
        // no match, and pagesize, driverId and phoneSign are ignored.
        return (direction == other.direction) && lastExamuid != null
                && lastExamuid.equals(other.lastExamuid);
	}
}
