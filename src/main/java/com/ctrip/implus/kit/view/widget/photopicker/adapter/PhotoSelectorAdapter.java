package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PhotoSelectorAdapter {
    private List<PhotoModel> items;

    public void update(List<PhotoModel> p0) {
        throw new UnsupportedOperationException("TODO"); // photoAdapter.update(model);
    }
    public List<PhotoModel> getItems() {
        return items;
    }
}
