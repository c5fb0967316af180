/*
 * Names the failure reasons handed to listeners' onLocationFail when a locating step fails.
 */
package ctrip.android.location;

/** Location result codes. */
public class CTLocation {
    public enum CTLocationFailType {
        CTLocationFailTypeNotEnabled, CTLocationFailTypeCoordinate, CTLocationFailTypeTimeout, CTLocationFailTypeGeoAddress, CTLocationFailTypeCtripCity
    }
}
