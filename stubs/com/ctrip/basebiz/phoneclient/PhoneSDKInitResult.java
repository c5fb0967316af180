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

public class PhoneSDKInitResult {
    private ErrorCodeType errorCode;
    private int sipErrorCode;

    public ErrorCodeType getErrorCode() {
        return errorCode;
    }
    public void setSipErrorCode(int p0) {
        this.sipErrorCode = p0;
    }
    public void setErrorCode(ErrorCodeType p0) {
        this.errorCode = p0;
    }
}
