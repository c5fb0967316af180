/*
 * Sets a driver status with an id, a help URL and a boarding point id.
 */
package com.preference.driver.data.send;

public class DriverStatusSetParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    public int driverId;
    public String phoneSign;
    public int status;
    public int id;
    public String helpUrl;
    public String boardingPointId;

    /**
     * Returns false for any argument, this instance included, so these params never compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }

}
