package com.ctrip.implus.kit.view.widget.photopicker;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PhotoPicker {
    public static void builder() {
        throw new UnsupportedOperationException("TODO"); // PhotoPicker.builder().form(this).setPhotoCount(1).start(1002);
    }
    public static List<String> obtainPathResult(Intent p0) {
        throw new UnsupportedOperationException("TODO"); // ArrayList<String> selectedPhotos = (ArrayList<String>) PhotoPicker.obtainPathResult(data);
    }
}
