package ctrip.business.pic.picupload;

import java.util.ArrayList;

/** Result of an ImagePicker run. */
public interface ImagePickerCallback {
    void onPickSuccess(ArrayList<ImagePicker.ImageInfo> infoList);

    void onPickCancel();
}
