/*
 * Collects four vehicle photos and submits them with the driver's head image for a combined
 * driver-and-vehicle check. Tapping a photo view opens a one-item menu that starts CameraActivity,
 * using the photo code as the request code. When an upload for that code reports back,
 * onUploadResult stores the image URL and shows a scaled preview. The submit button sends the
 * request only once all four URLs are set, and a reply with validateStatus 1 closes this screen
 * and the face-verify screen. Analytics events mark uploads and the check's outcomes.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.FaceVerifyResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.data.send.UploadCarImgParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.camera.CameraActivity;
import com.preference.driver.ui.view.QuickSlideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 人车车况验证界面
 */
public class CarConditionActivity extends BaseCameraImgActivity implements View.OnClickListener {
	private final static String PHOTO_URL_KEY = "photoUrl_key";// 司机头像
	public static final String FROM_DEFAULT = "0";
	public static final String FROM_ONE = "1";
	public static final String FROM_TWO = "2";
	public static final String FROM_THREE = "3";
	public static final String FROM_FIVE = "5";

	/**
	 * The four image URLs below start null, and each is set by onUploadResult for its photo code.
	 * Submission requires all four to be non-empty.
	 */
	private String carLicenseImg;// 车牌照
	private String frontImg;// 车头前照
	private String rearImg;// 内饰图
	private String trunkImg;// 行李箱
	@ViewInject(R.id.front_img)
	private SimpleDraweeView frontImgView;
	@ViewInject(R.id.front_door_img)
	private SimpleDraweeView frontDoorImgView;
	@ViewInject(R.id.interior_img)
	private SimpleDraweeView interiorImgView;
	@ViewInject(R.id.trunkImg)
	private SimpleDraweeView trunkImgView;
	@ViewInject(R.id.carTipView)
	private TextView carTipView;
	@ViewInject(R.id.upload_btn)
	private Button uploadButton;
	/**
	 * Overwritten in onCreate with the "ActivityFrom" extra, which is null when the intent lacks
	 * it.
	 */
	private String activityFrom = FROM_DEFAULT;
	private String driverHeadUrl="";
	public static void show(Activity activity, String headUrl, String tag) {
		if (!TextUtils.isEmpty(headUrl) && !headUrl.startsWith("http")) {
			headUrl = "https://" + headUrl;
		}

		Intent intent = new Intent(activity, CarConditionActivity.class);
		intent.putExtra(PHOTO_URL_KEY, headUrl);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_condition);
		activityFrom = getIntent().getStringExtra("ActivityFrom");
		driverHeadUrl=getIntent().getStringExtra(PHOTO_URL_KEY);
		initViews();

