/*
 * Response whose only payload is a travel-record config holding two int settings, tapeEndBuffer
 * and tapeFileTimeSize. Values are reached by chaining getData().getTravelRecordConfig() and then
 * a getter. Either object on that chain may be null when it was never set, so readers check both
 * before reading the ints, which are 0 when unset.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ConfigResult extends BaseResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private and read through getData; null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null until set, in which case getTravelRecordConfig returns null.
         */
        private TravelRecordConfigBean travelRecordConfig;

        public TravelRecordConfigBean getTravelRecordConfig() {
            return this.travelRecordConfig;
        }

        public void setTravelRecordConfig(TravelRecordConfigBean travelRecordConfigBean) {
            this.travelRecordConfig = travelRecordConfigBean;
        }

        public static class TravelRecordConfigBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Stored as received; units are not given here.
             */
            private int tapeEndBuffer;
            private int tapeFileTimeSize;

            public int getTapeEndBuffer() {
                return this.tapeEndBuffer;
            }

            public int getTapeFileTimeSize() {
                return this.tapeFileTimeSize;
            }

            public void setTapeEndBuffer(int tapeEndBuffer) {
                this.tapeEndBuffer = tapeEndBuffer;
            }

            public void setTapeFileTimeSize(int tapeFileTimeSize) {
                this.tapeFileTimeSize = tapeFileTimeSize;
            }
        }
    }
}
