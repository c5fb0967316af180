/*
 * Response carrying the server's systemTime as a primitive long, which reads 0 when absent.
 */
package com.preference.driver.data.response;

public class SystemTimeResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    public SystemTimeBean data;

    public static class SystemTimeBean {
        public long systemTime;
    }
}
