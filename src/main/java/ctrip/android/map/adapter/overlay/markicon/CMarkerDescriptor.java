package ctrip.android.map.adapter.overlay.markicon;

/** A marker icon in the form one map engine takes (e.g. its marker options), and whether it was made. */
public class CMarkerDescriptor<T> {
    private final boolean success;
    private final T markerDescriptor;

    public CMarkerDescriptor(boolean success, T markerDescriptor) {
        this.success = success;
        this.markerDescriptor = markerDescriptor;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getMarkerDescriptor() {
        return markerDescriptor;
    }
}
