/*
 * Plain mutable holder that the calling page fills with setters in any order. Each getter returns
 * exactly what was stored, with no copy and no default, so a field that was never set reads as
 * null. The feedback, customer service and share models and the custom entries are optional, and a
 * reader has to check each one for null.
 */
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;

import java.util.List;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCustomEntryModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;

/** What the calling page sets for its side toolbox: trace fields, optional entries and the page's activity. */
public class CTSideToolBoxConfig {
    private String bizType;
    private String pageId;
    private String extension;
    private CTSideToolBoxFeedbackModel feedbackModel;
    private CTSideToolBoxCustomerServiceModel customerServiceModel;
    private CTSideToolBoxShareModel shareModel;
    /**
     * Stored by reference, so later changes to the caller's list show through this getter.
     */
    private List<CTSideToolBoxCustomEntryModel> customEntriesList;
    /**
     * Holds a strong reference to the activity for as long as this config is kept.
     */
    private Activity ownerActivity;

    public String getBizType() { return bizType; }

    public void setBizType(String bizType) { this.bizType = bizType; }

    public String getPageId() { return pageId; }

    public void setPageId(String pageId) { this.pageId = pageId; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }

    public CTSideToolBoxFeedbackModel getFeedbackModel() { return feedbackModel; }

    public void setFeedbackModel(CTSideToolBoxFeedbackModel feedbackModel) { this.feedbackModel = feedbackModel; }

    public CTSideToolBoxCustomerServiceModel getCustomerServiceModel() { return customerServiceModel; }

    public void setCustomerServiceModel(CTSideToolBoxCustomerServiceModel model) { this.customerServiceModel = model; }

    public CTSideToolBoxShareModel getShareModel() { return shareModel; }

    public void setShareModel(CTSideToolBoxShareModel shareModel) { this.shareModel = shareModel; }

    public List<CTSideToolBoxCustomEntryModel> getCustomEntriesList() { return customEntriesList; }

    public void setCustomEntriesList(List<CTSideToolBoxCustomEntryModel> list) { this.customEntriesList = list; }

    public Activity getOwnerActivity() { return ownerActivity; }

    public void setOwnerActivity(Activity ownerActivity) { this.ownerActivity = ownerActivity; }
}
