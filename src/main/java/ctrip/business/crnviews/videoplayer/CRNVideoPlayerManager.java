/*
 * Gives React Native pages a view named "CRNVideoPlayer", backed by a new Android VideoView for
 * each element.
 */
package ctrip.business.crnviews.videoplayer;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import android.widget.VideoView;

/** CRN view "CRNVideoPlayer": a video player view for RN pages. */
public class CRNVideoPlayerManager extends SimpleViewManager<VideoView> {

    @Override
    public String getName() {
        // Must match the component name JS uses.
        return "CRNVideoPlayer";
    }

    @Override
    protected VideoView createViewInstance(ThemedReactContext reactContext) {
        return new VideoView(reactContext);
    }
}
