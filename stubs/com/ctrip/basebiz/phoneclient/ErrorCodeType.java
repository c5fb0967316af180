// Stand-in for the com.ctrip.basebiz.phoneclient SDK package (not served by a registry); only what callers use.
package com.ctrip.basebiz.phoneclient;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public enum ErrorCodeType {
    SUCCESS, RSN_ERROR_FUNCTION_CODE, RSN_FUNCTION_TIMEOUT;

}
