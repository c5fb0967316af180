package ctrip.android.map.adapter.crn.model;

import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.foundation.ProguardKeep;

/** Overlay changes as a page sends them; type names the overlay kind ("polyline", ...). */
@ProguardKeep
public abstract class CRNCAdapterMapUpdateOverlayAttributes {
    public String type;

    /** The native model of these changes, or null for a kind this side does not handle. */
    public abstract CAdapterMapUpdateOverlayAttributes toNativeModel();
}
