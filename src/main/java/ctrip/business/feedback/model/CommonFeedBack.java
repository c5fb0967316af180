package ctrip.business.feedback.model;

import android.content.Context;

import ctrip.foundation.crouter.CTRouter;

/** Opens the common feedback page (a CRN page) for an entry. */
public class CommonFeedBack {
    static final String FEEDBACK_URL = "/rn_feedback/_crn_config?CRNModuleName=rn_feedback&CRNType=1&source=";

    public static boolean start(Context context, CommonFeedbackModel model) {
        int source = model == null ? 0 : model.source;
        return CTRouter.openUri(context, FEEDBACK_URL + source);
    }
}
