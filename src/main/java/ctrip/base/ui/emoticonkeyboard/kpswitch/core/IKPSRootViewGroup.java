package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

/**
 * Root layout of a page with a keyboard/panel switch: tells the handler the height spec it was
 * last measured with and learns which panel container belongs to it.
 */
public interface IKPSRootViewGroup {
    int getLatestHeightMeasureSpec();

    void bindKPSContainer(KPSwitchContainer container);
}
