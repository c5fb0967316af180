package ctrip.android.map.adapter.overlay.markicon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ctrip.android.map.adapter.overlay.CMarkerOptions;

/** Makes one map engine's icon form from marker options (run by CAdapterMapBitmapGenerateManager). */
public abstract class CMarkerDescriptorProducer {

    public abstract CMarkerDescriptor doGenerate(CMarkerOptions markerOptions);

    /**
     * The icon of a CRN marker: its view drawn at its laid-out size; without a laid-out view the
     * options' bitmap (may be null).
     */
    public static Bitmap createBitmapForCRN(CMarkerOptions markerOptions) {
        View view = markerOptions == null ? null : markerOptions.getMarkerIconView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return markerOptions == null ? null : markerOptions.getMarkerIcon();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
