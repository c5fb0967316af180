package ctrip.android.view.slideviewlib.model;

import java.io.Serializable;

/** State of a captcha challenge as the server sends it. */
public class VerifySliderResultModel implements Serializable {
    public String token;
    public VerifySliderResultRiskInfoModel risk_info;
    public VerifySliderResultParamModel param;
    public AdResultModel img_info;
}
