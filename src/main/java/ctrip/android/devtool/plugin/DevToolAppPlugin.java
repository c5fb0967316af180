/*
 * Answers a desktop request for app details by gathering app, user, device and other information
 * into one nested map and sending it through the send executor. onConnect registers a single
 * receiver for the request event, and each delivery calls handleDesktopSendAppInfo. That method
 * runs the four collectors in turn and sends their combined map under the "APPLICATION" category
 * with the "appSendAppInfo" event name. The collectors read from the foundation context holder and
 * static helpers and share no state, so every request rebuilds the data from scratch. Most string
 * values fall back to an empty string when their source returns null.
 */
package ctrip.android.devtool.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DevToolAppPlugin implements IDevToolPlugin {

	/**
	 * Event name the desktop sends to ask for app info; it is bound to the receiver in onConnect.
	 */
	private static final String RECEIVE_APP_EVENT = "desktopSendAppInfo";

	
	/**
	 * One receiver instance serves every request; it ignores both the event body and the success
	 * flag, so any delivery, failed or not, triggers a full collection and send.
	 */
	IDevToolReceiver fIDevToolReceiver = new IDevToolReceiver() {
		@Override
		public void onReceive(JSONObject event, boolean success) {
			handleDesktopSendAppInfo();
		}
	};

	@Override
	public String getCategory() {
		return "APPLICATION";
	}

	@Override
	public void onConnect(IDevToolWebSocketClient socket) throws Exception {
		// Requests are answered only after this registration; onMockData is empty, so mock
		// payloads never cause a send.
		socket.receive(RECEIVE_APP_EVENT, fIDevToolReceiver);
	}

	@Override
	public void onMockData(Object mockData) {

	}

	@Override
	public void onDisconnect() throws Exception {

	}

	private void handleDesktopSendAppInfo() {
		DevToolLogger.printLog("[ApplicationHandler] 收到PC请求应用信息");

		Map<String, Object> applicationInfo = collectApplicationInfo();
		// The sent map always has the four top-level keys appInfo, userInfo, deviceInfo and
		// otherInfo, each holding its own nested map.
		DevToolSendExecutor.getInstance().execute(applicationInfo, getCategory(), "appSendAppInfo");
	}

	/**
	 * 收集应用信息
	 */
	@NonNull
	private Map<String, Object> collectApplicationInfo() {
		Map<String, Object> applicationInfo = new HashMap<>();
		applicationInfo.put("appInfo", collectAppInfo());
		applicationInfo.put("userInfo", collectUserInfo());
		applicationInfo.put("deviceInfo", collectDeviceInfo());
		applicationInfo.put("otherInfo", collectOtherInfo());
		DevToolLogger.printLog("[ApplicationHandler] 应用信息收集完成");
		return applicationInfo;
	}

	/**
	 * 收集应用配置信息
	 */
	@NonNull
	private Map<String, Object> collectAppInfo() {
		Context context = FoundationContextHolder.getContext();
		Map<String, Object> appInfo = new HashMap<>();
		// One try covers every field, so if a step throws (for example getPackageInfo), entries
		// stored before it stay, later ones are missing, and the map is still returned, possibly
		// empty.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;

			// appId
			String appId = AppInfoConfig.getAppId();
			appInfo.put("appId", appId != null ? appId : "");

			// 客户端id
			String clientId = AppInfoConfig.getClientId();
			appInfo.put("cid", clientId != null ? clientId : "");

			// 唯一id
			appInfo.put("vid", UBTLogPrivateUtil.getUBTVid());

			// app名称
			CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
			appInfo.put("appName", appName != null ? appName.toString() : "");

			// buildid
			appInfo.put("appBuildId", ctrip.android.basebusiness.env.Package.getPackageBuildID());

			// 渠道信息
			String sourceId = AppInfoConfig.getSourceId();
			appInfo.put("sourceId", sourceId != null ? sourceId : "");

			// 版本号
			String versionName = packageInfo.versionName;
			appInfo.put("appVersion", versionName != null ? versionName : "");

			// 版本号（内部显示版本号）
			String innerVersionCode = AppInfoConfig.getAppInnerVersionCode();
			appInfo.put("appVersionName", innerVersionCode != null ? innerVersionCode : "");

			// width
			// height
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// If the window service is null the metrics keep their zero defaults, so width, height
			// and scale go out as "0", "0" and "0.0".
			DisplayMetrics outMetrics = new DisplayMetrics();
			if (wm != null) {
				wm.getDefaultDisplay().getMetrics(outMetrics);
			}
			// Width, height and scale are sent as strings, not numbers.
			appInfo.put("width", String.valueOf(outMetrics.widthPixels));
			appInfo.put("height", String.valueOf(outMetrics.heightPixels));

			// scale
			appInfo.put("scale", String.valueOf(outMetrics.density));
			// 平台（固定值）
			appInfo.put("platform", "ANDROID");
			// 语系
			Locale locale = Locale.getDefault();
			appInfo.put("locale", locale.toString());
			// 货币
			try {
				// Currency.getInstance throws for a locale with no country part, such as a
				// language-only locale; the inner catch stores an empty currency instead of
				// letting the outer catch end collection.
				Currency currency = Currency.getInstance(locale);
				appInfo.put("currency", currency.getCurrencyCode());
			} catch (Exception e) {
				appInfo.put("currency", "");
			}
		} catch (Exception e) {
			DevToolLogger.printLog("收集应用信息失败", e);
		}
		return appInfo;
	}

	/**
	 * 收集用户信息
	 */
	@NonNull
	private Map<String, Object> collectUserInfo() {
		Map<String, Object> userInfo = new HashMap<>();

		// userId
		String userId = AppInfoConfig.getUserId();
		// Each user field falls back to an empty string when the config returns null.
		userInfo.put("uid", userId != null ? userId : "");

		// 用户注册后返回，用于身份验证
		String userAuth = AppInfoConfig.getUserAuth();
		userInfo.put("auth", userAuth != null ? userAuth : "");

		// device id
		String serial = DeviceUtil.getSerial();
		// Both duid here and deviceId in the device section come from DeviceUtil.getSerial, so
		// they carry the same value.
		userInfo.put("duid", serial != null ? serial : "");

		return userInfo;
	}

	/**
	 * 收集设备信息
	 */
	@NonNull
	private Map<String, Object> collectDeviceInfo() {
		Map<String, Object> deviceInfo = new HashMap<>();

		// Read once and used twice: romVersion gets an "Android_" prefix (a release of "13" gives
		// "Android_13"), systemVersion gets the bare value.
		String releaseVersion = android.os.Build.VERSION.RELEASE;

		// 系统版本号
		deviceInfo.put("romVersion", "Android_" + releaseVersion);
		// 平台（固定值）
		deviceInfo.put("platform", "ANDROID");

		// serial
		String serial = DeviceUtil.getSerial();
		deviceInfo.put("deviceId", serial != null ? serial : "");

		// 制造商
		String manufacture = Build.MANUFACTURER;
		// Unlike its neighbours, the manufacturer has no null fallback.
		deviceInfo.put("manufacturers", manufacture);

		// 设备型号
		String model = DeviceUtil.getDeviceModel();
		// Falls back to Build.MODEL when the helper returns null.
		deviceInfo.put("deviceName", model != null ? model : Build.MODEL);

		// 系统版本
		deviceInfo.put("systemVersion", releaseVersion);

		// 总内存
		deviceInfo.put("totalMemorySize", getTotalMemorySize());

		// 剩余可用内存
		deviceInfo.put("freeMemorySize", getFreeMemorySize());

		return deviceInfo;
	}

	/**
	 * 收集其他信息
	 */
	@NonNull
	private Map<String, Object> collectOtherInfo() {
		Map<String, Object> otherInfo = new HashMap<>();

		CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();

		// Both names default to "UnKnow" when there is no cached city or a name is null.
		String country = "UnKnow";
		String city = "UnKnow";

		if (ctCtripCity != null) {
            country = ctCtripCity.getCountryName() != null ?  ctCtripCity.getCountryName() : "UnKnow";
            // The "city" key is filled from the province name.
            city = ctCtripCity.getProvinceName() != null ?  ctCtripCity.getProvinceName() : "UnKnow";
		}

		boolean enabled = PermissionUtils.areNotificationsEnabled(FoundationContextHolder.context);
		// The notification state is sent as the integer 1 or 0 rather than a boolean.
		int pushSwitch = enabled ? 1 : 0;

		// 国家
		otherInfo.put("country", country);
		// 城市
		otherInfo.put("city", city);
		//推送开关状态
		otherInfo.put("pushSwitch", pushSwitch);
		return otherInfo;
	}

	/**
	 * 获取总存储空间
	 */
	private float getTotalMemorySize() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			// Block size times block count is a long product, then divided down to gigabytes as a
			// float; e.g. 4096-byte blocks × 16,777,216 blocks = 68,719,476,736 bytes, which gives
			// 64.0.
			return blockSize * totalBlocks / 1024f / 1024 / 1024;
		} catch (Exception e) {
			DevToolLogger.printLog("获取总存储空间失败", e);
		}
		// A failed read yields 0, which the receiver cannot tell apart from an empty volume.
		return 0;
	}

	/**
	 * 获取可用存储空间
	 */
	private float getFreeMemorySize() {
		try {
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			// Uses the blocks available to applications, with the same gigabyte conversion as the
			// total.
			return blockSize * availableBlocks / 1024f / 1024 / 1024;
		} catch (Exception e) {
			DevToolLogger.printLog("获取可用存储空间失败", e);
		}
		return 0;
	}

}
