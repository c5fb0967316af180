/*
 * Paged request for a leave list. page is an Integer that can be left null, and pageSize starts at
 * 25.
 */
package com.preference.driver.data.send;

/**
 * 请假列表数据
 *
 */
public class AskForLeaveListParam extends BaseParam {
    public String phoneSign;
    public int driverId;
    public int direction;
    // 分页数
    public Integer page;
    // 请求数据个数
    public Integer pageSize = 25;

    /**
     * Only page is compared. Two instances with page 2 are equal even if driverId or direction
     * differ, and two with null pages are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof AskForLeaveListParam) ) {
            return false;
        }
        AskForLeaveListParam other = (AskForLeaveListParam) o;
        return page == null ? other.page == null : page.equals(other.page);
    }

}
