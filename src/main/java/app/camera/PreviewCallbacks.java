package app.camera;

import com.journeyapps.barcodescanner.n_2;

/**
 * Reports either preview parameters when the preview is ready or the exception that stopped it.
 */
public interface PreviewCallbacks {
    void onPreviewReady(n_2 cameraPreviewParam);

    void onPreviewError(Exception e);
}
