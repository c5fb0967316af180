package app.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A class which deals with finding the best match for a camera preview on the screen given the
 * size of the container and the preferred size of the camera.
 */
public abstract class PreviewSizeSelector2 {
    /**
     * Higher result means a better fit; sortByPreference puts the highest scores first.
     */
    protected abstract float score(Size previewSize, Size viewfinderSize);

    public abstract Rect getFramingRect(Size size, Size previewSize);

    /**
     * Sorts the given list in place and returns that same list. With a null viewfinder size, the
     * order is left as passed in.
     */
    public List<Size> sortByPreference(List<Size> previewSizes, final Size viewfinderSize) {
        if (viewfinderSize == null) {
            return previewSizes;
        }
        Collections.sort(previewSizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                float aScore = score(a, viewfinderSize);
                float bScore = score(b, viewfinderSize);
                // The arguments are swapped so that larger scores sort first.
                return Float.compare(bScore, aScore);
            }
        });

        return previewSizes;
    }

    public Size getPreviewSize(List<Size> previewSizes, Size viewfinderSize) {
        List<Size> goodSizes = sortByPreference(previewSizes, viewfinderSize);
        new StringBuilder().append("Viewfinder size: ").append(viewfinderSize);
        new StringBuilder().append("Preview in order of preference: ").append(goodSizes);
        // Throws if the list is empty, so callers must pass at least one size.
        return goodSizes.get(0);
    }
}
