/*
 * Static accessors over two SharedPreferences files opened in private mode: a device-wide file and
 * a per-user file named by the current driver id from the login engine. Most per-user keys also
 * carry that id as a prefix, so a value written for one driver is not read for another. Getters
 * return fixed defaults when a key is absent, and setters write with apply(), which updates memory
 * at once and saves to disk in the background. Every method except getDefaultLocationInterval
 * first calls PatchProxy.proxy and returns its result when supported.
 */
package app.login;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;

public class SessionPrefs
{

    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Returned only by getDefaultLocationInterval; getLocationInterval uses its own literal 5000,
	 * so changing this field alone does not change that fallback.
	 */
	private static int locationIntervalDefault = 5000;

	public static void clearHeartBeat()
	{
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6599, new Class[0]).isSupported)
			return;
		// Removes only the id-prefixed heartbeat key from the current driver's file; nothing else
		// is touched.
		getUserPrefs().edit().remove(getUserId() + "_heartBeatTime").apply();
	}

	public static SharedPreferences getDevicePrefs()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6576, new Class[0]);
		if (result.isSupported)
			return (SharedPreferences)result.result;
		// Holds values that must outlive a driver change, such as the logout mark.
		return DriverApplication.getContext().getSharedPreferences("DeviceSharePreferences", 0);
	}

	private static int getUserId()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6578, new Class[0]);
		if (result.isSupported)
			return ((Integer)result.result).intValue();
		// Read on every call, so the file and keys used follow whichever driver is logged in at
		// that moment.
		return DriverApplication.getLoginEngine().getDriverId();
	}

	public static String getInService()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6636, new Class[0]);
		if (result.isSupported)
			return (String)result.result;
		// An empty string means nothing was stored for this driver.
		return getUserPrefs().getString(getInServiceKey(), "");
	}

	private static String getInServiceKey()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6582, new Class[0]);
		if (result.isSupported)
			return (String)result.result;
		// For driver 42 this yields 42_inService.
		return getUserId() + "_inService";
	}

	public static int getLocationInterval()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6580, new Class[0]);
		if (result.isSupported)
			return ((Integer)result.result).intValue();
		try
		{
			// Example: a stored 800 becomes 5000, a stored 3000 is returned as is, and a missing
			// key gives 5000.
			int interval = getUserPrefs().getInt(getUserId() + "_locationinternal_normal", 5000);
			if (interval < 1000)
				interval = 5000;
			return interval;
		}
		catch (Exception e) {
			return 5000;
		}
	}

	public static int getOnlineVersion()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6639, new Class[0]);
		if (result.isSupported)
			return ((Integer)result.result).intValue();
		// This key carries no driver id, but it lives in the per-user file, so each driver still
		// has a separate value.
		return getUserPrefs().getInt("_on_line_new_version", 0);
	}

	public static long getDefaultLocationInterval()
	{
		return locationIntervalDefault;
	}

	public static int getRecorder(String name)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { name }, null, changeQuickRedirect, true, 6584, new Class[] { String.class });
		if (result.isSupported)
			return ((Integer)result.result).intValue();
		// Unprefixed key in the per-user file; the name is appended directly, so an empty name
		// reads the bare _recoder key.
		return getUserPrefs().getInt("_recoder" + name, 0);
	}

	public static SharedPreferences getUserPrefs()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6577, new Class[0]);
		if (result.isSupported)
			return (SharedPreferences)result.result;
		// The file name is the driver id as text; concatenating with an empty string turns the int
		// into a String.
		return DriverApplication.getContext().getSharedPreferences("" + getUserId(), 0);
	}

	public static String getSplashScreenCount()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6572, new Class[0]);
		if (result.isSupported)
			return (String)result.result;
		// The count is kept as a String and defaults to the text 0, the same value
		// resetSplashScreenCount writes.
		return getUserPrefs().getString(getUserId() + "SplashScreenCount", "0");
	}

	public static String getSplashScreenUrl()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6569, new Class[0]);
		if (result.isSupported)
			return (String)result.result;
		return getUserPrefs().getString(getUserId() + "SplashScreenUrl", "");
	}

	public static boolean isNeedLogout()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6575, new Class[0]);
		if (result.isSupported)
			return ((Boolean)result.result).booleanValue();
		// Read from the device file, so the mark applies whichever driver is logged in.
		return getDevicePrefs().getBoolean("_need_logout_ctrip_832006", false);
	}

	public static boolean isOverlayBall()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6619, new Class[0]);
		if (result.isSupported)
			return ((Boolean)result.result).booleanValue();
		return getUserPrefs().getBoolean(getUserId() + "_overlay_ball", false);
	}

	public static void resetSplashScreenCount()
	{
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6573, new Class[0]).isSupported)
			return;
		getUserPrefs().edit().putString(getUserId() + "SplashScreenCount", "0").apply();
	}

	public static void markNeedLogout()
	{
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6574, new Class[0]).isSupported)
			return;
		// Sets the mark to true; no method here sets it back.
		getDevicePrefs().edit().putBoolean("_need_logout_ctrip_832006", true).apply();
		
	}

	public static void setOnlineVersion(int version)
	{
		if (PatchProxy.proxy(new Object[] { Integer.valueOf(version) }, null, changeQuickRedirect, true, 6638, new Class[] { Integer.TYPE }).isSupported)
			return;
		getUserPrefs().edit().putInt("_on_line_new_version", version).apply();
		
	}

	public static void setOverlayBall(boolean enable)
	{
		// The boolean travels in the argument array as a Byte of 1 or 0, while the declared
		// parameter type stays boolean.
		if (PatchProxy.proxy(new Object[] { new Byte(enable ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 6618, new Class[] { Boolean.TYPE }).isSupported)
			return;
		getUserPrefs().edit().putBoolean(getUserId() + "_overlay_ball", enable).apply();
	}

	public static void setRecorder(String name, int recoder)
	{
		if (PatchProxy.proxy(new Object[] { name, Integer.valueOf(recoder) }, null, changeQuickRedirect, true, 6585, new Class[] { String.class, Integer.TYPE }).isSupported)
			return;
		// Same unprefixed key as getRecorder, so each name maps to one value per driver file.
		getUserPrefs().edit().putInt("_recoder" + name, recoder).apply();
		
	}

	public static void setSplashScreenCount(String count)
	{
		if (PatchProxy.proxy(new Object[] { count }, null, changeQuickRedirect, true, 6571, new Class[] { String.class }).isSupported)
			return;
		getUserPrefs().edit().putString(getUserId() + "SplashScreenCount", count).apply();
		
	}

	public static void setSplashScreenUrl(String url)
	{
		if (PatchProxy.proxy(new Object[] { url }, null, changeQuickRedirect, true, 6568, new Class[] { String.class }).isSupported)
			return;
		// Written under the same id-prefixed key that getSplashScreenUrl reads.
		getUserPrefs().edit().putString(getUserId() + "SplashScreenUrl", url).apply();
	}
}
