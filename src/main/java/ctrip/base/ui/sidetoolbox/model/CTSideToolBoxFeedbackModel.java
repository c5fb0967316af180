package ctrip.base.ui.sidetoolbox.model;

import ctrip.business.feedback.model.CommonFeedbackModel;

/** The feedback entry of the side toolbox: whether it is hidden, its tag and what the feedback page gets. */
public class CTSideToolBoxFeedbackModel {
    private boolean hide;
    private String feedbackTag;
    private CommonFeedbackModel feedbackModel;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public CommonFeedbackModel getFeedbackModel() {
        return feedbackModel;
    }

    public void setFeedbackModel(CommonFeedbackModel feedbackModel) {
        this.feedbackModel = feedbackModel;
    }
}
