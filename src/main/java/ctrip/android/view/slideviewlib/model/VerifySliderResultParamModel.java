package ctrip.android.view.slideviewlib.model;

import java.io.Serializable;

/** Encrypted challenge settings; auto holds the number of clicks allowed. */
public class VerifySliderResultParamModel implements Serializable {
    public String auto;
}
