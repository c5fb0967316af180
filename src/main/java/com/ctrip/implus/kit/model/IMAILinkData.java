/*
 * Plain holder pairing a link's text and data strings with its IMAILinkType.
 */
package com.ctrip.implus.kit.model;

public class IMAILinkData {
    public String data;
    public String dataParam;
    public String linkText;
    public IMAILinkType linkType;
}
