/*
 * Routes deep links with the SCHEME or HYSCHEME scheme to handler classes. dispatchRequest uses
 * the URI authority as a key into the static sds table, builds the matching ISchemaDealer by
 * reflection through its one-argument DISchemaActFrag constructor, and passes it the last path
 * segment and the parsed parameters. Each dealer matches that segment, reads its parameters and
 * calls one q method on the screen, which does the actual navigation. Unknown authorities and any
 * exception thrown while dispatching are logged and dropped.
 */
package com.preference.driver.tools.schema;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.browser.HyActivityManager;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.LatLngData;
import com.preference.driver.service.CoordinateConverter;
import com.preference.driver.tools.ActivityStack;
import com.vallalia.utils.IntentUtils;
import com.vallalia.utils.QLog;

import web.UrlChecker;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * qunardriver://[例如home]
 */
public class DSchemaDispatcher {
	public static final String TAG = DSchemaDispatcher.class.getSimpleName();
	/**
	 * Maps authority to dealer class. Each class put here needs a public constructor taking
	 * DISchemaActFrag, otherwise getConstructor fails and the link is only logged. Lookup is
	 * case-sensitive, so newWeb and web are different keys.
	 */
	public static HashMap<String, Class<? extends ISchemaDealer>> sds = new HashMap<String, Class<? extends ISchemaDealer>>();

	static {
		sds.put("home", SchemaDealerTab.class);
		sds.put("driverhome", SchemaDealerDriverHome.class);
		sds.put("web", SchemaDealerWeb.class);
		sds.put("newWeb", SchemaNewWebActivity.class);
		sds.put("finish", SchemaFinishThisWeb.class);
		sds.put("page", SchemaDealerPage.class);
		sds.put("hy", SchemaDealerHybrid.class);
		sds.put("navigation", SchemaDealerNavigation.class);
		sds.put("driver", SchemaDealerDriver.class);
	}

