package ctrip.android.basebusiness.ui.wheel;

/** The items of a WheelPickerView (shown with String.valueOf). */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
