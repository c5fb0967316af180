package com.ctrip.implus.kit.view.gallery;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ImageGalleryLauncher {
    public static void with(SearchDetailActivity p0) {
        throw new UnsupportedOperationException("TODO"); // ImageGalleryLauncher.with(this).setEditable(false).setImages(localMessageList).setCurrentIndex(local
    }
}
