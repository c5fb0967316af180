package com.ctrip.implus.kit.events;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ImageMessageClickEvent {
    public String message;
    public String thumbView;
    public ImageMessageClickEvent(Message p0, MaxWidthLinearLayout p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public ImageMessageClickEvent(Message p0, OverlayImageView p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
