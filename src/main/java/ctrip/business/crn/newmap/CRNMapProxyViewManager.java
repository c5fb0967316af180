package ctrip.business.crn.newmap;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/** Container view of the CRN map component ("CRNMapProxyView"); JS lays out its children. */
public class CRNMapProxyViewManager extends ViewGroupManager<FrameLayout> {

    @Override
    public String getName() {
        return "CRNMapProxyView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }
}
