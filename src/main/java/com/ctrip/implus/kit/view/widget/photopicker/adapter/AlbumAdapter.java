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

public class AlbumAdapter {
    public void notifyDataSetChanged() {
        throw new UnsupportedOperationException("TODO"); // albumAdapter.notifyDataSetChanged();
    }
    public void update(List<AlbumModel> p0) {
        throw new UnsupportedOperationException("TODO"); // albumAdapter.update(albumList);
    }
    public AlbumAdapter(Context p0, ArrayList<Object> p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
