/*
 * Paged line tips request. It pages by the last line code and a direction, and the page size is
 * 25.
 */
package com.preference.driver.data.send;

public class LineTipsListParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public int direction;
    /**
     * 第一次可以传空
     */
    public String lastLineCode;
    public int pagesize = 25;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