		// Called after the views and their camera clicks are bound in initViews.
		setAutoUpload(true);

	}

	private void initViews() {
		// 初始化topbar
		setTitleAndLeftBack("请拍摄上传车辆照片");

		if (!TextUtils.isEmpty(DriverApplication.getLoginEngine().getCarLicense())) {
			carTipView.setText("车身照片 （清晰车牌'" + DriverApplication.getLoginEngine().getCarLicense() + "'及车身照）");
		}

		// 图片按钮监听事件
		bindImageViews();

		// 确认提交
		uploadButton.setOnClickListener(new SafeClickListener(this));

	}

	private void submitCarImages() {
		// 需要对空间和车况的所有图片都确认是否上传
		if (TextUtils.isEmpty(carLicenseImg) || TextUtils.isEmpty(frontImg) || TextUtils.isEmpty(rearImg) || TextUtils.isEmpty(trunkImg)) {
			// 如果有未上传的图片这里给出提示
			ToastUtil2.show(this, R.string.upload_img_tips);
			return;
		}
		// The head URL comes from the launching intent as prepared by show, while the four car
		// images are the stored upload URLs.
		UploadCarImgParam joinStep3Param = new UploadCarImgParam();
		joinStep3Param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
		joinStep3Param.driverId = DriverApplication.getLoginEngine().getDriverId();
		joinStep3Param.carLienseImg = carLicenseImg;
		joinStep3Param.frontImg = frontImg;
		joinStep3Param.rearImg = rearImg;
		joinStep3Param.trunkImg = trunkImg;
		joinStep3Param.driverHeadImg = driverHeadUrl;
		RequestSender.getInstance(this).startRequest(joinStep3Param, ServiceMap.carVerify, 10, this);

	}

	/**
	 * Each code (3, 7, 9 and 11) ties one preview view to one stored URL field in onUploadResult,
	 * and it is also the request code of the camera launch.
	 */
	private void bindImageViews() {

		bindCameraClick(frontImgView, 3);
		// 车况
		bindCameraClick(frontDoorImgView, 7);
		bindCameraClick(interiorImgView, 9);
		bindCameraClick(trunkImgView, 11);

	}

	@Override
	protected void bindCameraClick(View view, final int whichPhoto) {
		view.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCameraDialog(whichPhoto);
			}
		}));
	}

	private void showCameraDialog(final int whichPhoto) {
		List<QuickSlideBar.SlideItem> items = new ArrayList<QuickSlideBar.SlideItem>();
		// The menu has one entry, at position 1, so only that case starts the camera.
		items.add(new QuickSlideBar.SlideItem("拍照", 1, 3));
		DialogUtils.showSlideBar(CarConditionActivity.this, items, true, new QuickSlideBar.SlideItemClickListener() {

			@Override
			public void OnSlideItemClicked(int position) {
				switch (position) {
				case 1:
					Intent intent = new Intent(CarConditionActivity.this, CameraActivity.class);
					intent.putExtra("WhichCamera", getWhichCamera(whichPhoto));
					intent.putExtra("WhichPhoto", whichPhoto);
					startActivityForResult(intent, whichPhoto);
					break;
				}
			}
		});
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		if (task == null || task.result == null) {
			return;
		}

		if (task.isSuccess()) {
			if (task.serviceMap.getAPIName().equals(ServiceMap.carVerify.getAPIName())) {

				FaceVerifyResult result = (FaceVerifyResult) task.result;
				if (result.data != null) {
					// validateStatus is checked for null before comparing with 1, because the
					// comparison unboxes it. Success also finishes the face-verify activity
					// through ActivityStack, not just this screen.
					if (result.data.validateStatus != null && result.data.validateStatus == 1) {
						ToastUtil2.show("人车验证完成");
						ActivityStack.getInstance().finishFaceVerifyActivity();
						AnalyticsUtils.onEvent(this, "carNumOK");
						finish();
					} else {
						// The server's failReason is shown when present, otherwise a fixed message
						// is used. Either way the error event is logged.
						if (!TextUtils.isEmpty(result.data.failReason)) {
							ToastUtil2.show(this,result.data.failReason);
						} else {
							ToastUtil2.show(this,"车牌号检测错误");
						}
						AnalyticsUtils.onEvent(this, "carNumError"); 
					}
				}

			}
		} else {
			// Failures show a message only when the code equals Integer.MIN_VALUE and the
			// description is non-empty.
			if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
				ToastUtil2.show(this,task.result.bstatus.des);
			}
		}
	}

	@Override
	protected void onUploadResult(ImageUploadResult imageUpload, int whichPhoto) {
		if (imageUpload.data != null && !TextUtils.isEmpty(imageUpload.data.url)) {
			String oldUrl = imageUpload.data.url;
			String url = ImageUploadResult.getScalURL(imageUpload.data.url, "320x240");
			switch (whichPhoto) {
			case 3:
				carLicenseImg = "http://" + oldUrl;
				frontImgView.setImageURI(url);
				break;
			case 7:
				frontImg = "http://" + oldUrl;
				frontDoorImgView.setImageURI(url);
				break;
			case 9:
				rearImg = "http://" + oldUrl;
				interiorImgView.setImageURI(url);
				break;
			case 11:
				trunkImg = "http://" + oldUrl;
				trunkImgView.setImageURI(url);
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.upload_btn:
			submitCarImages();
			// The upload event is logged even when submitCarImages returns early because an image
			// is still missing.
			AnalyticsUtils.onEvent(this, "carPicUpload");
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same name, so the two calls must
		// stay paired.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("carVerifyActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("carVerifyActivity");
	}
}
