/*
 * Parameters for automatic order taking. minPrice, carType, serviceType and the booking day and
 * hour travel as strings, while flags such as autoCancel and isValid are ints.
 */
package com.preference.driver.data.send;

public class AutoTakeParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public int autoCancel;
    public String bookTimeDay;
    public String bookTimeHour;
    public String carType;
    public int driverId;
    public int isValid;
    public String minPrice;
    public String phoneSign;
    public String serviceType;

    /**
     * Returns false for every argument, this instance included, so no two of these params ever
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }
}
