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

public class HttpResponse {
    public void setStatus(int p0) {
        throw new UnsupportedOperationException("TODO"); // response.setStatus(-1);
    }
    public void setException(Exception p0) {
        throw new UnsupportedOperationException("TODO"); // response.setException(e);
    }
    public int getStatus() {
        throw new UnsupportedOperationException("TODO"); // if (httpResponse.getStatus() == 200) {
    }
    public String getResultBody() {
        throw new UnsupportedOperationException("TODO"); // resultBody = httpResponse.getResultBody();
    }
    public Throwable getException() {
        throw new UnsupportedOperationException("TODO"); // Throwable ex = httpResponse.getException();
    }
}
