/*
 * A screen for viewing and then editing the driver's car details and its two certificate photos.
 * On creation it loads current values from INFO_Car and writes them both into the form views and
 * into submitParams. The submit button works in two steps: the first tap turns on the inherited
 * modifyMode and enables the fields, and later taps run validateInputs and post submitParams to
 * INFO_Car_submit. Photos are picked through bindCameraOrAlbumClick with request codes, and
 * onUploadResult writes the uploaded URL back into the matching view.
 */
package com.preference.driver.ui.activity.informations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.CarInformationResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.activity.BaseCameraImgActivity;

public class CarInformationActivity extends BaseCameraImgActivity {
	@ViewInject(R.id.car_number)
	Txt_Edit_View carLicenseView;
	@ViewInject(R.id.engine_number)
	Txt_Edit_View engineNumView;
	@ViewInject(R.id.car_cdkey)
	Txt_Edit_View carVinNoView;
	@ViewInject(R.id.regist_date)
	Txt_Txt_Arrow_View regstDateView;
	@ViewInject(R.id.jqx_number)
	Txt_Edit_View insuranceNoView;
	@ViewInject(R.id.jqx_start)
	Txt_Txt_Arrow_View beginTimeView;
	@ViewInject(R.id.jqx_end)
	Txt_Txt_Arrow_View endTimeView;
	@ViewInject(R.id.pic_xszh)
	Txt_Img_Arrow_Txt_Img_View carCertiPicView;
	@ViewInject(R.id.pic_jqx)
	Txt_Img_Arrow_Txt_Img_View insurancePicView;
	@ViewInject(R.id.btn_action)
	Button submitButton;
	/**
	 * Prefilled by fillForm so that unchanged values are sent as loaded; validateInputs overwrites
	 * each key as its field passes.
	 */
	RequestParams submitParams = new RequestParams();
	/**
	 * Read from "activity_extra" (0 when absent) and passed to updateSubmitButton;
	 * DriverInformationsActivity passes the item's approveStatus.
	 */
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_information);
		setTitleAndLeftBack(R.string.car_information);
		mode = getIntent().getIntExtra("activity_extra", 0);
		setAutoUpload(true);
		initListeners();
		requestCarInfo();
	}

	private void requestCarInfo() {
		HttpClient2.getInstance().post(this, ServiceMap.INFO_Car, null, new HttpClient2.HttpCallback<CarInformationResult>() {
			@Override
			public void onHttpStart() {

			}

			@Override
			public void onHttpFail(BaseResult result) {
				ToastUtil2.show(CarInformationActivity.this, "获取数据失败");
			}

			@Override
			public void onHttpResult(CarInformationResult result) {
				// A response without data is handled like a failure: onHttpFail(null) shows the
				// load-failed toast.
				if (result.data == null) {
					onHttpFail(null);
				} else {
					fillForm(result.data);
				}
			}
		});
	}

	/**
	 * Server values are set with true as the second argument, while upload results in
	 * onUploadResult use false.
	 */
	void fillForm(CarInformationResult.Data data) {
		carLicenseView.setValue(data.carLicense, true);
		engineNumView.setValue(data.engineNum, true);
		carVinNoView.setValue(data.carVinNo, true);
		regstDateView.setValue(data.regstDate, true);
		insuranceNoView.setValue(data.insuranceNo, true);
		beginTimeView.setValue(data.beginTime, true);
		endTimeView.setValue(data.endTime, true);
		carCertiPicView.setValue(data.carcertiUrl, true);
		insurancePicView.setValue(data.insuranceUrl, true);

		submitParams.put("carLicense", data.carLicense);
		submitParams.put("engineNum", data.engineNum);
		submitParams.put("carVinNo", data.carVinNo);
		submitParams.put("regstDate", data.regstDate);
		submitParams.put("insuranceNo", data.insuranceNo);
		submitParams.put("beginTime", data.beginTime);
		submitParams.put("endTime", data.endTime);
		submitParams.put("carcertiUrl", data.carcertiUrl);
		submitParams.put("insuranceUrl", data.insuranceUrl);
	}

	private void initListeners() {
		// Codes 1 and 2 belong to the registration photo and 3 and 4 to the insurance photo;
		// onUploadResult maps both codes of a pair to the same view.
		bindCameraOrAlbumClick(carCertiPicView, 1, 2);
		bindCameraOrAlbumClick(insurancePicView, 3, 4);
		// Applies the starting modifyMode, so the fields and button begin in their view-only
		// state.
		refreshEditState();
		submitButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap only switches to edit mode. A request is sent only on a later tap,
				// and only when every check passes.
				if (!modifyMode) {
					modifyMode = true;
					refreshEditState();
				} else {
					if (validateInputs()) {
						HttpClient2.getInstance().post(CarInformationActivity.this, ServiceMap.INFO_Car_submit, submitParams, new HttpClient2.HttpCallback<BaseResult>() {
							@Override
							public void onHttpStart() {

							}

							@Override
							public void onHttpFail(BaseResult result) {
								// A null result, or an empty des, falls back to the generic
								// failure text.
								String des = "";
								if (result != null) {
									des = result.bstatus.des;
								}
								ToastUtil2.show(CarInformationActivity.this, TextUtils.isEmpty(des) ? "提交数据失败" : des);
							}

							@Override
							public void onHttpResult(BaseResult result) {
								ToastUtil2.show(CarInformationActivity.this, "提交成功");
								// A successful submit closes the screen.
								finish();
							}
						});
					}
				}
			}
		}));
	}

	private void refreshEditState() {
		updateSubmitButton(mode, submitButton, modifyMode);
		setItemsEnabled(modifyMode, carLicenseView, engineNumView, carVinNoView, regstDateView, insuranceNoView, beginTimeView, endTimeView, carCertiPicView, insurancePicView);
	}

	/**
	 * Checks fields in a fixed order and stops at the first invalid one, showing its name. Values
	 * that passed before it have already been written into submitParams. A begin date after the
	 * end date is rejected, while a compare result of 0 passes.
	 */
	private boolean validateInputs() {
		if (!carCertiPicView.valid()) {
			showEmptyError(carCertiPicView.getName());
			return false;
		}
		submitParams.put("carcertiUrl", carCertiPicView.getValue());

		if (!carLicenseView.valid()) {
			showEmptyError(carLicenseView.getName());
			return false;
		}
		submitParams.put("carLicense", carLicenseView.getValue());
		if (!engineNumView.valid()) {
			showEmptyError(engineNumView.getName());
			return false;
		}
		submitParams.put("engineNum", engineNumView.getValue());
		if (!carVinNoView.valid()) {
			showEmptyError(carVinNoView.getName());
			return false;
		}
		submitParams.put("carVinNo", carVinNoView.getValue());
		if (!regstDateView.valid()) {
			showEmptyError(regstDateView.getName());
			return false;
		}
		submitParams.put("regstDate", regstDateView.getValue());
		if (!insurancePicView.valid()) {
			showEmptyError(insurancePicView.getName());
			return false;
		}
		submitParams.put("insuranceUrl", insurancePicView.getValue());
		if (!insuranceNoView.valid()) {
			showEmptyError(insuranceNoView.getName());
			return false;
		}
		submitParams.put("insuranceNo", insuranceNoView.getValue());
		if (!beginTimeView.valid()) {
			showEmptyError(beginTimeView.getName());
			return false;
		}
		submitParams.put("beginTime", beginTimeView.getValue());
		if (!endTimeView.valid()) {
			showEmptyError(endTimeView.getName());
			return false;
		}
		submitParams.put("endTime", endTimeView.getValue());
		if (DateUtils.dateCompareNoTime(beginTimeView.getValue(), endTimeView.getValue()) > 0) {
			ToastUtil2.show(this, endTimeView.getName() + " 须晚于 " + beginTimeView.getName());
			return false;
		}

		return true;
	}

	@Override
	protected void onUploadResult(ImageUploadResult result, int callback) {
		// Results without a URL are ignored. Codes other than 1 to 4 match no case and change
		// nothing.
		if (result.data != null && !TextUtils.isEmpty(result.data.url)) {
			switch (callback) {
				case 1:
				case 2:
					carCertiPicView.setValue(result.data.url, false);
					break;
				case 3:
				case 4:
					insurancePicView.setValue(result.data.url, false);
					break;
			}
		}
	}

	/**
	 * mode reaches onCreate through "activity_extra".
	 */
	public static void show(Activity activity, int mode) {
		Intent intent = new Intent(activity, CarInformationActivity.class);
		intent.putExtra("activity_extra", mode);
		activity.startActivity(intent);
	}
}
