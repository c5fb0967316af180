package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import java.util.Objects;

/** A photo on the device (no path = the camera tile) and whether it is picked. */
public class PhotoModel {
    private String originalPath;
    private boolean checked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() { return originalPath; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean v) { checked = v; }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoModel && Objects.equals(originalPath, ((PhotoModel) o).originalPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(originalPath);
    }
}
