/*
 * Requests the recommended-apps list and shows one row for each app, switching the page between
 * loading, list, business-error and network-error views through BusinessStateHelper. onCreate sets
 * up the shared image fetcher and the state helper before it sends the request. The response
 * arrives in onMsgSearchComplete, or in onNetError on failure. Tapping a row asks the user to
 * confirm, then opens that app's url with ACTION_VIEW. The retry button sends the same request
 * again.
 */
package com.vallalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.preference.driver.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.QunarRecommendResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.ViewPosition;
import com.vallalia.utils.cache.CacheHelper;
import com.vallalia.utils.cache.ImageCache;
import com.vallalia.utils.cache.ImageFetcher;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;
import com.vallalia.view.RoundCornerImageView;
import com.vallalia.view.TitleBarItem;

import qunar.legoOld.compat.BitmapHelper;

public class QunarRecommendActivity extends BaseFlipActivity {
	@From(R.id.llAppListOuter)
	private LinearLayout llAppListOuter;
	@From(R.id.llAppList)
	private LinearLayout llAppList;
	@From(R.id.rl_loading_container)
	private View rlLoadingContainer; 
	@From(R.id.ll_network_failed)
	private View llNetworkFailed;
	@From(R.id.btn_retry)
	private Button btnRetry;
	
	/**
	 * One fetcher is shared by every row; it must exist before setData builds rows, so onCreate
	 * creates it before the request starts.
	 */
	private ImageFetcher mImageFetcher = null;
	private QunarRecommendResult mRecommendResult = null;
	
	@From(R.id.tx_filter_failed)
	private TextView tx_filter_failed = null;
	
	/**
	 * Code 1 shows the list, 2 a business error, 3 a network error and 5 loading, as the calls
	 * below use them.
	 */
	private BusinessStateHelper stateHelper = null; 
	
	/**
	 * One row of the list; its index lets the click handler find the matching AppInfo in the
	 * result.
	 */
	public static class QunarRecommendItemView extends LinearLayout {
		@From(R.id.txAppName)
		private TextView txAppName;
		@From(R.id.txAppDesc)
		private TextView txAppDesc;
		@From(R.id.vLine)
		private View vLine;
		@From(R.id.image_app)
		private RoundCornerImageView image_app;
		
		private ImageFetcher mImageFetcher = null;
		
		public int index = 0; 

		/**
		 * 构造函数
		 * 
		 * @param context
		 */
		public QunarRecommendItemView(Context context, ImageFetcher mImageFetcher) {
			super(context);
			this.mImageFetcher = mImageFetcher;
			init();
		}

		/**
		 * 初始化
		 */
		private void init() {
			LayoutInflater.from(getContext()).inflate(R.layout.qunar_recommend_item_view, this, true);
			// Injection runs after inflating, so the @From fields bind to views inside
			// qunar_recommend_item_view.
			Injector.inject(this);
			
			setClickable(true);
			setFocusable(true);
		}

		/**
		 * 设置数据
		 * 
		 * @param item
	 	*/
		public void setData(final QunarRecommendResult.QunarRecommendData.AppInfo item, boolean showLine, ViewPosition position) {
			txAppName.setText(item.appName);
			txAppDesc.setText(item.appDesc);
			
			// The divider is hidden only when showLine is false; setData below passes false just
			// for the last row.
			vLine.setVisibility(showLine?View.VISIBLE:View.GONE);
			
			mImageFetcher.loadImage(item.imgUrl, image_app);
		}
	}

	/* (non-Javadoc)
	 * @see com.vallalia.utils.BaseFlipActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.qunar_recommend_page);
		setTitleBar("去哪儿精品应用", true, new TitleBarItem[0]);
		
		ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(getContext(), "png");
		imageCacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		// Images are cached as PNG, decoded at 170dp square, and show the placeholder drawable
		// until they load.
		mImageFetcher = CacheHelper.createImageFetcher(this, imageCacheParams, BitmapHelper.dip2px(this, 170.0F), BitmapHelper.dip2px(this, 170.0F), R.drawable.placeholder);
		
		// The retry click goes to this activity's onClick below.
		btnRetry.setOnClickListener(new QOnClickListener(this));
		
		stateHelper = new BusinessStateHelper(this, llAppListOuter, rlLoadingContainer, llNetworkFailed, tx_filter_failed, null);
		// 加载中
		stateHelper.setViewShown(5);
		
		Request.startRequest(null, 0, ServiceMap.APP_RECOM, mHandler);
	}
	
	@Override
	public void onMsgSearchComplete(final NetworkParam msg) {
		super.onMsgSearchComplete(msg);
		
		switch((ServiceMap)msg.key){
			case APP_RECOM:
				QunarRecommendResult result = (QunarRecommendResult) msg.result;
				// Only responses whose ext is 0 are handled; any other value falls through with no
				// change of view.
				switch ((Integer) msg.ext) {
					case 0:
						// A bstatus code of 0 is treated as success; any other code shows the
						// business-error view with the server's description.
						if (result.bstatus.code == 0) {
							setData(result);
						} else {
							// 业务错误
							stateHelper.setViewShown(2);
							tx_filter_failed.setText(result.bstatus.des);
						}
						break;
				}
				break;
		}
	}
	
	@Override
	public void onNetError(final NetworkParam msg, int what) {
		super.onNetError(msg, what);
		
		// 网络错误
		stateHelper.setViewShown(3);
	}

	/**
	 * 设置数据
	 * 
	 * @param result
	 *            推荐应用结果
	 */
	public void setData(final QunarRecommendResult result) {
		QunarRecommendItemView itemView = null;
		// With three apps the rows get TOP, CENTER and BOTTOM, and only the last row has no
		// divider. A single app takes the i == 0 branch, so it is TOP and keeps its divider. Rows
		// are appended to llAppList without removing earlier ones.
		for (int i = 0; i < result.data.appInfo.size(); i++) {
			itemView = new QunarRecommendItemView(QunarRecommendActivity.this, mImageFetcher);
			if(i == 0) {
				itemView.setData(result.data.appInfo.get(i), true, ViewPosition.TOP);
			} else if(i == result.data.appInfo.size() - 1) {
				itemView.setData(result.data.appInfo.get(i), false, ViewPosition.BOTTOM);
			} else {
				itemView.setData(result.data.appInfo.get(i), true, ViewPosition.CENTER);
			}
			itemView.index = i;
			itemView.setOnClickListener(new QOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击
					final QunarRecommendResult.QunarRecommendData.AppInfo appInfo = result.data.appInfo.get(((QunarRecommendItemView)v).index);
					new AlertDialog.Builder(QunarRecommendActivity.this)
					.setTitle(getString(R.string.notice))
					.setMessage( "是否下载" + appInfo.appName )
					.setPositiveButton("下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Uri gioUri = Uri.parse(appInfo.url);  
									// If no activity can handle the url, startActivity throws; the
									// user then gets a toast. The dialog closes in both cases.
									try{
										Intent introIntent = new Intent(Intent.ACTION_VIEW, gioUri);  
										startActivity(introIntent);
									} catch(Exception e){
										Toast.makeText(QunarRecommendActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
									} 
									dialog.dismiss();
								}
							}).setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}}));
			llAppList.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		// 显示数据
		stateHelper.setViewShown(1);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Retry sends the same APP_RECOM request through mHandler; super.onClick still runs for
		// every view.
		if(view == btnRetry){
			Request.startRequest(null, 0, ServiceMap.APP_RECOM, mHandler);
		}
		super.onClick(view);
	}
}
