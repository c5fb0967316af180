/*
 * Preview-size strategy that scales a camera size to cover the target, cropping what overflows,
 * and centers the result.
 */
package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * 居中剪切
 */
public class CenterCropStrategy extends PreviewSizeSelector2 {

    @Override
    protected float score(Size size, Size rotateSize) {
        // A size with a zero or negative dimension scores zero and so cannot win.
        if(size.width <= 0 || size.height <= 0) {
            return 0.0f;
        }
        // 得到缩放比例
        Size scaledDimensions = size.scaleCrop(rotateSize);
        // 保证宽高至少有一个完全匹配，且面积尽可能大
        float widthScaleRatio = 1.0f * scaledDimensions.width / size.width;
        // Upscaling is penalized: ratio 2 scores (1/2)^1.1, about 0.47; ratios at or below 1 are
        // kept as they are.
        float scaleValue = widthScaleRatio;
        if(widthScaleRatio > 1.0f) {
            scaleValue = (float) Math.pow(1.0f / widthScaleRatio, 1.1);
        }
        // 缩放后宽度与需求接近
        float likeWidth = 1.0f * scaledDimensions.width / rotateSize.width + 1.0f * scaledDimensions.height / rotateSize.height;
        // likeWidth adds the width and height ratios of scaled size to target. Squaring its
        // inverse lowers the score as the cropped size outgrows the target.
        float likeNum = 1.0f / likeWidth / likeWidth;

        return scaleValue * likeNum;
    }
    // 选择中间区域扫码识别数据
    @Override
    public Rect getFramingRect(Size size, Size targetSize) {
        // preview 缩放后的最终size
        Size scaledPreview = size.scaleCrop(targetSize);
        new StringBuilder().append("Preview: ").append(size).append("; Scaled: ").append(scaledPreview).append("; Want: ").append(targetSize);
        // dx and dy are half the overflow, so shifting the rect by them centers it. Example:
        // scaled width 1200 for target 1080 gives dx 60, left -60 and right 1140.
        int dx = (scaledPreview.width - targetSize.width) / 2;
        int dy = (scaledPreview.height - targetSize.height) / 2;
        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}
