package ctrip.voip.callkit.bean;

/** Where the call kit sends its tracking: through the host app's UBT. */
public enum UBTType {
    USEUBT_APP
}
