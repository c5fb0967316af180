/*
 * Shows the icon captcha dialog with a 300 × 150 picture in a 150 × 150 view, taps it, submits,
 * and decrypts the captured request to check that the tap was converted into picture pixels. A
 * lambda network config stands in for the network and captures the posted content, and it is
 * cleared after each test.
 */
package ctrip.android.view.slideviewlib.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.android.view.slideviewlib.R;
import ctrip.android.view.slideviewlib.model.VerifySliderResultModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultParamModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultRiskInfoModel;
import ctrip.android.view.slideviewlib.model.VerifySliderResultValueModel;
import ctrip.android.view.slideviewlib.util.SlideUtil;
import ctrip.foundation.util.JsonUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The icon captcha sends the clicked points in picture pixels. */
@RunWith(RobolectricTestRunner.class)
public class LoginImageVerifyDialogTest {
    @After
    public void restore() {
        // Clearing the network config stops later tests from posting through this test's lambda.
        CheckLoginConfig.getInstance().setNetWorkConfig(null);
    }

    @Test
    public void clickIsSentInPicturePixels() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        // Only the posted content is kept, because it carries the verify message being checked.
        CheckLoginConfig.getInstance().setNetWorkConfig((url, content, provider) -> sent.set(content));
        VerifySliderResultModel model = new VerifySliderResultModel();
        model.token = "t1";
        model.risk_info = new VerifySliderResultRiskInfoModel();
        model.risk_info.process_value = new VerifySliderResultValueModel();
        // The big picture is 300 × 150 pixels, which sets the scale factors used for the tap
        // below.
        model.risk_info.process_value.big_image = png(300, 150);
        model.risk_info.process_value.small_image = png(60, 20);
        model.param = new VerifySliderResultParamModel();
        model.param.auto = SlideUtil.encrypt("5");
        Bundle data = new Bundle();
        // The dialog reads its captcha model from this key in its arguments.
        data.putSerializable("verify_slider_result", model);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginImageVerifyDialog dialog = LoginImageVerifyDialog.getNewInstance(data);
        dialog.show(activity.getFragmentManager(), "LoginImageVerifyDialog");
        activity.getFragmentManager().executePendingTransactions();
        // The fragment transaction and any posted work have to finish before the dialog's views
        // can be looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View picture = dialog.getView().findViewById(R.id.image_verify);
        // Shown at 150 x 150: twice the picture's scale across, the same scale down.
        picture.layout(0, 0, 150, 150);
        long now = SystemClock.uptimeMillis();
        // The view is 150 wide over 300 picture pixels (× 2) and 150 high over 150 (× 1), so the
        // tap at (50, 40) becomes (100, 40).
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 40, 0));
        dialog.getView().findViewById(R.id.verify_and_submit).performClick();
        // This waits up to 50 × 50 ms = 2.5 s for the submit to post its content.
        for (int i = 0; i < 50 && sent.get() == null; i++) {
            Thread.sleep(50);
        }

        Map<?, ?> request = JsonUtils.parse(sent.get(), Map.class);
        // verify_msg is encrypted with SlideUtil, so it is decrypted before the JSON is read.
        JSONObject answer = new JSONObject(SlideUtil.decrypt((String) request.get("verify_msg")));
        assertEquals("100,40", answer.getString("value"));
    }

    /**
     * Builds a blank RGB PNG of the given size and returns it Base64-encoded, in the form the
     * model's image fields take.
     */
    private static String png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
