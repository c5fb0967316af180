package com.ctrip.implus.kit.location;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class POIInfo {
    public String latitude;
    public String longitude;
    public String from;
    public String title;
    public String subTitle;
    public String placeID;
    public String vicinity;
    public String url;
}
