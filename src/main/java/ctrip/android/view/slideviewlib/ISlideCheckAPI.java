package ctrip.android.view.slideviewlib;

/** A captcha session as the app configures it: how requests go out and which device data they carry. */
public interface ISlideCheckAPI {
    void setNetwork(CheckLoginConfig.INetWorkConfig netWorkConfig);

    void setDeviceInfo(CheckLoginConfig.IDeviceInfoConfigSource deviceInfoConfigSource);
}
