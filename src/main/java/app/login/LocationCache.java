/*
 * Holds one cached QunarLocation in a lazily created singleton and passes new fixes onward. Every
 * setter ignores null and replaces the stored object under the instance monitor, which getLocation
 * also locks, so readers get either the old object or the new one. setLocation forwards the fix to
 * OrderLocationRecorder, setLocationForSource hands it to LocationUploader with its source, and
 * setLocationSilently only stores it. Several methods first call PatchProxy.proxy and return its
 * result instead of running their own body when it reports isSupported.
 */
package app.login;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.data.QunarLocation;

import com.preference.driver.service.LocationLogService;

import location.LocationUploader;
import location.OrderLocationRecorder;

public class LocationCache
{

    /**
     * Shared by all instances and passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AMapLocation aMapLocation;
    /**
     * Kept from the first getInstance call and used only to obtain the LocationUploader in
     * setLocationForSource.
     */
    private Context context;
    /**
     * Null until a setter stores a fix or getLocation creates an empty one; clearLocation sets it
     * back to null.
     */
    private QunarLocation location;
    private volatile static LocationCache instance;

    /** 构造方法注入 */
    private LocationCache(Context context)
    {
        this.context = context;
    }

    /** 在静态方法中创建单例 */
    public static LocationCache getInstance(Context context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 6640, new Class[] { Context.class });
        if (result.isSupported) {
            return (LocationCache)result.result;
        }
        /** 第一次判空：为了提高性能，减少同步开销 */
        if (null == instance) {
            synchronized (LocationCache.class) {
                /** 第二次判空：表示当单例未创造时（null），才能往下走 */
                if (null == instance) {
                    // Only the context of the first call that creates the instance is kept; later
                    // calls get the existing instance whatever context they pass.
                    instance = new LocationCache(context);
                }
            }
        }
        return instance;
    }


    public QunarLocation getLocation()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6641, new Class[0]);
        if (result.isSupported)
            return (QunarLocation)result.result;
        // Locks the same monitor as the synchronized setters and clearLocation, so lazy creation
        // cannot race a store.
        synchronized (this) {
            // After clearLocation, the next call creates a fresh empty QunarLocation rather than
            // returning null.
            if (location == null)
                location = new QunarLocation();
            return location;
        }
    }

    public double getLatitude2()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6643, new Class[0]);
        if (result.isSupported)
            return ((Double)result.result).doubleValue();
        // Reads through getLocation, so this never dereferences null; before any fix it returns
        // the coordinate of an empty QunarLocation.
        return getLocation().getLatitude();
    }

    public double getLongitude2()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6642, new Class[0]);
        if (result.isSupported)
            return ((Double)result.result).doubleValue();
        return getLocation().getLongitude();
    }

    /** 当前位置 (同 getLocation) */
    public QunarLocation getCurrentLocation() {
        return getLocation();
    }

    /** 最近一次设置的位置; 尚无位置 (或已 clearLocation) 时 null, 不像 getLocation 那样新建 */
    public QunarLocation getLastLocation() {
        return location;
    }

    public void setCurrentLocation(QunarLocation location) {
        setLocation(location);
    }

    public double getLatitude() {
        return getLatitude2();
    }

    public double getLongitude() {
        return getLongitude2();
    }

    /**
     * 上班: 位置上报服务按当前状态 (服务中或空闲) 的频率跑起来, 上报打开.
     */
    public void transferAliveStart() {
        LocationLogService.refreshLocationServer("transferAliveStart");
    }

    /**
     * 下班: 位置不再上报 (定位照常更新本缓存), 下一次 transferAliveStart 时恢复. 服务中的订单照常上报.
     */
    public void transferAliveStop() {
        // While navigation is running the flag is left unchanged, so uploads go on.
        if (!LocationLogService.isNaviRunning()) {
            LocationLogService.uploadDisabled = true;
        }
    }

    /**
     * Synchronized, like the setters.
     */
    public synchronized void clearLocation()
    {
        // Unlike the setters, this leaves the field null, so getLastLocation returns null until
        // the next store.
        location = null;
    }

    public synchronized void setLocation(QunarLocation location)
    {
        if (PatchProxy.proxy(new Object[] { location }, this, changeQuickRedirect, false, 6645, new Class[] { QunarLocation.class }).isSupported)
            return;
        // A null fix is dropped and the previous location stays.
        if (location == null)
        {
            return;
        } else
        {
            this.location = location;
            // Called while holding the lock, so OrderLocationRecorder receives fixes in the same
            // order they are stored here.
            OrderLocationRecorder.getInstance().onLocation(location);
            return;
        }
    }

    public synchronized void setLocationForSource(int source, QunarLocation location)
    {
        if (PatchProxy.proxy(new Object[] { Integer.valueOf(source), location }, this, changeQuickRedirect, false, 6644, new Class[] { Integer.TYPE, QunarLocation.class }).isSupported)
            return;
        if (location == null)
        {
            return;
        } else
        {
            this.location = location;
            // OrderLocationRecorder is not notified on this path; the source is passed through
            // unchanged and the second argument is null.
            LocationUploader.getInstance(context).reportLocation(location, null, source);
            return;
        }
    }

    /**
     * Bypasses the patch check and notifies no one.
     */
    public synchronized void setLocationSilently(QunarLocation location)
    {
        if (location == null)
        {
            return;
        } else
        {
            this.location = location;
            return;
        }
    }
}
