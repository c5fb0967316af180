/*
 * Splits QR scanning between two loopers. This handler, on the main thread, owns the state and
 * asks the camera for frames, and a HandlerThread decodes each frame and posts the outcome back.
 * Only one frame is requested at a time, so frames never pile up, and the state decides whether a
 * posted outcome is still acted on. quit ends the decode thread and drops outcomes already posted.
 */
package com.vallalia.pay.activity.zxing.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.preference.driver.R;
import com.vallalia.pay.activity.zxing.CaptureActivity;
import com.vallalia.pay.activity.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan loop of a CaptureActivity on the UI thread: it starts the preview, sends one
 * preview frame at a time to a decode thread, asks for the next frame when a frame holds no QR
 * code, and hands the first decoded text to onScanResult. Scanning then waits until the activity
 * sends R.id.restart_preview.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    /**
     * PREVIEW: a frame is awaited or being decoded. SUCCESS: idle until restart_preview. DONE:
     * after quit, every message is ignored.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * The constructor sets its hints; after that, only decode on the decode thread uses it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Only QR codes are looked for, and their bytes are read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode below switch to PREVIEW and request the
        // first frame; that method does nothing in any other state.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            // A result arriving after quit (DONE), or after a result was already handed over, is
            // dropped.
            if (state == State.PREVIEW) {
                state = State.SUCCESS;
                activity.onScanResult((String) message.obj);
            }
        } else if (message.what == DECODE_FAILED) {
            if (state == State.PREVIEW) {
                // Asking for the next frame only on failure and only in PREVIEW is what keeps the
                // loop at one frame in flight.
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            }
        }
    }

    public void quit() {
        state = State.DONE;
        cameraManager.stopPreview();
        // Stops the decode looper. The removals drop outcomes the decode thread already posted, so
        // onScanResult is not called after quit.
        decodeThread.quit();
        removeMessages(R.id.restart_preview);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        String text = null;
        Rect rect = cameraManager.getFramingRectInPreview();
        // rect is null while the camera is closed. The crop must lie inside the frame, or
        // PlanarYUVLuminanceSource throws; for example, right 700 and bottom 600 fit a 1280x720
        // frame. If the crop does not fit, the frame counts as a failure.
        if (data != null && rect != null && rect.right <= width && rect.bottom <= height) {
            // Only the framing square's luminance bytes are read; false means the image is not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                text = result.getText();
            } catch (ReaderException e) {
                // no QR code in this frame
            } finally {
                // Clears what decodeWithState kept, so the next frame is decoded from scratch.
                reader.reset();
            }
        }
        if (text != null) {
            // Posts from the decode thread to this handler, whose looper is the main one.
            obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }
}
