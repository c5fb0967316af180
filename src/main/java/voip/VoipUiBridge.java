/*
 * Implements OverlayController by mapping each overlay event onto an AsrManager call. start, stop,
 * pause and resume each send one AsrManager message, and the top and bottom views are the results
 * of getAsrView and getAsrTipView.
 */
package voip;

import android.app.Activity;
import android.view.View;

import app.asr.AsrManager;
import app.tracking.OverlayController;

public class VoipUiBridge implements OverlayController {
    @Override
    public void start() {
        AsrManager.getInstance().sendMoveOutShrink();
    }

    @Override
    public void stop() {
        AsrManager.getInstance().sendTransferAgent();
    }

    @Override
    public View createTopView(Activity activity) {
        return AsrManager.getInstance().getAsrView(activity);
    }

    @Override
    public View createBottomView(Activity activity) {
        return AsrManager.getInstance().getAsrTipView(activity);
    }

    @Override
    public void pause() {
        AsrManager.getInstance().sendComeBack();
    }

    @Override
    public void resume() {
        AsrManager.getInstance().sendMoveOutBk();
    }

    @Override
    public void setVisible(Activity activity, boolean visible) {
        // The visible flag is passed straight to handleBackground along with the activity.
        AsrManager.getInstance().handleBackground(activity, visible);
    }
}
