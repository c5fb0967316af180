/*
 * Converts one marker's options into the JSON-ready model for the page: identify, position as
 * {lat, lng}, the icon bitmap as a PNG data URL with its pixel size, anchor fractions, z-index,
 * angle, animation and POI-collision flag.
 */
package ctrip.android.map.adapter.google.overlay;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapMarkerOptions;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/** Turns marker options into what the Google JS map takes. */
class CAdapterGoogleMarkerHelper {

    static CAdapterGoogleMapMarkerOptions createMarkerOptions(CMarkerOptions markerOptions) {
        CAdapterGoogleMapMarkerOptions options = new CAdapterGoogleMapMarkerOptions();
        options.identify = markerOptions.getIdentify();
        options.position = CAdapterGoogleCoordinate.convertGoogleCoordinate(markerOptions.getCoordinate());
        Bitmap icon = markerOptions.getMarkerIcon();
        // Without an icon, the icon field stays null and its width and height stay 0, and the page
        // then draws its default marker.
        if (icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the Base64 text free of line breaks inside the URL.
            options.icon = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            options.iconWidth = icon.getWidth();
            options.iconHeight = icon.getHeight();
        }
        // The anchor stays a fraction and the page multiplies it by the icon size: a 40×60 icon
        // with anchor (0.5, 1) is pinned at pixel (20, 60). getDirection must not return null
        // here.
        options.anchorX = markerOptions.getDirection().anchorX;
        options.anchorY = markerOptions.getDirection().anchorY;
        options.zIndex = markerOptions.getzIndex();
        options.angle = markerOptions.getAngle();
        options.animation = markerOptions.getAnimation();
        options.poiCollided = markerOptions.isPoiCollided();
        return options;
    }
}
