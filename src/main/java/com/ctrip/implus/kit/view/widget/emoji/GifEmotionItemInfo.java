package com.ctrip.implus.kit.view.widget.emoji;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class GifEmotionItemInfo {
    private boolean gifPath;
    private String gifUrl;

    public GifEmotionItemInfo(String p0, String p1, String p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public boolean getGifPath() {
        return gifPath;
    }
    public String getGifUrl() {
        return gifUrl;
    }
}
