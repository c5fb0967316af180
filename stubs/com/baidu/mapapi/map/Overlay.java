// Stand-in for a Baidu map overlay: kept by its BaiduMap until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }

    public boolean isRemoved() { return map == null; }
    public void setExtraInfo(Bundle b) { extraInfo = b; }
    public Bundle getExtraInfo() { return extraInfo; }
    public void setZIndex(int z) { zIndex = z; }
    public int getZIndex() { return zIndex; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
}
