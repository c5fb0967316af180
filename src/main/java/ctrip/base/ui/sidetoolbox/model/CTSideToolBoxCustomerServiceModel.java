package ctrip.base.ui.sidetoolbox.model;

/** The customer-service entry of the side toolbox: where it leads. */
public class CTSideToolBoxCustomerServiceModel {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
