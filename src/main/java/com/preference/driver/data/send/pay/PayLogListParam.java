/*
 * Adds a lastId cursor to the shared list parameters for paging through payment log entries.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseListParam;

public class PayLogListParam extends BaseListParam
{
    private static final long serialVersionUID = 1L;
    
    /** 用于分页查询 */
    public long lastId;

}
