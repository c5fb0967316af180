// Stands in for the SOTP client SDK (not served by any registry): written from its callers in ctrip/business/comm.
package ctrip.business.model;

import ctrip.business.CtripBusinessBean;

/**
 * Asks the SOTP gateway for a client ID for this device.
 */
public class ClientIDRequest extends CtripBusinessBean {
    public String deviceID = "";
    public String ubtVID = "";
}
