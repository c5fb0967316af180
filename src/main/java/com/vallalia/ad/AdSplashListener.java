/*
 * Splash ad callbacks: fetch success or failure, show success or failure.
 */
package com.vallalia.ad;

public interface AdSplashListener {

    public void onReceiveAd();

    public void onFecthAdFaild(int errorCode);

    public void onShowAd();

    public void onShowAdFaild(int errorCode);

}
