package ctrip.business.model;

import ctrip.business.CtripBusinessBean;

/**
 * The client ID the SOTP gateway gave this device (20 characters when valid).
 */
public class ClientIDResponse extends CtripBusinessBean {
    public String clientID = "";
    public boolean isNew;
}
