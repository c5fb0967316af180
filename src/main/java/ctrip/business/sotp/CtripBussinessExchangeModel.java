package ctrip.business.sotp;

/** Data handed from one business page to the next through the base UI's page bridge. */
public class CtripBussinessExchangeModel {
}
