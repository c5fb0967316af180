package ctrip.android.view.slideviewlib.net;

/** Answer of a captcha call: code 0 with the body, or a non-zero code with message and cause. */
public interface HttpCallback<T> {
    void onResponse(T result, int code, String message, Exception e);
}
