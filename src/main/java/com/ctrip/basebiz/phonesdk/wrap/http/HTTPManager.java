package com.ctrip.basebiz.phonesdk.wrap.http;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class HTTPManager {
    public static void setHttpRequest(IHttpRequest p0) {
        throw new UnsupportedOperationException("TODO"); // HTTPManager.setHttpRequest(httpRequest);
    }
    public static IHttpRequest getHttpRequest() {
        throw new UnsupportedOperationException("TODO"); // return HTTPManager.getHttpRequest();
    }
}
