package ctrip.business.crn.views.picker;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;


/** CRN view "DateTimePicker": the date and time picker for RN pages. */
public class DateTimePickerManager extends SimpleViewManager<DateTimePicker> {

    @Override
    public String getName() {
        return "DateTimePicker";
    }

    @Override
    protected DateTimePicker createViewInstance(ThemedReactContext reactContext) {
        return new DateTimePicker(reactContext);
    }
}
