/*
 * Preview-size strategy that stretches the camera frame over the whole target, scoring sizes by
 * how close they are in scale and in aspect ratio.
 */
package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * @Description 横向或纵向都准确适配，保证数据的完成性
 */
public class FitXYStrategy extends PreviewSizeSelector2 {

    /**
     * Folds a ratio to 1 or above, so shrinking and growing by the same factor count the same; 0.5
     * becomes 2.
     */
    private static float normalizeScale(float scale) {
        if(scale < 1.0f) {
            return 1.0f / scale;
        }
        return scale;
    }

    @Override
    protected float score(Size cameraSize, Size rotateSize) {
        if(cameraSize.width <= 0 || cameraSize.height <= 0) {
            return 0.0f;
        }
        // 宽度缩放比例
        float widthScaleRatio = 1.0f * cameraSize.width / rotateSize.width;
        float heightScaleRatio = 1.0f * cameraSize.height / rotateSize.height;
        // Example: camera 1920x1080 against target 1080x1920 gives ratios 1.78 and 0.5625, both
        // folded to 1.78, so scaleValue is about 0.32.
        float scaleValue = 1.0f / normalizeScale(widthScaleRatio) / normalizeScale(heightScaleRatio);
        // 缩放后宽高与需求接近
        float likeNum = 1.0f * cameraSize.width / cameraSize.height / (1.0f * rotateSize.width / rotateSize.height);
        // Compares the two aspect ratios; cubing the folded mismatch favours matching shapes
        // strongly.
        float likeValue = 1.0f / normalizeScale(likeNum) / normalizeScale(likeNum) / normalizeScale(likeNum);
        // 比例至少有一个完全匹配，且另外一个尽可能大
        return scaleValue * likeValue;
    }

    @Override
    public Rect getFramingRect(Size previewSize, Size targetSize) {
        // The full target is used, since the preview is stretched onto it.
        return new Rect(0, 0, targetSize.width, targetSize.height);
    }
}
