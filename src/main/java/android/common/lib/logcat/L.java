package android.common.lib.logcat;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class L {
    public static void exception(Exception p0) {
        throw new UnsupportedOperationException("TODO"); // L.exception(e);
    }
    public static void e(String p0) {
        throw new UnsupportedOperationException("TODO"); // L.e("error when initSystemClipboard: " + error);
    }
    public static void d(String p0) {
        throw new UnsupportedOperationException("TODO"); // L.d(e.getMessage());
    }
    public static void d(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // L.d("chat_record", "state : " + mCurrentState + " text : " + getText());
    }
    public static void e(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // L.e("error at unregisterListener AudioRecordButton", e.getMessage());
    }
    public static void d(String p0, String p1, Object[] p2) {
        throw new UnsupportedOperationException("TODO"); // L.d("AudioRecord", "prepared = " + this.prepared, new Object[0]);
    }
    public static void setTag(String p0) {
        throw new UnsupportedOperationException("TODO"); // L.setTag("IMPlus");
    }
    public static void w(String p0) {
        throw new UnsupportedOperationException("TODO"); // L.w("insertMessage; param is null");
    }
}
