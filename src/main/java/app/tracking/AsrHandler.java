package app.tracking;

import android.app.Activity;
import android.view.View;

/**
 * The host app's speech-recognition order views shown during a call: the order list, the answer
 * and order views, and stopping the recognised order.
 */
public interface AsrHandler {
    void showOrderList(Activity activity, boolean isNotchScreen);

    void stopAsrOrder();

    View getAsrAnswerView(Activity activity);

    View getAsrOrderView(Activity activity);
}
