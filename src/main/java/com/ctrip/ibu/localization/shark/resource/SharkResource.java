package com.ctrip.ibu.localization.shark.resource;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class SharkResource {
    public static void clearResource() {
        throw new UnsupportedOperationException("TODO"); // SharkResource.clearResource();
    }
}
