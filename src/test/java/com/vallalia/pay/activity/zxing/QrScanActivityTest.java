/*
 * Feeds a camera frame holding a generated QR code into the scan page's preview callback and
 * checks that decoding it leads to a POST to the scan-jump path on a local socket. It then hands
 * the page a jump-type-1 reply and checks that a WebActivity is started with the reply's scheme
 * URL. The background thread records one read from one connection and never answers it. The page's
 * network result is instead supplied by calling onMsgSearchComplete directly.
 * AppConfig.sessionToken is set to the local server's address for the test and restored
 * afterwards.
 */
package com.vallalia.pay.activity.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.preference.driver.R;
import com.vallalia.WebActivity;
import com.vallalia.config.AppConfig;
import com.vallalia.net.NetworkParam;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.response.ScanQrCodeResult;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class QrScanActivityTest {

    @Test
    public void scannedCodeGoesToServerAndWebReplyOpensThePage() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        final StringBuilder request = new StringBuilder();
        // If the client closes without sending, read returns -1 and the String constructor throws.
        // The empty catch absorbs that, as well as the accept failure when the socket is closed in
        // finally.
        new Thread(() -> {
            try (Socket s = server.accept()) {
                byte[] buf = new byte[8192];
                // Only one read of up to 8192 bytes is taken. The check below looks only at the
                // start of the request, so the first chunk must hold the request line.
                request.append(new String(buf, 0, s.getInputStream().read(buf), "utf-8"));
            } catch (Exception e) {
            }
        }).start();
        // The field is static and shared across tests, so its old value is kept here and put back
        // in finally.
        String token = AppConfig.sessionToken;
        AppConfig.sessionToken = "http://127.0.0.1:" + server.getLocalPort();
        try {
            QrScanActivity activity = Robolectric.buildActivity(QrScanActivity.class).setup().get();
            SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
            // surfaceCreated is called directly with the preview's holder, and the camera is then
            // taken from the page's camera manager.
            activity.surfaceCreated(preview.getHolder());
            // The manager's private camera field is read by reflection to get the shadowed Camera
            // that receives the frame.
            Field f = activity.getCameraManager().getClass().getDeclaredField("camera");
            f.setAccessible(true);
            Camera camera = (Camera) f.get(activity.getCameraManager());
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A camera frame (its luminance plane) showing a QR code in the middle.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            // The buffer holds width*height luminance bytes plus half that again, matching the
            // camera's default NV21 preview layout. Filling it with 255 makes every luminance
            // pixel white.
            Arrays.fill(frame, (byte) 255);
            // Encodes the text as a 120x120 matrix; each set module is drawn as a black pixel.
            BitMatrix qr = new QRCodeWriter().encode("https://pay.example/qr/1", BarcodeFormat.QR_CODE, 120, 120);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 120; x++) {
                    if (qr.get(x, y)) {
                        // The row index (height/2 - 60 + y) times the width, plus the column
                        // (width/2 - 60 + x), centres the code. For example, with a 640x480
                        // preview, module (0,0) lands at row 180, column 260, which is index
                        // 180*640+260 = 115460.
                        frame[(size.height / 2 - 60 + y) * size.width + size.width / 2 - 60 + x] = 0;
                    }
                }
            }
            ((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
            // Polls up to 200 times at 25 ms, running main-looper tasks each round, until the
            // server thread has recorded some bytes.
            for (int i = 0; i < 200 && request.length() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The failure message is the captured request, so a wrong path shows exactly what was
            // sent.
            assertTrue(request.toString(), request.toString().startsWith("POST /scanqr/scanclientjump"));

            ScanQrCodeResult result = new ScanQrCodeResult();
            result.status = "0";
            result.data = new ScanQrCodeResult.ScanData();
            result.data.jumpType = "1";
            result.data.schemeUrl = "https://pay.example/order/7";
            // The reply is passed in by hand inside a NetworkParam tagged SCAN_QRCODE. Per the
            // asserts, status "0" with jumpType "1" must open schemeUrl in WebActivity.
            NetworkParam param = new NetworkParam(null, PayServiceMap.SCAN_QRCODE);
            param.result = result;
            activity.onMsgSearchComplete(param);
            // getNextStartedActivity takes the intent the page started; its target class and url
            // extra are then checked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("https://pay.example/order/7", next.getExtras().getString("url"));
        } finally {
            server.close();
            AppConfig.sessionToken = token;
        }
    }
}
