package com.vallalia.ad;

/**
 * Callbacks through which an AdViewQunar reports load, failure and close.
 */
public interface AdListenerQunar {

    /**
     * call after ad loaded
     */
    public void onReceiveAd();

    /**
     * call after ad loaded faild
     *
     * @param errorCode error code of the failure
     */
    public void onFecthAdFaild(int errorCode);

    /**
     * call after ad view closed
     */
    public void onCloseAd();
}
