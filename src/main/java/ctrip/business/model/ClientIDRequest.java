package ctrip.business.model;

import ctrip.business.CtripBusinessBean;

/**
 * Asks the SOTP gateway for a client ID for this device.
 */
public class ClientIDRequest extends CtripBusinessBean {
    public String deviceID = "";
    public String ubtVID = "";
}
