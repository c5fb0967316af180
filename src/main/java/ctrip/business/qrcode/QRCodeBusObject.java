package ctrip.business.qrcode;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.preference.driver.ui.activity.ScanActivity;

import ctrip.android.bus.BusObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bus entry of the "qrcode" host. "qrcode/scanQRCode" opens the app's scanner (ScanActivity) from
 * the calling activity and gives the listener a null code with the scanned text, or a failure code
 * when the scan is cancelled or no activity can start it. Other actions yield null.
 */
public class QRCodeBusObject extends BusObject {
    public static final String SCAN_QR_CODE = "qrcode/scanQRCode";
    public static final String CODE_CANCELLED = "cancelled";
    public static final String CODE_NO_ACTIVITY = "no activity";
    private static final AtomicInteger scans = new AtomicInteger();

    public QRCodeBusObject(String host) {
        super(host);
    }

    @Override
    public Object doDataJob(Context context, String actionType, Object... params) {
        return null;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String actionType, final AsyncCallResultListener listener, Object... params) {
        if (!SCAN_QR_CODE.equalsIgnoreCase(actionType)) {
            return;
        }
        if (!(context instanceof ComponentActivity)) {
            listener.asyncCallResult(CODE_NO_ACTIVITY, new Object[0]);
            return;
        }
        // Each scan has its own key in the activity's result registry and leaves it once answered.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<ScanOptions> scan = ((ComponentActivity) context).getActivityResultRegistry()
                .register(SCAN_QR_CODE + "#" + scans.incrementAndGet(), new ScanContract(), result -> {
                    launcher[0].unregister();
                    if (result.getContents() != null) {
                        listener.asyncCallResult(null, new Object[]{result.getContents()});
                    } else {
                        listener.asyncCallResult(CODE_CANCELLED, new Object[0]);
                    }
                });
        launcher[0] = scan;
        scan.launch(new ScanOptions().setPrompt("请对准二维码").setCameraId(0).setBeepEnabled(true)
                .setOrientationLocked(false).setCaptureActivity(ScanActivity.class));
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
    }
}