	/**
	 * schema
	 */
	public static class SchemaDealerDriver implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerDriver(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// Only path finish with view=hyWebView closes the top activity known to
			// HyActivityManager; every other path does nothing.
			if ("finish".equalsIgnoreCase(path)) {
				if(params.get("view").equals("hyWebView")){
					HyActivityManager.getInstance().getTopActivity().finish();
				}
			}
		}

	}

	public static class SchemaDealerNavigation implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerNavigation(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			if ("navi".equalsIgnoreCase(path)) {
				// All three keys must be present or the link is ignored; navigationType falls back
				// to 2 when missing or empty.
				boolean isOk = params.containsKey("latitude") && params.containsKey("longitude") && params.containsKey("address");
				if (isOk) {
					String lat = params.get("latitude");
					String lon = params.get("longitude");
					String address = params.get("address");
					String type = params.get("navigationType");
					type = TextUtils.isEmpty(type) ? "2" : type;
					// A non-numeric latitude, longitude or type is caught here, so the link is
					// dropped after the stack trace is printed.
					try {
						LatLngData data = new LatLngData(Double.parseDouble(lat), Double.parseDouble(lon), address, Integer.valueOf(Integer.parseInt(type)));
						// The screen receives the object returned by
						// CoordinateConverter.gcj02ToWgs84Data, not the one parsed from the link.
						data= CoordinateConverter.gcj02ToWgs84Data(data);
						context.qNavigation(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * hybrid 页面跳转
	 */
	public static class SchemaDealerHybrid implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerHybrid(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// The path segment is ignored; any link under this authority that has a url parameter
			// passes its raw value to qHybrid.
			if (params.containsKey("url")) {
				String targetHyID = params.get("url");
				context.qHybrid(targetHyID);
			}
		}
	}

	/**
	 * 特定界面
	 */
	public static class SchemaDealerPage implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerPage(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// Most names compare ignoring case, but driverCalendar, autoTakeSettings, autoCheck,
			// caste, appeal and flowCard use equals, so page/EXAM opens the exam while
			// page/autocheck does nothing. Unknown names call nothing.
			if ("ordersettings".equalsIgnoreCase(path)) {
				context.qOrderSettings();
			} else if ("orderhall".equalsIgnoreCase(path)) {
				context.qOrderHall();
			} else if ("exam".equalsIgnoreCase(path)) {
				context.qExam();
			} else if ("driverAuthentication".equalsIgnoreCase(path)) {
				context.qDriverAuthentication();
			} else if ("phoneBox".equalsIgnoreCase(path)) {
				String fromActivity = params.containsKey("activityFrom") ? params.get("activityFrom") : "-1";
				context.qPhoneBox(fromActivity);
			} else if ("settings".equalsIgnoreCase(path)) {
				context.qSettings();
			} else if ("carCondition".equalsIgnoreCase(path)) {
				String fromActivity = params.containsKey("activityFrom") ? params.get("activityFrom") : "-1";
				context.qCarCondition(fromActivity);
			} else if ("blueStandard".equalsIgnoreCase(path)) {
				String fromActivity = params.containsKey("activityFrom") ? params.get("activityFrom") : "-1";
				context.qBlueStandard(fromActivity);
			} else if ("hotPoint".equalsIgnoreCase(path)) {
				context.qHotPoint();
			} else if ("driverCalendar".equals(path)) {
				context.qDriverCalendar();
			} else if ("autoTakeSettings".equals(path)) {
				context.qAutoTakenSettings();
			} else if ("autoCheck".equals(path)) {
				context.qAutoCheck();
			} else if("caste".equals(path)){
				context.qDriverCaste(); //司机定岗
			} else if("appeal".equals(path)){
				context.qAppeal(); //我要申诉
			} else if("flowCard".equals(path)){
				context.qFlowCard(); //流量卡
			} else if("incentive".equalsIgnoreCase(path)){
				// A link without id passes null to qIncentiveDetail.
				String incentiveId = params.containsKey("id") ? params.get("id") : null;
				context.qIncentiveDetail(incentiveId);
			} else if ("incentiveList".equalsIgnoreCase(path)) {
				context.qIncentiveList();
			}else if("faceVerify".equalsIgnoreCase(path)){
				context.qFaceVerify();
			}
		}
	}

	/**
	 * 司机主页
	 */
	public static class SchemaDealerDriverHome implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerDriverHome(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// Path main, and any path other than url, passes null to qStartDriverHome.
			String queryUrl = null;
			if ("main".equalsIgnoreCase(path)) {
				queryUrl = null;
			} else if ("url".equalsIgnoreCase(path)) {
				// A missing url key leaves queryUrl null. Otherwise the value is a format string
				// whose first three %s receive the phone sign, driver id and city code, e.g.
				// p=%s&d=%s&c=%s becomes p=<sign>&d=<id>&c=<code>. Any other % in it makes
				// String.format throw, which dispatchRequest logs.
				queryUrl = params.get("url");
				if (params.containsKey("url")) {
					// A non-empty url that UrlChecker excludes returns here, before anything is
					// opened.
					if (!TextUtils.isEmpty(queryUrl) && UrlChecker.isExcluded(queryUrl)) return;
					queryUrl = String.format(queryUrl, DriverApplication.getLoginEngine().getPhoneSign(), DriverApplication.getLoginEngine().getDriverId(),
							DriverApplication.getLoginEngine().getDriverCityCode());
				}
			}
			context.qStartDriverHome(queryUrl);
		}

	}

	/**
	 * @param activity
	 */
	public DSchemaDispatcher(DISchemaActFrag activity) {
		this.context = activity;
	}

	/**
	 * Screen that every dealer created by dispatchRequest receives; it is set once in the
	 * constructor.
	 */
	DISchemaActFrag context;

	/**
	 * 分发schema请求
	 * 
	 * @param uri
	 */
	public void dispatchRequest(Uri uri) {
		if (uri == null) return;
		QLog.d(uri.toString());
		String scheme = uri.getScheme();
		// Exact comparison, so a scheme in different case is rejected, which is stricter than the
		// prefix test in isLegalSchema.
		if (!(SCHEME.equals(scheme) || HYSCHEME.equals(scheme))) {
			return;
		}

		String pathName = uri.getEncodedAuthority();
		Map<String, String> params = IntentUtils.splitParams1(uri);
		// 路径的最后一段
		String subPathName = uri.getLastPathSegment();

		try {
			// An unknown authority gives null here, and the resulting NullPointerException lands
			// in the catch below, as does anything thrown inside deal, so a bad link is only
			// logged and never reaches the caller.
			Class<? extends ISchemaDealer> dealer = sds.get(pathName);
			Constructor<? extends ISchemaDealer> ctor = dealer.getConstructor(DISchemaActFrag.class);
			// A new dealer is built for every link, so dealers keep no state between requests.
			ISchemaDealer dealerInstance = ctor.newInstance(context);
			dealerInstance.deal(subPathName, params);
		} catch (Throwable e) {
			QLog.e(e);
		}
	}

	/** scheme */
	public static final String SCHEME = "qunardriver";

	public static final String HYSCHEME = "qunarhyaphonemobcardriver";

	/**
	 * Prefix check only, so a string starting with SCHEME followed by extra letters also passes,
	 * although dispatchRequest would reject that scheme.
	 */
	public static boolean isLegalSchema(String schema) {
		return !TextUtils.isEmpty(schema) && (schema.startsWith(SCHEME) || schema.startsWith(HYSCHEME));
	}

	/**
	 * 不同tab
	 */
	public static class SchemaDealerTab implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerTab(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// Defaults used for homepage and for unknown paths: the home tab with focusItem -1.
			int resId = R.string.tab_order_home;
			int defItem = -1;
			Bundle bundle = new Bundle();
			if ("homepage".equalsIgnoreCase(path)) {
				resId = R.string.tab_order_home;
			} else if ("task".equalsIgnoreCase(path)) {
				// For task, module picks the sub-item: tasking or a missing module gives 0, done
				// 1, terminate 3, notify 4, and anything else 0; e.g. home/task?module=done opens
				// the task tab with focusItem 1.
				String module = "tasking";
				if (params.containsKey("module")) {
					module = params.get("module");
				}
				if ("tasking".equals(module)) {
					defItem = 0;
				} else if ("done".equals(module)) {
					defItem = 1;
				} else if ("terminate".equals(module)) {
					defItem = 3;
				} else if ("notify".equals(module)) {
					defItem = 4;
				} else {
					defItem = 0;
				}
				resId = R.string.tab_task_item_text;
			} else if ("order".equalsIgnoreCase(path)) { // 订单+运营
				if (params.containsKey("module")) {
					String module = params.get("module");
				}
				resId = R.string.tab_order_mall;
			} else if ("mine".equalsIgnoreCase(path)) { // 我的
				resId = R.string.tab_order_person_center;

				// Only mine forwards module in the bundle; focusItem is always put and stays -1
				// unless the path is task.
				if (params.containsKey("module")) {
					bundle.putString("module", params.get("module"));
				}
			}
			bundle.putInt("focusItem", defItem);
			context.qStartTab(resId, bundle);
		}

	}

	/**
	 * url
	 */
	public static class SchemaDealerWeb implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaDealerWeb(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// title comes from the query parameter, browserType becomes Callback, and a non-zero
			// method sets isGet.
			if ("url".equalsIgnoreCase(path)) {
				String fullPathName = params.get("url");
				String title = params.get("query");

				if (params.containsKey("url")) fullPathName = params.get("url");
				if (params.containsKey("query")) title = params.get("query");
				int Callback = 0;
				// A non-numeric browserType or method throws NumberFormatException, which
				// dispatchRequest logs, so the page is not opened.
				if (params.containsKey("browserType")) {
					String browserType = params.get("browserType");
					Callback = Integer.parseInt(browserType);
				}

				boolean isGet = false;
				if (params.containsKey("method")) {
					String typeMethod = params.get("method");
					int method = Integer.parseInt(typeMethod);
					isGet = method != 0 ? true : false;
				}

				Uri uri = null;
				// Uri.parse throws on a null url, and the empty catch leaves uri null, so a link
				// without url opens nothing; UrlChecker.isExcluded then has the final say.
				try {
					uri = Uri.parse(fullPathName);
				} catch (Exception e) {
				}
				if (uri != null && !UrlChecker.isExcluded(fullPathName)) context.qOpenWebView(fullPathName, title, Callback, isGet);
			}
		}

	}

	/*
	 * finishNewWebActivity
	 */
	public static class SchemaFinishThisWeb implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaFinishThisWeb(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			// Any path other than finish is ignored; finish closes the web activity through
			// ActivityStack.
			if ("finish".equalsIgnoreCase(path)) {
				QLog.d(path + "  webactivity  schema--------------------------");
				ActivityStack.getInstance().finishWebActivity();
			}
		}

	}

	/**
	 * url
	 */
	public static class SchemaNewWebActivity implements ISchemaDealer {
		private final DISchemaActFrag context;

		public SchemaNewWebActivity(DISchemaActFrag context) {
			super();
			this.context = context;
		}

		@Override
		public void deal(String path, Map<String, String> params) {
			if ("url".equalsIgnoreCase(path)) {
				// Known keys are removed so that only the remaining parameters get appended to the
				// url below.
				String fullPathName = params.remove("url");
				String title = params.remove("query");
				int type = 0;
				String browserType = params.remove("browserType");
				// A missing or empty browserType or method keeps 0 and false, whereas
				// SchemaDealerWeb only checks whether the key is present.
				if (!TextUtils.isEmpty(browserType)) type = Integer.parseInt(browserType);
				boolean isGet = false;
				String method = params.remove("method");
				if (!TextUtils.isEmpty(method)) isGet = Integer.parseInt(method) != 0;

				if (!TextUtils.isEmpty(fullPathName)) {
					// Leftover parameters are appended as they are, in the map's iteration order,
					// with ? first when the url has none and & after that; e.g. url=a.html with
					// x=1 and y=2 can open a.html?x=1&y=2.
					boolean include = fullPathName.contains("?") ? true : false;
					if (params.size() > 0) {
						for (String key : params.keySet()) {
							if (include) fullPathName += "&" + key + "=" + params.get(key);
							else {
								fullPathName += "?" + key + "=" + params.get(key);
								include = true;
							}

						}

					}
				}
				Uri uri = null;
				try {
					uri = Uri.parse(fullPathName);
				} catch (Exception e) {
				}
				if (uri != null && !UrlChecker.isExcluded(fullPathName)) context.qOpenWebView(fullPathName, title, type, isGet);

			}
		}

	}

	/**
	 * 请使用<code>context.q</code>开头的方法<br>
	 */
	public interface ISchemaDealer {
		/**
		 * path is the link's last path segment and may be null; params holds the link's parsed
		 * parameters.
		 */
		public void deal(String path, Map<String, String> params);
	}
}
