/*
 * Receives either the preview source data once ready, or the exception that prevented it.
 */
package app.camera;

import com.journeyapps.barcodescanner.SourceData;

public interface PreviewCallbacks {
    void onPreviewReady(SourceData cameraPreviewParam);

    void onPreviewError(Exception e);
}
