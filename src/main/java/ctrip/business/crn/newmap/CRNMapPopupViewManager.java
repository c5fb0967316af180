package ctrip.business.crn.newmap;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/** Popup (info bubble) view of the CRN map component ("CRNMapPopupView"); JS lays out its content. */
public class CRNMapPopupViewManager extends ViewGroupManager<FrameLayout> {

    @Override
    public String getName() {
        return "CRNMapPopupView";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }
}
