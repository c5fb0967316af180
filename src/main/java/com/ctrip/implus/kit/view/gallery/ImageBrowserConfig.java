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

public interface ImageBrowserConfig {
    public boolean isFullScreen() {
        throw new UnsupportedOperationException("TODO"); // if (config != null && config.isFullScreen()) {
    }
    public String getItems() {
        throw new UnsupportedOperationException("TODO"); // items = config.getItems();
    }
    public int getCurrentIndex() {
        throw new UnsupportedOperationException("TODO"); // currentIndex = config.getCurrentIndex();
    }
    public void onBrowserOpened() {
        throw new UnsupportedOperationException("TODO"); // config.onBrowserOpened();
    }
    public String getLongClickListener() {
        throw new UnsupportedOperationException("TODO"); // longClickListener = config.getLongClickListener();
    }
    public boolean isHideIndicator() {
        throw new UnsupportedOperationException("TODO"); // if (items.size() > 1 && !config.isHideIndicator()) {
    }
    public boolean isPageTransformEnabled() {
        throw new UnsupportedOperationException("TODO"); // if (config != null && config.isPageTransformEnabled()) {
    }
}
