// Stand-in for the Baidu map overlay options: each kind builds the overlay it describes.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    Bundle extraInfo;

    public OverlayOptions extraInfo(Bundle b) { extraInfo = b; return this; }

    abstract Overlay newOverlay();
}
