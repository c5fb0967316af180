/*
 * Contract for an overlay that follows start/stop and resume/pause calls and supplies top and
 * bottom views for each activity.
 */
package app.tracking;

import android.app.Activity;
import android.view.View;

public interface OverlayController {
    void start();

    void stop();

    View createBottomView(Activity activity);


    View createTopView(Activity activity);

    void resume();

    void pause();

    void setVisible(Activity activity, boolean visible);
}
