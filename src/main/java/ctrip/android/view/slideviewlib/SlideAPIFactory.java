package ctrip.android.view.slideviewlib;

import android.app.Activity;

public class SlideAPIFactory {

    /** A captcha session for the given app id and business type, shown over the given activity. */
    public static ISlideCheckAPI createSlideAPI(Activity activity, String appId, String bizType) {
        return new CheckLogin(activity, appId, bizType);
    }
}
