package ctrip.android.view.slideviewlib;

/** Hands the result of a captcha request that the app sent itself back to the captcha code. */
public interface INetworkProvider {
    void onSuccess(String result);

    void onFail(int code, String message);

    void onNetWorkError(Exception e);
}
