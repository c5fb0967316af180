/*
 * Shows a list of SimpleMapItemInfo points as markers on a map page rendered in a CtripWebView.
 * startFrom puts the items in the intent, and onCreate filters them down to those with valid
 * coordinates. If nothing is left, the activity finishes with result 2. The first onResume
 * registers the "console" and "mapDAO" bridges and loads the map HTML from GoogleJSMapHelper. The
 * page then pulls item data through MapDataDAO, and its onMapLoaded callback adds the markers,
 * fits the viewport and opens the first popup. Most methods first let PatchProxy handle the call
 * and return early when it reports isSupported.
 */
package ctrip.business.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.view.h5.view.CtripWebView;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import app.ui.res.CropViewIds;
import app.ui.res.CropLayoutIds;
import app.ui.res.StringIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleOverseaMapActivity extends CtripBaseActivity implements
		View.OnClickListener {

	/**
	 * 方法名称：startFrom(在地图中查看)
	 * 方法参数：activity(Activity),items(SimpleMapItemInfo[])
	 * 返回数据：
	 * 描述：在地图中查看
	 */
	public static void startFrom(Activity activity, SimpleMapItemInfo[] items) {
		// When a patch is installed for this method, PatchProxy runs it and isSupported is true,
		// so the original body is skipped.
		if (PatchProxy.proxy(new Object[] { activity, items }, null,
				changeQuickRedirect, true, 11964,
				new Class[] { Activity.class, SimpleMapItemInfo[].class }).isSupported) {
			return;
		}
		Intent intent = new Intent(activity, SimpleOverseaMapActivity.class);
		// The array is stored as a Parcelable array, so initDataFromIntent has to read it back
		// with getParcelableArrayExtra and check each element's type.
		intent.putExtra("PARAM_ITEMS_LIST", items);
		activity.startActivity(intent);
	}

	private void initDataFromIntent() {
		if (PatchProxy.proxy(new Object[0], this,
				SimpleOverseaMapActivity.changeQuickRedirect, false, 11967,
				new Class[0]).isSupported) {
			return;
		}
		Intent intent = getIntent();
		// A missing extra means there is nothing to show, so the activity returns result 2
		// (RESULT_NO_DATA) and closes.
		if (intent == null || !intent.hasExtra("PARAM_ITEMS_LIST")) {
			setResult(2);
			finish();
			return;
		}
		Parcelable mItems[] = intent
				.getParcelableArrayExtra("PARAM_ITEMS_LIST");
		if (mItems.length <= 0) {
			setResult(2);
			finish();
			return;
		}
		mapItems = new ArrayList<>(mItems.length);
		Parcelable as[] = mItems;
		int i = 0;
		// Entries that are not SimpleMapItemInfo, or that fail CTLocationUtil.isValidLocation, are
		// dropped. MapDataDAO indexes therefore refer to the filtered list: if the middle one of
		// three inputs is invalid, index 1 is the third input.
		for (int j = as.length; i < j; i++) {
			Parcelable parcelable = as[i];
			if (parcelable instanceof SimpleMapItemInfo) {
				SimpleMapItemInfo itemInfo = (SimpleMapItemInfo) parcelable;
				if (CTLocationUtil.isValidLocation(itemInfo.latitude,
						itemInfo.longitude))
					mapItems.add(itemInfo);
			}
		}
		// Every item may be filtered out even though the array was non-empty; that case also ends
		// with result 2.
		if (mapItems.size() <= 0) {
			setResult(2);
			finish();
		}
	}

	private void popupFirstName() {
		if (PatchProxy.proxy(new Object[0], this,
				SimpleOverseaMapActivity.changeQuickRedirect, false, 11973,
				new Class[0]).isSupported) {
			return;
		}
		if (mWebView == null)
			return;
		else {
			// Clicking marker 0 in the page opens the popup for mapItems.get(0), so addMarker must
			// already have run.
			mWebView.loadUrl("javascript:performClickMarker(0)");
			LogUtil.d("tag", "popHotelName:");
			return;
		}
	}

	private void sendKeyBackEvent() {
		if (PatchProxy.proxy(new Object[0], this,
				SimpleOverseaMapActivity.changeQuickRedirect, false, 11970,
				new Class[0]).isSupported) {
			return;
		} else {
			// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN, so the on-screen back button
			// goes through the activity's normal back-key handling.
			onKeyDown(4, new KeyEvent(0, 4));
			return;
		}
	}

	private void setMapCenterAndZoom() {
		if (PatchProxy.proxy(new Object[0], this,
				SimpleOverseaMapActivity.changeQuickRedirect, false, 11974,
				new Class[0]).isSupported) {
			return;
		}
		if (mWebView == null)
			return;
		// A single point would give a zero-sized bounding box, so the map is centered on it at a
		// fixed zoom of 13 instead.
		if (mapItems.size() == 1) {
			setMapCenterAndZoom(mapItems.get(0).latitude,
					mapItems.get(0).longitude, 13);
			return;
		}
		// The ±1024 starting values lie outside every valid latitude and longitude, so the first
		// item replaces all four bounds. For example, (31.2,121.4) and (22.3,114.1) give min
		// (22.3,114.1) and max (31.2,121.4).
		double minLat = 1024D;
		double maxLat = -1024D;
		double minLon = 1024D;
		double maxLon = -1024D;
		// bounding box of all items
		for (SimpleMapItemInfo mapItem : mapItems) {
			double latitude = mapItem.latitude;
			double longitude = mapItem.longitude;
			if (latitude > maxLat)
				maxLat = latitude;
			if (latitude < minLat)
				minLat = latitude;
			if (longitude > maxLon)
				maxLon = longitude;
			if (longitude < minLon)
				minLon = longitude;
		}

		zoomToSpan(minLat, minLon, maxLat, maxLon);
	}

	private void zoomToSpan(double minLat, double minLon, double maxLat,
			double maxLon) {
		Object aobj[] = new Object[4];
		aobj[0] = new Double(minLat);
		aobj[1] = new Double(minLon);
		aobj[2] = new Double(maxLat);
		aobj[3] = new Double(maxLon);
		Class aclass[] = new Class[4];
		aclass[0] = java.lang.Double.TYPE;
		aclass[1] = java.lang.Double.TYPE;
		aclass[2] = java.lang.Double.TYPE;
		aclass[3] = java.lang.Double.TYPE;
		if (PatchProxy
				.proxy(aobj, this, SimpleOverseaMapActivity.changeQuickRedirect,
						false, 11971, aclass).isSupported)
			return;
		if (mWebView == null)
			return;
		else{
			// Builds a call such as javascript:zoomToSpan(22.3,114.1,31.2,121.4), with the
			// arguments in min-lat, min-lon, max-lat, max-lon order.
			mWebView.loadUrl((new StringBuilder("javascript:zoomToSpan("))
					.append(minLat).append(",").append(minLon).append(",")
					.append(maxLat).append(",").append(maxLon).append(")")
					.toString());
			return;
		}
	}

	private void setMapCenterAndZoom(double latitude, double longitude, int zoom)
	{
		if(PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude), new Integer(zoom)}, this, changeQuickRedirect, false, 11972, new Class[]{Double.TYPE, Double.TYPE, Integer.TYPE}).isSupported)
			return;
		if (mWebView == null)
			return;
		else
		{
			mWebView.loadUrl((new StringBuilder("javascript:setMapCenterAndZoom(")).append(latitude).append(",").append(longitude).append(",").append(zoom).append(")").toString());
			return;
		}
	}

	private String createOverlay(SimpleMapItemInfo mapItemInfo, String content)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{mapItemInfo, content}, this, changeQuickRedirect, false, 11975, new Class[]{SimpleMapItemInfo.class, String.class});
		if(result.isSupported)
			return (String)result.result;

		// Wraps one marker description in a one-element JSON array. An empty content argument
		// falls back to customContent, and the offset lifts the popup 37 units upward.
		JSONArray jsonarray = new JSONArray();
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put("lat", mapItemInfo.latitude);
			jsonobject.put("lng", mapItemInfo.longitude);
			jsonobject.put("content", StringUtil.emptyOrNull(content) ? mapItemInfo.customContent : content);
			jsonobject.put("callBack", mapItemInfo.callBack);
			JSONObject jsonobject1 = new JSONObject();
			jsonobject1.put("x", 0);
			jsonobject1.put("y", -37);
			jsonobject.put("offset", jsonobject1);
		}
		catch(JSONException jsonexception)
		{
			// JSONObject.put throws for NaN or infinite doubles; the error is only printed, so a
			// partly filled object is still added to the array.
			jsonexception.printStackTrace();
		}
		jsonarray.put(jsonobject);
		return jsonarray.toString();
	}

	public SimpleOverseaMapActivity()
	{
		// Starting false lets the first onResume register the bridges and load the page.
		mIsJSAdded = false;
	}

	CtripWebView getWebView()
	{
		return mWebView;
	}

	@Override
	public void onClick(View view)
	{
		if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11969, new Class[]{View.class}).isSupported)
			return;
		// A second tap arriving too quickly is ignored, so one press cannot trigger two back
		// events.
		if(CheckDoubleClick.isFastDoubleClick())
			return;
		if(view.getId() == CropViewIds.btn_map_back)
			sendKeyBackEvent();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		if(PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11965, new Class[]{Bundle.class}).isSupported)
			return;
		super.onCreate(bundle);
		setContentView(CropLayoutIds.common_simple_oversea_map_layout);
		mWebView = (CtripWebView)findViewById(CropViewIds.simple_oversea_map_container);
		// Remote WebView debugging is switched on only when the app is built debuggable.
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			WebView.setWebContentsDebuggingEnabled(true);
		findViewById(CropViewIds.btn_map_back).setOnClickListener(this);
		mJSMapHelper = GoogleJSMapHelper.getInstance();
		jsConsole = JsConsole.getInstance();
		// Runs last because it may call finish when there is no usable data.
		initDataFromIntent();
	}

	@Override
	public void onDestroy()
	{
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11968, new Class[0]).isSupported)
			return;
		super.onDestroy();
		if(mWebView != null)
			mWebView.destroy();
	}

	@Override
	public void onResume()
	{
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11966, new Class[0]).isSupported)
			return;
		super.onResume();
		// onResume repeats on every return to the activity. The flag ensures the interfaces are
		// added and the HTML is loaded only once, so the map is not reloaded each time.
		if(mWebView != null && !mIsJSAdded)
		{
			mWebView.addJavascriptInterface(SimpleOverseaMapActivity.JsConsole.getInstance(), "console");
			mWebView.addJavascriptInterface(new MapDataDAO(), "mapDAO");
			mWebView.loadDataWithBaseURL("", mJSMapHelper.getMapHTML(), "text/html", "utf-8", "");
			mIsJSAdded = true;
		}
	}

	private static final String DIALOG_NO_NETWORK = "dialog_no_network";
	public static final String PARAM_ITEMS_LIST = "PARAM_ITEMS_LIST";
	public static final int RESULT_NO_DATA = 2;
	public static ChangeQuickRedirect changeQuickRedirect;
	private GoogleJSMapHelper mJSMapHelper;
	private boolean mIsJSAdded;
	private CtripWebView mWebView;
	/**
	 * Filtered items read by the page through MapDataDAO; it stays null until initDataFromIntent
	 * fills it, and getDataSize then reports 0.
	 */
	private ArrayList<SimpleMapItemInfo> mapItems;
	JsConsole jsConsole;

	/**
	 * Exposed to the page as "mapDAO". WebView invokes these methods on a background thread, not
	 * the UI thread, which is why onMapLoaded posts its work with runOnUiThread.
	 */
	public final class MapDataDAO {

		public static ChangeQuickRedirect changeQuickRedirect;

		@JavascriptInterface
		public int getDataSize() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11979, new Class[0]);
			if (result.isSupported) {
				return ((Integer)result.result).intValue();
			}

			int size = 0;
			if (mapItems != null) {
				size = mapItems.size();
			}
			return size;
		}

		@JavascriptInterface
		public double getItemLat(int index) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11981, new Class[]{Integer.TYPE});
			if(result.isSupported)
				return ((Double)result.result).doubleValue();
			// An out-of-range index gives 0.0 instead of throwing across the bridge.
			if (index < 0 || index >= mapItems.size())
				return 0.0D;
			else
				return mapItems.get(index).latitude;
		}

		@JavascriptInterface
		public double getItemLon(int index) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11982, new Class[]{Integer.TYPE});
			if(result.isSupported)
				return ((Double)result.result).doubleValue();
			if (index < 0 || index >= mapItems.size())
				return 0.0D;
			else
				return mapItems.get(index).longitude;
		}

		@JavascriptInterface
		public String getItemName(int index) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11980, new Class[]{Integer.TYPE});
			if(result.isSupported)
				return (String)result.result;
			// Popup HTML is built only when the item has no customContent; otherwise an empty
			// string is returned. For example, title "A" with no subTitle gives <div
			// class="tips_poi multi"><span class="title">A</span></div>.
			String name = "";
			if (index < 0 || index >= mapItems.size())
				return name;
			SimpleMapItemInfo simplemapitem = mapItems.get(index);
			if(StringUtil.emptyOrNull(simplemapitem.customContent))
			{
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append("<div class=\"tips_poi multi\"><span class=\"title\">");
				if(!TextUtils.isEmpty(simplemapitem.title))
					stringbuffer.append(simplemapitem.title);
				stringbuffer.append("</span>");
				if(!TextUtils.isEmpty(simplemapitem.subTitle))
				{
					stringbuffer.append("<span class=\"desc\">");
					stringbuffer.append(simplemapitem.subTitle);
					stringbuffer.append("</span>");
				}
				stringbuffer.append("</div>");
				name = stringbuffer.toString();
			}
			return name;
		}

		@JavascriptInterface
		public String getMarkerIcon(int index) {
			// Every marker uses the same bundled asset icon, whatever the index.
			return "file:///android_asset/map_smal_normal.png";
		}

		@JavascriptInterface
		public void onMapCenterChanged(double centerLatitude,
				double centerLongitude) {
		}

		@JavascriptInterface
		public void onMapLoadFailed() {
			if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11978, new Class[0]).isSupported)
				return;
			LogUtil.d("morgan", "onMapLoadFailed");
			// Shows a single-button dialog tagged "dialog_no_network". Back presses and taps
			// outside it cannot dismiss it, so the user has to press the positive button.
			CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE, "dialog_no_network");
			builder.setDialogTitle(getString(StringIds.commom_error_net_unconnect_title));
			builder.setDialogContext(getString(StringIds.commom_error_net_unconnect_title));
			builder.setPostiveText(getString(StringIds.yes_i_konw));
			builder.setSpaceable(false);
			builder.setBackable(false);
			CtripDialogManager.showDialogFragment(getSupportFragmentManager(), builder.creat(), null, SimpleOverseaMapActivity.this);
		}

		@JavascriptInterface
		public void onMapLoaded() {
			if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11977, new Class[0]).isSupported)
				return;
			// WebView calls must happen on the UI thread. The order matters: markers are added
			// first, then the viewport is fitted to them, then marker 0 is clicked.
			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11983, new Class[0]).isSupported)
						return;
					if(getWebView() == null)
						return;
					getWebView().loadUrl("javascript:addMarker()");
					setMapCenterAndZoom();
					popupFirstName();
				}

				public static ChangeQuickRedirect changeQuickRedirect;


			});
		}

		@JavascriptInterface
		public void onMarkerClicked(int index) {
			getWebView();
		}

		@JavascriptInterface
		public void onMapZoomChanged(int zoomLevel) {
		}

		@JavascriptInterface
		public void searchOnScreenMapBy(double key, double centerLatitude,
				double centerLongitude) {
		}

	}

	/**
	 * A single shared instance is registered as "console" so page scripts can send log text to
	 * LogUtil, prefixed with "js_console_detail=".
	 */
	public static final class JsConsole {

		public static ChangeQuickRedirect changeQuickRedirect;
		private static final JsConsole INSTANCE = new JsConsole();


		private JsConsole() {
		}

		public static JsConsole getInstance() {
			return INSTANCE;
		}

		@JavascriptInterface
		public void log(String log) {
			if(PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 11976, new Class[]{String.class}).isSupported)
				return;
			LogUtil.d((new StringBuilder("js_console_detail=")).append(log).toString());
		}
	}

}
