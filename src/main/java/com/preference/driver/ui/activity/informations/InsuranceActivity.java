/*
 * Edits or creates one insurance record. The caller passes an optional existing record and the
 * full list of insurance types. The screen fills its form from the record, lets the user pick a
 * policy photo and choose types through InsuranceTypeDialog, then posts the form to the insurance
 * submit service. Form values collect in the shared submitParams, which fillForm seeds from an
 * existing record and validateForm overwrites field by field just before posting. A new record
 * opens editable, while an existing one stays read-only until the action button is pressed once.
 */
package com.preference.driver.ui.activity.informations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.data.response.InsuranceInformationResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.activity.BaseCameraImgActivity;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;

import java.util.ArrayList;

public class InsuranceActivity extends BaseCameraImgActivity implements DialogCallback,
        InsuranceTypeDialog.ChoiceCallback {

    @ViewInject(R.id.number) Txt_Edit_View numberView;
    @ViewInject(R.id.start) Txt_Txt_Arrow_View startView;
    @ViewInject(R.id.end) Txt_Txt_Arrow_View endView;
    @ViewInject(R.id.type) Txt_Txt_Arrow_View typeView;
    @ViewInject(R.id.pic_bx) Txt_Img_Arrow_Txt_Img_View pictureView;
    @ViewInject(R.id.btn_action) Button submitButton;

    /**
     * Full list of selectable types from the launching intent; used to turn type ids into names
     * and handed to the type dialog.
     */
    ArrayList<InsuranceInformationResult.InsuranceType> insuranceTypes;
    /**
     * Comma-separated type ids submitted as insuranceTypes, set from the existing record or from
     * the dialog's choice; typeView only shows the matching names.
     */
    String selectedTypeIds;

    /**
     * Accumulates the request fields and keeps the insuranceId of an existing record, so a later
     * submit carries it; a new record never gets one.
     */
    RequestParams submitParams = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);

        InsuranceInformationResult.Insurance insurance = (InsuranceInformationResult.Insurance)
                getIntent().getSerializableExtra("activity_extra");
        insuranceTypes = (ArrayList<InsuranceInformationResult.InsuranceType>)
                getIntent().getSerializableExtra("activity_extra2");
        if (insuranceTypes == null) {
            // 保险类型列表必须要有
            finish();
        } else {
            setTitleAndLeftBack(R.string.insurance_list_title);
            setAutoUpload(true);
            // modifyMode is inherited state and must be set before initViews, because
            // refreshButtons reads it there to decide whether the fields start enabled; a null
            // record means a new entry, so the form opens editable.
            modifyMode = (insurance == null);
            initViews();
            fillForm(insurance);
        }
    }

    /**
     * With a null record nothing is filled, leaving both the form and submitParams empty.
     */
    private void fillForm(InsuranceInformationResult.Insurance insurance) {
        if (insurance != null) {
            numberView.setValue(insurance.insuranceNo, true);
            startView.setValue(insurance.beginTime, true);
            endView.setValue(insurance.endTime, true);
            typeView.setValue(typeNamesOf(insurance.insuranceTypes), true);
            pictureView.setValue(insurance.insuranceUrl, true);

            selectedTypeIds = insurance.insuranceTypes;

            submitParams.put("insuranceId", insurance.insuranceId);
            submitParams.put("insuranceTypes", insurance.insuranceTypes);
            submitParams.put("insuranceNo", insurance.insuranceNo);
            submitParams.put("insuranceUrl", insurance.insuranceUrl);
            submitParams.put("beginTime", insurance.beginTime);
            submitParams.put("endTime", insurance.endTime);
        }
    }

    /**
     * Compares each comma-separated id with every type's insuranceType as a string and appends
     * each match followed by two spaces, so "1,3" with types 1 "A" and 3 "C" gives "A  C  "; an id
     * with no matching type adds nothing, and an empty or null input gives "".
     */
    String typeNamesOf(String types) {
        if (TextUtils.isEmpty(types)) {
            return "";
        } else {
            StringBuilder nameBuilder = new StringBuilder();
            for (String typeId : types.split(",")) {
                for (InsuranceInformationResult.InsuranceType type : insuranceTypes) {
                    if (("" + type.insuranceType).equals(typeId)) {
                        nameBuilder.append(type.insuranceName + "  ");
                    }
                }
            }
            return nameBuilder.toString();
        }
    }

    private void initViews() {
        // Request codes 1 and 2 are the ones onUploadResult accepts for the policy picture.
        bindCameraOrAlbumClick(pictureView, 1, 2);
        typeView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reads the type list under this same key, and the chosen types come
                // back through onChoicedDone because this activity implements ChoiceCallback.
                InsuranceTypeDialog typeDialog = new InsuranceTypeDialog();
                Bundle extra = new Bundle(1);
                extra.putSerializable("activity_extra", insuranceTypes);
                typeDialog.setArguments(extra);
                typeDialog.show(getSupportFragmentManager(), "type");
            }
        }));
        refreshButtons();
        submitButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the first press only switches to edit mode and enables the
                // fields; later presses validate and post.
                if (!modifyMode) {
                    modifyMode = true;
                    refreshButtons();
                } else {
                    if (validateForm()) {
                        // On success this screen finishes, and the list screen reloads its records
                        // in its onResume.
                        HttpClient2.getInstance().post(InsuranceActivity.this,
                                ServiceMap.INFO_Insurance_submit,
                                submitParams, new HttpClient2.HttpCallback<BaseResult>() {
                                    @Override
                                    public void onHttpStart() {

                                    }

                                    @Override
                                    public void onHttpFail(BaseResult data) {
                                        // Falls back to a fixed failure text when no result
                                        // arrives or its description is empty.
                                        String message = "";
                                        if (data != null) {
                                            message = data.bstatus.des;
                                        }
                                        ToastUtil2.show(InsuranceActivity.this,
                                                TextUtils.isEmpty(message)?"提交数据失败" : message);
                                    }

                                    @Override
                                    public void onHttpResult(BaseResult data) {
                                        ToastUtil2.show(InsuranceActivity.this, "提交成功");
                                        finish();
                                    }
                                });
                    }
                }
            }
        }));
    }

    private void refreshButtons() {
        // The fields are enabled only in modifyMode, and the button follows the same flag.
        updateSubmitButton(0, submitButton, modifyMode);
        setItemsEnabled(modifyMode, numberView, startView, endView, typeView, pictureView);
    }

    /**
     * Checks picture, number, types, start and end in that order and stops at the first invalid
     * field with an error naming it. Each valid field is copied into submitParams before the next
     * check, so a failed run still leaves the earlier values updated. Types are submitted from
     * selectedTypeIds rather than the shown names.
     */
    private boolean validateForm() {
        if (!pictureView.valid()) {
            showEmptyError(pictureView.getName());
            return false;
        }
        submitParams.put("insuranceUrl", pictureView.getValue());
        if (!numberView.valid()) {
            showEmptyError(numberView.getName());
            return false;
        }
        submitParams.put("insuranceNo", numberView.getValue());
        if (!typeView.valid()) {
            showEmptyError(typeView.getName());
            return false;
        }
        submitParams.put("insuranceTypes", selectedTypeIds);
        if (!startView.valid()) {
            showEmptyError(startView.getName());
            return false;
        }
        submitParams.put("beginTime", startView.getValue());
        if (!endView.valid()) {
            showEmptyError(endView.getName());
            return false;
        }
        submitParams.put("endTime", endView.getValue());

        // A positive comparison result, start after end, rejects the form; zero or below passes.
        if (DateUtils.dateCompareNoTime(startView.getValue(), endView.getValue()) > 0) {
            ToastUtil2.show(this, endView.getName() + " 须晚于 " + startView.getName());
            return false;
        }
        return true;
    }

    /**
     * Pass a null record to create a new one; the type list must be non-null, or the screen closes
     * at once.
     */
    public static void show(Activity context, InsuranceInformationResult.Insurance insurance,
                            ArrayList<InsuranceInformationResult.InsuranceType> types) {
        Intent starter = new Intent(context, InsuranceActivity.class);
        starter.putExtra("activity_extra", insurance);
        starter.putExtra("activity_extra2", types);
        context.startActivity(starter);
    }

    @Override
    protected void onUploadResult(ImageUploadResult result, int requestCode) {
        // Ignores uploads without a URL and any request code other than the two bound to
        // pictureView.
        if (result.data != null && !TextUtils.isEmpty(result.data.url)) {
            switch (requestCode) {
                case 1:
                case 2:
                    pictureView.setValue(result.data.url, false);
                    break;
            }
        }
    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Joins the chosen ids and names with commas in list order, so types 2 "X" and 5 "Y" give ids
     * "2,5" and the text "X,Y"; a null or empty choice clears both the ids and the shown text.
     */
    @Override
    public void onChoicedDone(ArrayList<InsuranceInformationResult.InsuranceType> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder typeIdBuilder = new StringBuilder(5);
            StringBuilder typeNameBuilder = new StringBuilder(20);
            typeIdBuilder.append(list.get(0).insuranceType);
            typeNameBuilder.append(list.get(0).insuranceName);
            if (list.size() > 1) {
                for (int i = 1; i < list.size(); i++) {
                    typeIdBuilder.append(",");
                    typeIdBuilder.append(list.get(i).insuranceType);

                    typeNameBuilder.append(",");
                    typeNameBuilder.append(list.get(i).insuranceName);

                }
            }
            selectedTypeIds = typeIdBuilder.toString();
            typeView .setValue(typeNameBuilder.toString(), false);
        } else {
            selectedTypeIds = "";
            typeView.setValue("", false);
        }
    }
}
