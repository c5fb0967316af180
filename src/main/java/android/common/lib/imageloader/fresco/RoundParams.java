package android.common.lib.imageloader.fresco;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class RoundParams {
    public RoundParams(int p0, float p1, int p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public RoundParams(int p0, int p1, int p2) {
        throw new UnsupportedOperationException("TODO");
    }
}
