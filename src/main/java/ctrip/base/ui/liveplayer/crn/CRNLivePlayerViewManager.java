package ctrip.base.ui.liveplayer.crn;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import android.widget.FrameLayout;

/** CRN view "CRNLivePlayerView": the live stream player's container for RN pages. */
public class CRNLivePlayerViewManager extends SimpleViewManager<FrameLayout> {

    @Override
    public String getName() {
        return "CRNLivePlayerView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }
}
