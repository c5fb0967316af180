/*
 * Asks the user to type the phone number of an order before following a schema link passed in the
 * launch bundle. The button turns on only at exactly 11 characters; on click the number is checked
 * for being non-empty, for format and for equality with ORDER_PHONE. A match with a schema that
 * has the expected prefix is handed to SchemaDispatcher, and the screen then closes the next time
 * it resumes.
 */
package com.vallalia.pay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.preference.driver.R;
import com.vallalia.SchemaDispatcher;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.inject.From;
import com.vallalia.view.InputView;
import com.vallalia.view.TitleBarItem;

/**
 * 订单跳转手机号码验证界面
 */
public class OrderValidateActivity extends BaseFlipActivity {

	public static final String ORDER_PHONE = "order_phone";

	public static final String SCHEMA = "schema";

	private String orderPhone;

	private String schema;

	@From(R.id.phone_inputview)
	private InputView phoneInputView;

	@From(R.id.bt_order_validate)
	Button validateBtn;

	/** 验证成功并跳转后，回到本界面时关闭 */
	private boolean onResumeShouldFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_ordervalidate);
		setTitleBar("订单验证", true, new TitleBarItem[0]);

		orderPhone = myBundle.getString(ORDER_PHONE);
		schema = myBundle.getString(SCHEMA);
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set only after a successful dispatch, so coming back from the opened screen closes this
		// one.
		if (onResumeShouldFinished) {
			finish();
		}
	}

	private void initEvent() {
		validateBtn.setEnabled(false);
		validateBtn.setOnClickListener(new QOnClickListener(this));
		phoneInputView.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInputView.getInputEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts every character, including spaces, so 11 characters enable the button;
				// the real format check happens on click after trim.
				validateBtn.setEnabled(s.toString().length() == 11);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		openSoftinput(phoneInputView.getInputEditText());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v != null && v.equals(validateBtn)) {
			// 手机号码验证
			String phone = phoneInputView.getInputEditText().getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showErrorTip(phoneInputView.getInputEditText(), getString(R.string.can_not_be_empty, getString(R.string.phone_num)));

			} else if (!BusinessUtils.checkPhoneNumber(phone)) {
				showErrorTip(phoneInputView.getInputEditText(), R.string.tip_phone_number_error);

			} else if (phone.equals(orderPhone)) {
				// A matching number with an empty schema or one with another prefix does nothing,
				// and the flag stays false.
				if (!TextUtils.isEmpty(schema) && schema.startsWith("qunaraphone://")) {
					Uri uri = Uri.parse(schema);
					new SchemaDispatcher(this).dispatchRequest(uri);
					onResumeShouldFinished = true;
				}

			} else {
				showErrorTip(phoneInputView.getInputEditText(), "手机号码与订单不一致");
			}
		}
	}

}
