// Stands in for the SOTP client SDK (not served by any registry): written from its callers in ctrip/business/comm.
package ctrip.business.handle;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Dumps a request or response bean to the log under a title, for debug builds.
 */
public class ObjectSerializer {
    public static void dump(String title, Object bean) {
        Log.d("SOTP", title + "\n" + JSON.toJSONString(bean));
    }
}
