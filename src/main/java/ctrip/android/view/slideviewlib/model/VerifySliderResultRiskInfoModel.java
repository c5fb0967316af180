package ctrip.android.view.slideviewlib.model;

import java.io.Serializable;

/** risk_level "0" passed, "1" another challenge of process_type (ICON or JIGSAW) follows. */
public class VerifySliderResultRiskInfoModel implements Serializable {
    public String risk_level;
    public String process_type;
    public VerifySliderResultValueModel process_value;
}
