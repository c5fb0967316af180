/*
 * valid is a plain boolean that defaults to false, so the check reads as invalid unless it is set.
 */
package com.preference.driver.data.response.ctrip;

import com.preference.driver.data.response.BaseResultForCtrip;

/**
 * noticeCheck 的结果: 推送通知是否仍然有效 (无效时不再展示).
 */
public class CheckModel extends BaseResultForCtrip {
    public boolean valid;

    public boolean isValid() {
        return valid;
    }
}
