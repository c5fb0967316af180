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

public class PhotoSelectorDomain {
    public void updateAlbum(OnLocalAlbumListener p0) {
        throw new UnsupportedOperationException("TODO"); // photoSelectorDomain.updateAlbum(albumListener);
    }
    public String getAlbum(String p0, OnLocalReccentListener p1) {
        throw new UnsupportedOperationException("TODO"); // photoSelectorDomain.getAlbum(album, reccentListener);
    }
    public String getReccent(OnLocalReccentListener p0) {
        throw new UnsupportedOperationException("TODO"); // photoSelectorDomain.getReccent(reccentListener);
    }
    public static String getInstance(Context p0) {
        throw new UnsupportedOperationException("TODO"); // photoSelectorDomain = PhotoSelectorDomain.getInstance(ContextHolder.getContext());
    }
}
