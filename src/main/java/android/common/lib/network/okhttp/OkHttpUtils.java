package android.common.lib.network.okhttp;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class OkHttpUtils {
    public static void initClient(OkHttpClient p0) {
        throw new UnsupportedOperationException("TODO"); // OkHttpUtils.initClient(okHttpClient);
    }
}
