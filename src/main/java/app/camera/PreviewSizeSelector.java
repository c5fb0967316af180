package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.m_2;

import java.util.List;

/**
 * 负责选出最佳的previewSize适配 framePreview
 */
public class PreviewSizeSelector {

    private boolean rotated = false;
    private int cameraId;
    private m_2 previewSize;

    private PreviewSizeSelector2 strategy = new FitCenterStrategy();

    public PreviewSizeSelector(int cameraId, m_2 previewSize) {
        this.cameraId = cameraId;
        this.previewSize = previewSize;
    }

    /**
     * A null target, from a null previewSize, is passed through to the strategy unchanged.
     */
    public m_2 selectPreviewSize(List<m_2> sizes, boolean rotated) {
        m_2 targetSize = getTargetSize(rotated);
        return this.strategy.selectBestSize(sizes, targetSize);
    }

    /**
     * When rotated is true the target comes from previewSize.b() instead of previewSize.
     */
    public m_2 getTargetSize(boolean rotated) {
        if(previewSize == null) {
            return null;
        } else if(rotated) {
            return previewSize.b();
        } else {
            return previewSize;
        }
    }
    public int getCameraId() {
        return cameraId;
    }

    /**
     * The target here is always the stored previewSize, regardless of the rotated flag used during
     * selection.
     */
    public Rect getFramingRect(m_2 previewSize) {
        return strategy.getFramingRect(previewSize,this.previewSize);
    }

    /**
     * Defaults to FitCenterStrategy until replaced.
     */
    public void setSizeStrategy(PreviewSizeSelector2 strategy) {
        this.strategy = strategy;
    }
}
