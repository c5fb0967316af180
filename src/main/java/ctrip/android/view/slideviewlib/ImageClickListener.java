package ctrip.android.view.slideviewlib;

/** Told after each tap on the icon-click captcha picture whether the tap marked a point. */
public interface ImageClickListener {
    void onClick(boolean touch);
}
