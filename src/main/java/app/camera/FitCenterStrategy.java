/*
 * Preview-size strategy that scales a camera size to fit inside the target and centers it, so the
 * whole camera frame stays visible.
 */
package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * 完全匹配：相机显示的完整区域（只有宽高都接近的时候才能最佳）
 */
public class FitCenterStrategy extends PreviewSizeSelector2 {
    @Override
    protected float score(Size size, Size rotateSize) {
        if(size.width <= 0 || size.height <= 0) {
            return 0.0f;
        }
        // 得到缩放比例
        Size scaledDimensions = size.scaleFit(rotateSize);
        // 宽度缩放比例， 这个没有大小意义
        float widthScaleRatio = 1.0f * scaledDimensions.width / size.width;
        // Upscaling is penalized by the 1.1 power, for example ratio 2 gives about 0.47; shrinking
        // ratios pass through unchanged.
        float scaleValue = widthScaleRatio;
        if(widthScaleRatio > 1.0f) {
            scaleValue = (float) Math.pow(1.0f / widthScaleRatio, 1.1);
        }
        // 缩放后宽高度与需求接近
        float likeWidth = 1.0f * rotateSize.width / scaledDimensions.width * (1.0f * rotateSize.height / scaledDimensions.height);
        float likeNum = 1.0f / likeWidth / likeWidth / likeWidth;
        return scaleValue * likeNum;
    }

    // 选择中间区域识别数据
    @Override
    public Rect getFramingRect(Size size, Size targetSize) {
        Size scaledPreview = size.scaleFit(targetSize);
        new StringBuilder().append("Preview: ").append(size).append("; Scaled: ").append(scaledPreview).append("; Want: ").append(targetSize);
        // When the scaled preview is smaller than the target, dx and dy are negative and the rect
        // is inset. Example: scaled height 1600 for target 1920 gives dy -160, top 160 and bottom
        // 1760.
        int dx = (scaledPreview.width - targetSize.width) / 2;
        int dy = (scaledPreview.height - targetSize.height) / 2;
        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}
