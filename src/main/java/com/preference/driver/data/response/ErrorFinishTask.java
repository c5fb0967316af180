/*
 * Response whose data holds a single boolean, isFeeGray, reached through getData().isFeeGray();
 * both levels expose only plain getter and setter pairs.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ErrorFinishTask extends BaseResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ErrorFinishTaskData data;

    public ErrorFinishTaskData getData() {
        return data;
    }

    public void setData(ErrorFinishTaskData data) {
        this.data = data;
    }

    public static class ErrorFinishTaskData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A primitive boolean, so it reads false whenever the response leaves it out.
         */
        private boolean isFeeGray;

        public boolean isFeeGray() {
            return isFeeGray;
        }

        public void setFeeGray(boolean feeGray) {
            isFeeGray = feeGray;
        }
    }
}
