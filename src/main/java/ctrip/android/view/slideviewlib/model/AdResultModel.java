package ctrip.android.view.slideviewlib.model;

import java.io.Serializable;
import java.util.List;

/** What the captcha picture is; img_type "ad" marks an ad with its impression URLs and metric log. */
public class AdResultModel implements Serializable {
    public String img_type;
    public List<String> imp_tracking_urls;
    public String metric_logs;

    public String getImg_type() {
        return img_type;
    }

    public List<String> getImp_tracking_urls() {
        return imp_tracking_urls;
    }

    public String getMetric_logs() {
        return metric_logs;
    }
}
