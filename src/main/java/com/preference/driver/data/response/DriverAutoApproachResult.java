/*
 * Response envelope for the auto pickup setting: an on/off flag and two integer distance offsets.
 * They are exposed both as public fields and through plain getters and setters that read and write
 * the same fields.
 */
package com.preference.driver.data.response;

public class DriverAutoApproachResult extends BaseResult {

    public DriverAutoApproachConfig data;

    public static class DriverAutoApproachConfig {
        //司机是否开启了自动接驾
        public boolean switchOn;
        //        接驾离起点距离
        public int takeCarOffset;
        //        接驾离终点距离
        public int destinationOffset;

        public boolean isSwitchOn() {
            return switchOn;
        }

        public void setSwitchOn(boolean switchOn) {
            this.switchOn = switchOn;
        }

        public int getTakeCarOffset() {
            return takeCarOffset;
        }

        public void setTakeCarOffset(int takeCarOffset) {
            this.takeCarOffset = takeCarOffset;
        }

        public int getDestinationOffset() {
            return destinationOffset;
        }

        public void setDestinationOffset(int destinationOffset) {
            this.destinationOffset = destinationOffset;
        }
    }


}
