package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class GetConsInfoByGidsResp {
    private List<GetConsInfoByGidsRespDetail> details;

    public void setDetails(List<GetConsInfoByGidsRespDetail> p0) {
        this.details = p0;
    }
}
