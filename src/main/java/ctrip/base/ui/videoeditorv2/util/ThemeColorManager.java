package ctrip.base.ui.videoeditorv2.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.foundation.util.DeviceUtil;

/** Theme colours of the video editor: the main button is blue in the international style, orange otherwise. */
public class ThemeColorManager {
    public Drawable getButtonBgDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(CTMediaToolsExternalApiProvider.isInternationalSDK() ? 0xFF3264FF : 0xFFFF7700);
        d.setCornerRadius(DeviceUtil.getPixelFromDip(4));
        return d;
    }
}
