/*
 * Holds a camera id and the wanted view size, and hands the choice of preview size and framing
 * rect to a replaceable strategy, fit-center by default. The target passed to the strategy is the
 * view size, swapped to height-by-width when the caller reports rotation.
 */
package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.List;

/**
 * 负责选出最佳的previewSize适配 framePreview
 */
public class PreviewSizeSelector {

    private boolean rotated = false;
    private int cameraId;
    private Size previewSize;

    private PreviewSizeSelector2 strategy = new FitCenterStrategy();

    public PreviewSizeSelector(int cameraId, Size previewSize) {
        this.cameraId = cameraId;
        this.previewSize = previewSize;
    }

    public Size selectPreviewSize(List<Size> sizes, boolean rotated) {
        Size targetSize = getTargetSize(rotated);
        return this.strategy.getPreviewSize(sizes, targetSize);
    }

    /**
     * Returns null when no view size was given, and selectPreviewSize passes that null straight on
     * to the strategy.
     */
    public Size getTargetSize(boolean rotated) {
        if(previewSize == null) {
            return null;
        } else if(rotated) {
            return previewSize.rotate();
        } else {
            return previewSize;
        }
    }
    public int getCameraId() {
        return cameraId;
    }

    public Rect getFramingRect(Size previewSize) {
        // Always uses the unrotated view size as the target, unlike selectPreviewSize.
        return strategy.getFramingRect(previewSize,this.previewSize);
    }

    /**
     * Replaces the strategy for all later selections and framing rects.
     */
    public void setSizeStrategy(PreviewSizeSelector2 strategy) {
        this.strategy = strategy;
    }
}
