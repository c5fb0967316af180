// Stand-in for the com.ctrip.socket SDK package (not served by a registry); only what callers use.
package com.ctrip.socket;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CxxCommunicationManager {
    public static String getInstance() {
        throw new UnsupportedOperationException("TODO"); // CxxCommunicationManager.getInstance().addBusiness(config);
    }
}
