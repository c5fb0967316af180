/*
 * Resolves bus hosts to BusObject instances on demand. A static table maps each host to a class
 * name; looking up a host loads that class by reflection, builds it with the host string and hands
 * it to Bus.register. register stores objects in a static cache keyed by lowercased host, and both
 * finders answer from that cache before trying reflection. Both maps are plain HashMaps shared by
 * all instances.
 */
package bus;

import android.content.Context;
import android.os.Process;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObject;
import ctrip.android.bus.BusObjectProvider;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class BusObjectRegistry implements BusObjectProvider {
    /**
     * Filled only by register; it never holds null, since register rejects null objects.
     */
    private static final Map<String, BusObject> busObjectCache = new HashMap<String, BusObject>();
    /**
     * Fixed in the static block: the map key is what lookups match, and the class name is what
     * gets instantiated.
     */
    private static final Map<String, BusObjectInfo> busObjectInfos = new HashMap<String, BusObjectInfo>();

    static {
        busObjectInfos.put("reactnative", new BusObjectInfo("reactnative", "ctrip.business.crn.CRNBusObject"));
        busObjectInfos.put("crnplugin", new BusObjectInfo("crnplugin", "ctrip.business.crn.ExtMapCRNPluginBusObject"));
        busObjectInfos.put("crnlocationmodel", new BusObjectInfo("crnlocationmodel", "ctrip.business.crn.LocationModelRegisterBusObject"));
        busObjectInfos.put("hybirdplugin", new BusObjectInfo("hybirdplugin", "ctrip.hybird.HybirdMapPluginBusObject"));
        // The lookup key here is hybird while the stored name is reactnative; the finders use the
        // key and construct the object with the requested host, not with name.
        busObjectInfos.put("hybird", new BusObjectInfo("reactnative", "ctrip.hybird.HybirdBus"));
        busObjectInfos.put("devtools", new BusObjectInfo("reactnative", "ctrip.android.devtool.bus.WebDevToolsBus"));
        busObjectInfos.put("implus", new BusObjectInfo("implus", "com.ctrip.implus.car.bus.IMPlusBusObject"));
        busObjectInfos.put("qrcode", new BusObjectInfo("qrcode", "ctrip.business.qrcode.QRCodeBusObject"));
    }

    @Override
    public void asyncFindBusObject(final Context context, final String host, final BusManager.AsyncBusObjectCallback callback) {
        // 先查缓存
        if (busObjectCache.containsKey(host)) {
            BusObject object = busObjectCache.get(host);
            // The callback runs synchronously on the caller's thread; nothing here posts to
            // another thread.
            callback.onFindBusObject(object);
        } else {
            BusObjectInfo objectInfo = busObjectInfos.get(host);
            if (objectInfo == null) {
                // A host missing from the table is answered with null right away, without
                // reflection.
                callback.onFindBusObject(null);
                return;
            }
            BusObject result = null;
            try {
                // The class needs a public constructor taking the host string. The callback gets
                // the object only if Bus.register returns true; otherwise, or after any reflection
                // failure, it gets null.
                Class<?> busObjectClass = Class.forName(objectInfo.className);
                Constructor<?> constructor = busObjectClass.getConstructor(String.class);
                BusObject busObject = (BusObject) constructor.newInstance(host);
                if (Bus.register(busObject)) {
                    result = busObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onFindBusObject(result);
        }
    }

    @Override
    public void asyncFindBusObject(Context context, final String host, boolean needHandle, final BusManager.AsyncBusObjectCallback callback) {

    }

    @Override
    public BusObject findBusObject(String host) {
        // Same resolution as the async finder, but the object is returned instead of passed to a
        // callback. Example: for "qrcode" with no cached entry, QRCodeBusObject is loaded, built
        // with "qrcode" and returned only if Bus.register accepts it; a reflection failure is
        // printed and yields null.
        if (busObjectCache.containsKey(host)) {
            BusObject object = busObjectCache.get(host);
            return object;
        } else {
            BusObjectInfo objectInfo = busObjectInfos.get(host);
            if (objectInfo == null)
                return null;
            try {
                Class<?> busObjectClass = Class.forName(objectInfo.className);
                Constructor<?> constructor = busObjectClass.getConstructor(String.class);
                BusObject busObject = (BusObject) constructor.newInstance(host);
                if (Bus.register(busObject)) {
                    return busObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean register(BusObject busObject) {
        // A null object is logged and rejected with false; every non-null object gets true.
        if (busObject == null) {
            LogUtil.d("Bus", "register BusObject error:" + busObject);
            return false;
        }

        // The cache key is lowercased, so the finders only hit the cache when they are passed a
        // lowercase host.
        String host = busObject.getHost().toLowerCase();

        // A repeat host only logs, and troogleBundleCreated runs just for the first registration
        // of a host, but the new object still replaces the cached one below.
        if (busObjectCache.containsKey(host)) {
            LogUtil.d("Bus", host + " :已注册，不可重复注册");
        } else {
            busObject.troogleBundleCreated();
            LogUtil.d("Bus", "troogleBundleCreated on register:" + busObject.getHost() + ", pid:" + Process.myPid());
        }

        busObjectCache.put(host, busObject);
        return true;
    }

    /**
     * Pairs a host name with the fully qualified class the finders instantiate; that class must
     * have a public constructor taking one String.
     */
    public static class BusObjectInfo {
        public String name;
        public String className;

        public BusObjectInfo(String name, String className) {
            this.name = name;
            this.className = className;
        }
    }

}
