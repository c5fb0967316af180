package com.ctrip.implus.kit.view.widget;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CircleMaskView extends android.view.View {
    public CircleMaskView(android.content.Context context) {
        super(context);
    }

    public CircleMaskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void addDrawCompleteListener(AvatarShowActivity p0) {
        throw new UnsupportedOperationException("TODO"); // maskView.addDrawCompleteListener(this);
    }
    public void removeDrawCompleteListener(AvatarShowActivity p0) {
        throw new UnsupportedOperationException("TODO"); // maskView.removeDrawCompleteListener(this);
    }
    public int getRadius() {
        throw new UnsupportedOperationException("TODO"); // int maskRadius = (int) maskView.getRadius();
    }
    public int getCircleCenterPX() {
        throw new UnsupportedOperationException("TODO"); // int maskCenterPx = (int) maskView.getCircleCenterPX();
    }
    public int getCircleCenterPY() {
        throw new UnsupportedOperationException("TODO"); // int maskCenterPy = (int) maskView.getCircleCenterPY();
    }
}
