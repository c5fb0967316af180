/*
 * Adds paging fields to BaseVerifyParam. The page size is 25 unless a caller changes it.
 */
package com.preference.driver.data.send;

public class BaseListParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public int direction;
    public int pagesize = 25;
}
