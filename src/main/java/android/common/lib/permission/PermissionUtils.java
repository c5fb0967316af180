package android.common.lib.permission;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PermissionUtils {
    public static boolean obtainChecker(Context p0) {
        throw new UnsupportedOperationException("TODO"); // boolean permission = PermissionUtils.obtainChecker(context).hasPermission(writeStoragePermission);
    }
    public static Object obtainRequest(LocationChooseActivity p0) {
        throw new UnsupportedOperationException("TODO"); // PermissionUtils.obtainRequest(this).permission(LOCATION_PERMISSION)
    }
}
