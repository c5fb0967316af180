/*
 * Shows a driver's personal information form, fills it from the server and lets the user edit and
 * resubmit it. On create it reads the launch type, binds the three image rows to camera or album
 * picks, sets the rows' enabled state, then requests the data. The response fills every row and
 * seeds submitParams with the loaded values. The action button first switches on modifyMode, and a
 * second press validates the rows in a fixed order, copies their values into submitParams and
 * posts them. Uploaded images come back through onUploadResult, keyed by the request codes bound
 * in initListeners.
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
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.data.response.PersonalInformationResult;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseCameraImgActivity;

public class PersonalInformationActivity extends BaseCameraImgActivity {
    /**
     * Launch type read from the "activity_extra" extra, default 0; here it is only passed on to
     * updateSubmitButton.
     */
    int activityType;
    @ViewInject(R.id.driver_name)
    Txt_Edit_View driverNameView;
    @ViewInject(R.id.driver_phone)
    Txt_Edit_View driverPhoneView;
    @ViewInject(R.id.driver_cardid)
    Txt_Edit_View driverCardIdView;
    @ViewInject(R.id.driver_lisenses_id)
    Txt_Edit_View driverLicenseView;
    @ViewInject(R.id.driver_first_date)
    Txt_Txt_Arrow_View firstDateView;
    @ViewInject(R.id.driver_start_date)
    Txt_Txt_Arrow_View startDateView;
    @ViewInject(R.id.driver_end_date)
    Txt_Txt_Arrow_View endDateView;

    @ViewInject(R.id.pic_id)
    Txt_Img_Arrow_Txt_Img_View idCardPicView;
    @ViewInject(R.id.head_photo)
    Txt_Img_Arrow_Txt_Img_View headPhotoView;
    @ViewInject(R.id.pic_jszh)
    Txt_Img_Arrow_Txt_Img_View licensePicView;

    @ViewInject(R.id.btn_action)
    Button submitButton;
    /**
     * Request body shared by fillForm and validateForm. fillForm seeds it with the loaded values
     * so untouched fields are still sent, and validateForm overwrites each field with the row's
     * current value.
     */
    RequestParams submitParams
            = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        setTitleAndLeftBack(R.string.personal_information);
        activityType = getIntent().getIntExtra("activity_extra", 0);

        setAutoUpload(true);

        // Listeners and row states are set before the request, so the rows already follow
        // modifyMode while the data loads.
        initListeners();
        loadPersonalInfo();
    }

    private void loadPersonalInfo() {
        // Sent with no parameters. On failure there is nothing to edit, so a toast is shown and
        // the screen closes.
        HttpClient2.getInstance().post(this, ServiceMap.INFO_Personal, null, new HttpClient2.HttpCallback<PersonalInformationResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult result) {
                ToastUtil2.show(PersonalInformationActivity.this, "获取数据失败");
                finish();
            }

            @Override
            public void onHttpResult(PersonalInformationResult result) {
                // A response without data is treated as a failure with a null result, which gives
                // the same toast and finish.
                if(result.data==null){
                    onHttpFail(null);
                }else{
                    fillForm(result.data);
                }
            }
        });
    }

    private void fillForm(PersonalInformationResult.Data data) {
        //1 data init
        boolean forcebid = true;//强制预绑定
        driverNameView.setValue(data.drvName,forcebid);
        driverPhoneView.setValue(data.drvPhone,forcebid);
        driverCardIdView.setValue(data.drvIdCard,forcebid);
        driverLicenseView.setValue(data.drvLicense,forcebid);
        firstDateView.setValue(data.certiDate,forcebid);
        idCardPicView.setValue(data.idcardUrl,forcebid);
        headPhotoView.setValue(data.picUrl,forcebid);
        licensePicView.setValue(data.drvcardUrl,forcebid);
        startDateView.setValue(data.expiryBeginDate,forcebid);
        endDateView.setValue(data.expiryEndDate,forcebid);

        //2 params init
        submitParams.put("drvName", data.drvName);
        submitParams.put("picUrl", data.picUrl);
        submitParams.put("drvIdCard", data.drvIdCard);
        submitParams.put("drvLicense", data.drvLicense);
        submitParams.put("certiDate", data.certiDate);
        submitParams.put("idCardUrl", data.idcardUrl);
        submitParams.put("drvcardUrl", data.drvcardUrl);
        submitParams.put("expiryBeginDate", data.expiryBeginDate);
        submitParams.put("expiryEndDate", data.expiryEndDate);
    }

    private void initListeners() {
        // Request code pairs are (5,6) head photo, (1,2) ID card and (3,4) license. onUploadResult
        // maps both codes of a pair to the same row, so the two places must change together.
        bindCameraOrAlbumClick(headPhotoView, 5, 6);
        bindCameraOrAlbumClick(idCardPicView, 1, 2);
        bindCameraOrAlbumClick(licensePicView, 3, 4);

        updateViewState();

        submitButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press only unlocks editing; nothing is sent until the button is
                // pressed again in modify mode.
                if (!modifyMode) {//非编辑状态
                    modifyMode = true;
                    updateViewState();
                } else {//编辑状态 提交
                    if (validateForm()) {
                        HttpClient2.getInstance().post(PersonalInformationActivity.this,
                                ServiceMap.INFO_Personal_submit, submitParams, new HttpClient2.HttpCallback<BaseResult>() {
                                    @Override
                                    public void onHttpStart() {
                                    }

                                    @Override
                                    public void onHttpFail(BaseResult result) {
                                        String des = "";
                                        // The server's description is shown when present; a null
                                        // result or empty description falls back to the generic
                                        // failure text.
                                        if (result != null) des = result.bstatus.des;
                                        ToastUtil2.show(PersonalInformationActivity.this,
                                                TextUtils.isEmpty(des) ? "提交数据失败" : des);
                                    }

                                    @Override
                                    public void onHttpResult(BaseResult result) {
                                        // Event bus subscribers are told to refresh before this
                                        // screen closes.
                                        EventBus.getDefault().post(new Event.RefreshTab4Event());
                                        ToastUtil2.show(PersonalInformationActivity.this, "提交成功");
                                        finish();
                                    }
                                });
                    }
                }
            }
        }));
    }

    private void updateViewState() {
        // The phone row is not in this list, so it is never toggled by modify mode.
        updateSubmitButton(activityType, submitButton, modifyMode);//更新按钮状态
        setItemsEnabled(modifyMode,
                driverNameView,
                driverCardIdView,
                driverLicenseView,
                firstDateView,
                idCardPicView,
                licensePicView,
                startDateView,
                endDateView,
                headPhotoView
        );
    }


    /**
     * Checks the head photo, ID card photo, name, ID number, license number, license photo, first
     * issue date, validity start and validity end in that order. It stops at the first invalid
     * row, shows that row's name in an empty-field error and returns false. Values of the rows
     * that passed before the failure are already written into submitParams.
     */
    private boolean validateForm() {
        if (headPhotoView.valid()) {
            submitParams.put("picUrl", headPhotoView.getValue());

            if (idCardPicView.valid()) {
                submitParams.put("idCardUrl", idCardPicView.getValue());

                if (driverNameView.valid()) {
                    submitParams.put("drvName", driverNameView.getValue());

                    if (driverCardIdView.valid()) {
                        submitParams.put("drvIdCard", driverCardIdView.getValue());

                        if (driverLicenseView.valid()) {
                            submitParams.put("drvLicense", driverLicenseView.getValue());

                            if (licensePicView.valid()) {
                                submitParams.put("drvcardUrl", licensePicView.getValue());

                                if (firstDateView.valid()) {
                                    submitParams.put("certiDate", firstDateView.getValue());

                                    if (startDateView.valid()) {
                                        submitParams.put("expiryBeginDate", startDateView.getValue());

                                        if (endDateView.valid()) {
                                            submitParams.put("expiryEndDate", endDateView.getValue());

                                            // A positive comparison of start against end rejects
                                            // the form with a message naming both rows. Both dates
                                            // are already in submitParams at this point.
                                            if (DateUtils.dateCompareNoTime(startDateView.getValue(), endDateView.getValue()) > 0) {
                                                ToastUtil2.show(this, endDateView.getName() + " 须晚于 " + startDateView.getName());
                                                return false;
                                            }

                                            // The phone is copied without a validity check, and
                                            // only after every other check has passed.
                                            submitParams.put("drvPhone", driverPhoneView.getValue());

                                            return true;
                                        } else {
                                            showEmptyError(endDateView.getName());
                                        }
                                    } else showEmptyError(startDateView.getName());
                                } else showEmptyError(firstDateView.getName());
                            } else showEmptyError(licensePicView.getName());
                        } else showEmptyError(driverLicenseView.getName());
                    } else showEmptyError(driverCardIdView.getName());
                } else showEmptyError(driverNameView.getName());
            } else showEmptyError(idCardPicView.getName());
        } else showEmptyError(headPhotoView.getName());

        return false;

    }


    /**
     * Static launcher. type is stored under "activity_extra", the key onCreate reads back.
     */
    public static void show(Activity context, int type) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        intent.putExtra("activity_extra", type);
        context.startActivity(intent);
    }


    @Override
    protected void onUploadResult(ImageUploadResult result, int which) {
        // Uploads with no data or an empty URL are ignored, and the row keeps its previous image.
        if (result.data == null || TextUtils.isEmpty(result.data.url)) return;
        switch (which) {
            case 1:
            case 2://身份证
                // false keeps the initiallyEmpty flag from the load, so an upload does not change
                // whether a conditional row is editable.
                idCardPicView.setValue(result.data.url, false);
                QLog.log(QLog.LogTag.info, "*************onUploadSucess*********" + idCardPicView.getValue());
                break;
            case 3:
            case 4://驾驶证
                licensePicView.setValue(result.data.url, false);
                QLog.log(QLog.LogTag.info, "*************onUploadSucess*********" + licensePicView.getValue());
                break;
            case 5:
            case 6://头像
                headPhotoView.setValue(result.data.url, false);
                QLog.log(QLog.LogTag.info, "*************onUploadSucess*********" + headPhotoView.getValue());

                break;
        }
    }

    @Override
    protected int getWhichCamera(int which) {

            return 0;
    }
}
