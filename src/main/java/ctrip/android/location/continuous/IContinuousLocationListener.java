package ctrip.android.location.continuous;

import java.util.Map;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;

/** Receives every fix of a continuous location scene, or why it stopped. */
public interface IContinuousLocationListener {
    void onCoordinateSuccess(CTCoordinate2D coordinate);

    void onLocationFail(CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map<String, String> extra);
}
