package ctrip.business.crn.views.picker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import android.widget.NumberPicker;

/** CRN view "CRNPicker": a wheel picker of one column for RN pages. */
public class CRNPickerManager extends SimpleViewManager<NumberPicker> {

    @Override
    public String getName() {
        return "CRNPicker";
    }

    @Override
    protected NumberPicker createViewInstance(ThemedReactContext reactContext) {
        return new NumberPicker(reactContext);
    }
}
