package com.ctrip.implus.kit.view.widget.iconfont;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class IconFontManager {
    public static Typeface getInstance() {
        throw new UnsupportedOperationException("TODO"); // Typeface typeface = IconFontManager.getInstance().getTypeFaceFramAsset(null);
    }
}
