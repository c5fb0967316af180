package ctrip.android.view.slideviewlib.model;

import java.io.Serializable;

/** The challenge pictures, Base64 encoded: the big picture and the small one (icons or jigsaw piece). */
public class VerifySliderResultValueModel implements Serializable {
    public String big_image;
    public String small_image;

    public String getBig_image() {
        return big_image;
    }

    public String getSmall_image() {
        return small_image;
    }
}
