package ctrip.business.feedback.model;

/** What the feedback page is opened with: the entry it comes from. */
public class CommonFeedbackModel {
    /** Entry code of the caller (20 = side toolbox). */
    public int source;
}
