package ctrip.android.map.adapter.overlay;

/** An overlay shown on the map, remembered with the options it was made from. */
public abstract class COverlay {
    private COverlayOptions overlayOptions;

    public COverlayOptions getOverlayOptions() {
        return overlayOptions;
    }

    public void setOverlayOptions(COverlayOptions overlayOptions) {
        this.overlayOptions = overlayOptions;
    }

    public String currentIdentify() {
        return overlayOptions == null ? null : overlayOptions.getIdentify();
    }
}
