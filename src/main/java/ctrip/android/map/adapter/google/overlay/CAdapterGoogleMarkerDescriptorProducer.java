/*
 * Serves as the producer passed to CAdapterMapBitmapGenerateManager from
 * CAdapterGoogleMarkersManager.addMarkers. It turns generic marker options into Google marker
 * options through CAdapterGoogleMarkerHelper. The result is wrapped in a CMarkerDescriptor, which
 * the markers manager later reads back with an instanceof check.
 */
package ctrip.android.map.adapter.google.overlay;

import ctrip.android.map.adapter.google.model.CAdapterGoogleMapMarkerOptions;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptor;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptorProducer;

public class CAdapterGoogleMarkerDescriptorProducer extends CMarkerDescriptorProducer {

    CAdapterGoogleMarkerDescriptorProducer() {

    }

    @Override
    public CMarkerDescriptor doGenerate(CMarkerOptions markerOptions) {
        CAdapterGoogleMapMarkerOptions googleMapMarkerOptions = CAdapterGoogleMarkerHelper.createMarkerOptions(markerOptions);
        return new CMarkerDescriptor<>(true, googleMapMarkerOptions);
    }
}
