/*
 * Wraps a Baidu map Marker so callers can read and change its anchor, extra data, title, icon,
 * position and stacking through one type. Positions cross the boundary in CtripLatLng form:
 * getPosition converts Baidu coordinates outward through CtripBaiduMapUtil and setPosition
 * converts them back. Each method first offers the call to PatchProxy.proxy and returns early when
 * that reports it supported. Otherwise it acts only when a marker is wrapped, with getters falling
 * back to -1 or null when none is.
 */
package com.ctrip.implus.kit.location;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * baidu map marker的包装类
 *
 */
public class CtripMarker {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports a call
     * supported, its result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, since the constructor does not check it; every method tests it before use.
     */
    private Marker marker;

    public CtripMarker(Marker marker) {
        this.marker = marker;
    }

    public float getAnchorX() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 794, new Class[0]);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        // Reads the horizontal anchor straight from the wrapped marker.
        if (marker != null) {
            return marker.getAnchorX();
        }
        // -1 marks the case with no wrapped marker, so callers can tell it from a real anchor
        // value.
        return -1;
    }

    public float getAnchorY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 795, new Class[0]);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        // Same pattern as getAnchorX, reading the vertical anchor instead.
        if (marker != null) {
            return marker.getAnchorY();
        }
        return -1;
    }

    public Bundle getExtraInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 792, new Class[0]);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        // Returns the Bundle attached with setExtraInfo, or null when no marker is wrapped.
        if (marker != null) {
            return marker.getExtraInfo();
        }
        return null;
    }

    public CtripLatLng getPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 789, new Class[0]);
        if (proxyResult.isSupported) {
            return (CtripLatLng) proxyResult.result;
        }
        if (marker != null) {
            // Converts from Baidu's coordinate form to CtripLatLng, the inverse of the conversion
            // in setPosition.
            return CtripBaiduMapUtil.convertBaiduToAmap(marker.getPosition());
        }
        return null;
    }

    public String getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 797, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (marker != null) {
            return marker.getTitle();
        }
        return null;
    }

    public boolean innerMarkerEquals(CtripMarker otherMarker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otherMarker}, this, changeQuickRedirect, false, 801, new Class[]{CtripMarker.class});
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Compares the wrapped Baidu markers, not the wrappers, so two wrappers around one marker
        // are equal; false when this wrapper holds no marker.
        if (marker != null) {
            return marker.equals(otherMarker.marker);
        }
        return false;
    }

    public void removeMarker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 790, new Class[0]).isSupported) {
            return;
        }
        if (marker != null) {
            marker.remove();
        }
    }

    public void setAnchor(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 793, new Class[]{Float.TYPE, Float.TYPE}).isSupported) {
            return;
        }
        if (marker != null) {
            marker.setAnchor(x, y);
        }
    }

    public void setExtraInfo(Bundle extraInfo) {
        if (PatchProxy.proxy(new Object[]{extraInfo}, this, changeQuickRedirect, false, 791, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        if (marker != null) {
            marker.setExtraInfo(extraInfo);
        }
    }

    public void setIcon(int drawableRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawableRes)}, this, changeQuickRedirect, false, 798, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        if (marker != null) {
            // A new descriptor is built from the drawable resource on each call.
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromResource(drawableRes);
            marker.setIcon(bmp);
        }
    }

    public void setPosition(CtripLatLng position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 788, new Class[]{CtripLatLng.class}).isSupported) {
            return;
        }
        // The conversion runs before the null check, so it happens even when there is no marker to
        // move.
        LatLng mapLatLng = CtripBaiduMapUtil.convertAmapToBaidu(position);
        if (marker != null) {
            marker.setPosition(mapLatLng);
        }
    }

    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 796, new Class[]{String.class}).isSupported) {
            return;
        }
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    public void setToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 799, new Class[0]).isSupported) {
            return;
        }
        if (marker != null) {
            // Raises this marker above the others on the map.
            marker.setToTop();
        }
    }

    public void setZIndex(short zIndex) {
        if (PatchProxy.proxy(new Object[]{new Short(zIndex)}, this, changeQuickRedirect, false, 802, new Class[]{Short.TYPE}).isSupported) {
            return;
        }
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    public void setIcon(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 800, new Class[]{View.class}).isSupported) {
            return;
        }
        if (marker != null) {
            // fromView renders the view as it is now into a bitmap; later changes to the view do
            // not reach the marker unless this is called again.
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromView(view);
            marker.setIcon(bmp);
        }
    }
}
