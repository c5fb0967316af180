/*
 * Shows one saved bank card as a payment option and collects the extra fields that card requires.
 * onShowView reads the selected card's payNeedItems and shows, clears and wires only the rows
 * whose item has valid equal to "true". onValidateValue, onStrictValidateValue and
 * onAssemblePayParam then read user input only from visible rows. selectedIndex is the shared
 * state behind every lookup of the current card, and changing it through the bank picker or copy
 * re-runs onShowView, which wipes entered text. The verify-code button starts a 60-second
 * countdown and a request; a network error or a non-"0" status resets the button in onNetError or
 * onMsgSearchComplete.
 */
package com.vallalia.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.model.response.pay.TTSPayResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.pay.data.param.PayVerifyCodeParam;
import com.vallalia.pay.utils.Utils;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.DatePickerUtils;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.cache.ImageFetcher;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.pay.PayUtils;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.ClearableEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.utils.DateTimeUtils;

/**
 * 常用卡视图
 */
public class CommonCardPayView extends PayExpandableView implements View.OnClickListener {

	/**
	 * Passes the common-card layout to the superclass and sets the same unchecked icon on cb that
	 * setChecked(false) uses.
	 */
	public CommonCardPayView(SelectPayFragment frag, PayInfo.PayTypeInfo payTypeInfo, ImageFetcher imageFetcher) {
		super(frag, R.layout.tts_payment_common_card, payTypeInfo);
		this.cb.setBackgroundResource(R.drawable.navi_icon_zoomin_day);
	}

	/**
	 * 常用卡当前选中索引
	 */
	private int selectedIndex;

	/**
	 * Its text is built as bank name + "尾号" + tail in onShowView, and getCurBankCardIndex rebuilds
	 * that exact string to match cards in copy, so both places must keep the same format.
	 */
	@From(R.id.tv_common_card_bank)
	private TextView tvCommonCardBank;

	@From(R.id.ll_common_card_validate)
	private LinearLayout llCommonCardValidate;

	/**
	 * Its tag holds the Calendar last chosen in the date picker, used as the picker's default next
	 * time; its text is MM/yy and the slash is stripped before sending.
	 */
	@From(R.id.tv_common_card_valid)
	public TextView tvCommonCardValid;

	@From(R.id.iv_common_card_valid_help)
	private ImageView ivCommonCardValidHelp;

	@From(R.id.ll_common_card_cvv2)
	private LinearLayout llCommonCardCvv2;

	@From(R.id.iv_common_card_cvv2_help)
	private ImageView ivCommonCardCvv2Help;

	@From(R.id.et_common_card_cvv2)
	public ClearableEditText etCommonCardCvv2;

	@From(R.id.ll_common_card_holder)
	private LinearLayout llCommonCardHolder;

	@From(R.id.et_common_card_holder_name)
	public EditText etCommonCardHolderName;

	@From(R.id.et_common_card_cert_num)
	public ClearableEditText etCommonCardCertNum;

	@From(R.id.ll_common_card_password)
	private LinearLayout llCommonCardPassword;

	@From(R.id.et_common_card_password)
	public EditText etCommonCardPassword;

	@From(R.id.ll_common_card_phone)
	private LinearLayout llCommonCardPhone;

	@From(R.id.et_common_card_phone_num)
	public ClearableEditText etCommonCardPhoneNum;

	@From(R.id.ll_common_card_verify_code)
	private LinearLayout llCommonCardVerifyCode;

	@From(R.id.et_common_card_verify_code)
	public ClearableEditText etCommonCardVerifyCode;

	/**
	 * Disabled while the countdown runs and re-enabled by onFinish, onNetError or a failed
	 * onMsgSearchComplete.
	 */
	@From(R.id.btn_common_card_verify_code)
	private Button btnCommonCardVerifyCode;

	@From(R.id.ll_common_card_cert_type)
	private LinearLayout llCommonCardCertType;

	@From(R.id.iv_common_card_password_help)
	private ImageView ivCommonCardPasswordHelp;

	@From(R.id.ll_common_card_cert_num)
	private LinearLayout llCommonCardCertNum;

	/**
	 * Strict validation compares this label's text with "身份证" to decide whether to run the
	 * ID-number check.
	 */
	@From(R.id.tv_common_card_cert_type)
	public TextView tvCommonCardCertType;

	/**
	 * 证件类型名称
	 */
	private String[] certTypes;

	/**
	 * 证件类型索引
	 */
	private int certTypeIndex;

	/**
	 * 证件类型值
	 */
	private ArrayList<PayNeedItem.ListItemValue> certs;

	/**
	 * 格式化监听器
	 */
	private FormatWatcher formatWatcher;

	/**
	 * Kept so onShowView can remove the previous holder-name watcher before adding a new one;
	 * without it each re-show would stack another autoFillID call per keystroke.
	 */
	private TextWatcher holderNameWatcher;

	/**
	 * Kept for the same reason as holderNameWatcher: the old phone FormatWatcher is removed before
	 * a new one is attached.
	 */
	private FormatWatcher phoneFormatWatcher;

	/**
	 * 倒计时控件，用来控制验证码发送
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Picks which price becomes the verify-code amount: 3 uses orderPrice, 7 uses guaranteePrice,
	 * and any other value, including the default 0, leaves amount unset.
	 */
	private int payType;

	/**
	 * Only affects the verify-code request built in onClick, so it must be set before the button
	 * is pressed for an amount to be sent.
	 */
	public void setPayType(int type) {
		payType = type;
	}

	/**
	 * Finds the card whose label equals the other view's bank label; on no match (-1) nothing
	 * beyond the superclass copy happens. Otherwise it selects that card and then copies each
	 * non-empty value into rows visible in this view. Example: old label "X尾号1234" matching the
	 * third card gives selectedIndex 2.
	 */
	@Override
	public void copy(BasePayView bpv) {
		super.copy(bpv);
		if (bpv instanceof CommonCardPayView) {
			CommonCardPayView cpv = (CommonCardPayView) bpv;
			String oldBankName = cpv.tvCommonCardBank.getText().toString().trim();
			int index = this.getCurBankCardIndex(oldBankName);

			if (index != -1) {
				// 显示 与原view相同银行
				selectedIndex = index;
				// Must run before the copies below, because it decides row visibility and sets
				// every shown field to "", which would erase anything copied earlier.
				onShowView();
				// Visibility is checked on this view, so a value is dropped when the newly
				// selected card does not require that field.
				if (llCommonCardCvv2.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardCvv2.getText().toString())) {
					this.etCommonCardCvv2.setText(cpv.etCommonCardCvv2.getText());
				}
				if (llCommonCardValidate.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.tvCommonCardValid.getText().toString())) {
					this.tvCommonCardValid.setText(cpv.tvCommonCardValid.getText());
				}
				if (llCommonCardHolder.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardHolderName.getText().toString())) {
					this.etCommonCardHolderName.setText(cpv.etCommonCardHolderName.getText());
				}
				if (llCommonCardCertType.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.tvCommonCardCertType.getText().toString())) {
					this.tvCommonCardCertType.setText(cpv.tvCommonCardCertType.getText());
				}
				if (llCommonCardCertNum.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardCertNum.getText().toString())) {
					this.etCommonCardCertNum.setText(cpv.etCommonCardCertNum.getText());
				}
				if (llCommonCardPhone.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardPhoneNum.getText().toString())) {
					this.etCommonCardPhoneNum.setText(cpv.etCommonCardPhoneNum.getText());
				}
				if (llCommonCardVerifyCode.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardVerifyCode.getText().toString())) {
					this.etCommonCardVerifyCode.setText(cpv.etCommonCardVerifyCode.getText());
				}
				if (llCommonCardPassword.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpv.etCommonCardPassword.getText().toString())) {
					this.etCommonCardPassword.setText(cpv.etCommonCardPassword.getText());
				}
			}
		}
	}

	/**
	 * Adds one key per visible row, then the selected card's identity fields whatever rows are
	 * shown. Whitespace is removed from the ID and phone, e.g. "138 1234 5678" becomes
	 * "13812345678".
	 */
	@Override
	protected HashMap<String, String> onAssemblePayParam() {
		HashMap<String, String> payParams = new HashMap<String, String>();
		// cvv2
		if (llCommonCardCvv2.getVisibility() == View.VISIBLE) {
			payParams.put("cvv2", etCommonCardCvv2.getText().toString().trim());
		}

		// 有效期
		if (llCommonCardValidate.getVisibility() == View.VISIBLE) {
			// The picker writes MM/yy, so "03/27" is sent as "0327".
			payParams.put("validate_date", tvCommonCardValid.getText().toString().trim().replace("/", ""));

		}

		// 持卡人姓名
		if (llCommonCardHolder.getVisibility() == View.VISIBLE) {
			payParams.put("card_holder_name", etCommonCardHolderName.getText().toString().trim());
		}

		// 持卡人类型
		if (llCommonCardCertType.getVisibility() == View.VISIBLE) {
			// Sends the item's value, not the display name in certTypes; the size check keeps a
			// stale index from reaching get.
			if (certTypeIndex < certs.size() && !QArrays.isEmpty(certs)) {
				payParams.put("cert_type", certs.get(certTypeIndex).value);
			}
		}

		// 证件号
		if (llCommonCardCertNum.getVisibility() == View.VISIBLE) {
			payParams.put("card_holder_id", etCommonCardCertNum.getText().toString().trim().replaceAll("\\s", ""));
		}

		// 预留手机号
		if (llCommonCardPhone.getVisibility() == View.VISIBLE) {
			payParams.put("phone", etCommonCardPhoneNum.getText().toString().trim().replaceAll("\\s", ""));
		}

		// 验证码
		if (llCommonCardVerifyCode.getVisibility() == View.VISIBLE) {
			payParams.put("verify_code", etCommonCardVerifyCode.getText().toString().trim());
		}

		// 密码
		if (llCommonCardPassword.getVisibility() == View.VISIBLE) {
			payParams.put("password", etCommonCardPassword.getText().toString().trim());
		}

		PayInfo.BankCard bankCard = this.getCommonCardPayTypeInfo().bankCards.get(selectedIndex);
		if (bankCard != null) {
			payParams.put("common_pay_credit", bankCard.credit);
			payParams.put("common_pay_bank_id", bankCard.bankId);
			payParams.put("common_pay_pbank_id", bankCard.pbankId);
			payParams.put("common_pay_bank_card", bankCard.bankCard);
		}
		return payParams;
	}

	/**
	 * Unlike onAssemblePayParam it sends no entered field values: only the type and local price
	 * from the tag's PayTypeInfo plus the selected card's venderId and payType, wrapped in one
	 * CombineInfo under "combine_pay_param".
	 */
	@Override
	public Map<String, Object> assembleCombinePayParam() {
		PayInfo.PayTypeInfo data = (PayInfo.PayTypeInfo) getTag();
		Map<String, Object> payParams = new HashMap<String, Object>();
		CombineInfo combiner = new CombineInfo();
		combiner.type = data.type;
		combiner.payAmount = data.priceLocal;
		PayInfo.BankCard bankCard = this.getCommonCardPayTypeInfo().bankCards.get(selectedIndex);
		combiner.venderId = bankCard.venderId;
		combiner.payType = bankCard.payType;
		payParams.put("combine_pay_param", combiner);
		return payParams;
	}

	/**
	 * Checks only for emptiness: returns false at the first visible row whose trimmed text is
	 * empty and true otherwise, including when every row is hidden. Format checks live in
	 * onStrictValidateValue.
	 */
	@Override
	protected boolean onValidateValue() {
		// 有效期
		if (llCommonCardValidate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvCommonCardValid.getText().toString().trim())) {
			return false;
		}
		// 密码
		if (llCommonCardPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCommonCardPassword.getText().toString().trim())) {
			return false;

		}
		// cvv2
		if (llCommonCardCvv2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCommonCardCvv2.getText().toString().trim())) {
			return false;
		}
		// 持卡人姓名
		if (llCommonCardHolder.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(etCommonCardHolderName.getText().toString().trim())) {
			return false;
		}
		// 证件类型
		if (llCommonCardCertType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvCommonCardCertType.getText().toString().trim())) {
			return false;
		}
		// 证件号
		if (llCommonCardCertNum.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCommonCardCertNum.getText().toString().trim())) {
			return false;
		}
		// 预留手机号
		if (llCommonCardPhone.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCommonCardPhoneNum.getText().toString().trim())) {
			return false;
		}
		// 验证码
		if (llCommonCardVerifyCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCommonCardVerifyCode.getText().toString().trim())) {
			return false;
		}

		return true;
	}

	/**
	 * Rebuilds the form for bankCards[selectedIndex] and does nothing when payTypeInfo is null,
	 * the list is empty, or the index is past the end. Each row is shown only when its need item
	 * is non-null and valid is exactly "true"; otherwise it is set GONE. Each shown row is
	 * cleared, and the fragment's TextWatcher is removed before being added so it stays registered
	 * once however often this runs.
	 */
	@Override
	public void onShowView() {
		if (payTypeInfo == null) {
			return;
		}
		if (!QArrays.isEmpty(this.getCommonCardPayTypeInfo().bankCards) && selectedIndex < this.getCommonCardPayTypeInfo().bankCards.size()) {
			PayInfo.BankCard bankCard = this.getCommonCardPayTypeInfo().bankCards.get(selectedIndex);
			if (bankCard != null && bankCard.payNeedItems != null) {

				// Same label format that getCurBankCardIndex rebuilds for matching.
				tvCommonCardBank.setText(bankCard.bankName + "尾号" + bankCard.bankCardTail);
				tvCommonCardBank.setOnClickListener(new QOnClickListener(this));

				if (bankCard.payNeedItems.expiredDate != null && "true".equals(bankCard.payNeedItems.expiredDate.valid)) {

					llCommonCardValidate.setVisibility(View.VISIBLE);
					tvCommonCardValid.setText("");
					tvCommonCardValid.setOnClickListener(new QOnClickListener(CommonCardPayView.this));
					// Removing first keeps repeated onShowView calls from attaching the fragment
					// watcher twice.
					tvCommonCardValid.removeTextChangedListener(fragment);
					tvCommonCardValid.addTextChangedListener(fragment);
					ivCommonCardValidHelp.setOnClickListener(new QOnClickListener(CommonCardPayView.this));
				} else {
					llCommonCardValidate.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.cvv2 != null && "true".equals(bankCard.payNeedItems.cvv2.valid)) {

					llCommonCardCvv2.setVisibility(View.VISIBLE);
					etCommonCardCvv2.setText("");
					etCommonCardCvv2.removeTextChangedListener(fragment);
					etCommonCardCvv2.addTextChangedListener(fragment);
					ivCommonCardCvv2Help.setOnClickListener(new QOnClickListener(CommonCardPayView.this));
				} else {
					llCommonCardCvv2.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.cardHolderName != null && "true".equals(bankCard.payNeedItems.cardHolderName.valid)) {

					llCommonCardHolder.setVisibility(View.VISIBLE);
					etCommonCardHolderName.setText("");
					etCommonCardHolderName.removeTextChangedListener(fragment);
					etCommonCardHolderName.addTextChangedListener(fragment);
					etCommonCardHolderName.removeTextChangedListener(holderNameWatcher);
					// After every edit of the holder name autoFillID tries to fill the ID number
					// from the order's passengers.
					etCommonCardHolderName.addTextChangedListener(holderNameWatcher = new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							autoFillID();
						}
					});

				} else {
					llCommonCardHolder.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.idType != null && "true".equals(bankCard.payNeedItems.idType.valid)) {
					if (!QArrays.isEmpty(bankCard.payNeedItems.idType.values)) {

						// certs keeps the item list for the values sent in cert_type, while
						// certTypes holds only names for the picker dialog; both share indexes.
						certs = bankCard.payNeedItems.idType.values;
						llCommonCardCertType.setVisibility(View.VISIBLE);
						certTypes = new String[bankCard.payNeedItems.idType.values.size()];

						for (int i = 0; i < bankCard.payNeedItems.idType.values.size(); i++) {
							certTypes[i] = bankCard.payNeedItems.idType.values.get(i).name;
						}

						// certTypeIndex survives card switches and is reset only when out of
						// range, e.g. index 3 with two types becomes 0.
						if (certTypeIndex >= certTypes.length) {
							certTypeIndex = 0;
						}

						tvCommonCardCertType.setText(certTypes[certTypeIndex]);
						// Applies the input rules for the current type to the ID-number field.
						setInputFilter(etCommonCardCertNum, certTypes[certTypeIndex]);
						tvCommonCardCertType.setOnClickListener(this);
					} else {
						llCommonCardCertType.setVisibility(View.GONE);
					}
				} else {
					llCommonCardCertType.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.cardHolderId != null && "true".equals(bankCard.payNeedItems.cardHolderId.valid)) {

					llCommonCardCertNum.setVisibility(View.VISIBLE);
					etCommonCardCertNum.setText("");
					etCommonCardCertNum.removeTextChangedListener(fragment);
					etCommonCardCertNum.addTextChangedListener(fragment);
				} else {
					llCommonCardCertNum.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.phone != null && "true".equals(bankCard.payNeedItems.phone.valid)) {

					llCommonCardPhone.setVisibility(View.VISIBLE);
					etCommonCardPhoneNum.removeTextChangedListener(phoneFormatWatcher);
					// The format watcher is attached before the text is set, so a prefilled
					// bankCard.mobile passes through it too.
					etCommonCardPhoneNum.addTextChangedListener(phoneFormatWatcher = new FormatWatcher(etCommonCardPhoneNum, 2));
					etCommonCardPhoneNum.setText("");
					if (!TextUtils.isEmpty(bankCard.mobile)) {
						etCommonCardPhoneNum.setText(bankCard.mobile);
					}
					etCommonCardPhoneNum.removeTextChangedListener(fragment);
					etCommonCardPhoneNum.addTextChangedListener(fragment);
				} else {
					llCommonCardPhone.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.telCode != null && "true".equals(bankCard.payNeedItems.telCode.valid)) {

					llCommonCardVerifyCode.setVisibility(View.VISIBLE);
					etCommonCardVerifyCode.setText("");
					etCommonCardVerifyCode.removeTextChangedListener(fragment);
					etCommonCardVerifyCode.addTextChangedListener(fragment);
					btnCommonCardVerifyCode.setOnClickListener(new QOnClickListener(CommonCardPayView.this));
				} else {
					llCommonCardVerifyCode.setVisibility(View.GONE);
				}

				if (bankCard.payNeedItems.password != null && "true".equals(bankCard.payNeedItems.password.valid)) {

					llCommonCardPassword.setVisibility(View.VISIBLE);
					etCommonCardPassword.setText("");
					etCommonCardPassword.removeTextChangedListener(fragment);
					etCommonCardPassword.addTextChangedListener(fragment);
					ivCommonCardPasswordHelp.setOnClickListener(new QOnClickListener(CommonCardPayView.this));
				} else {
					llCommonCardPassword.setVisibility(View.GONE);
				}
			} else {
				// A card without payNeedItems gets no input rows at all: the container is emptied
				// and hidden.
				childView.removeAllViews();
				childView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 银行列表适配器
	 */
	private static final class BanksAdapter extends QSimpleAdapter<PayInfo.BankCard> {

		/**
		 * Feeds bank cards to the picker in bankCards order, so the dialog's which index is used
		 * directly as selectedIndex.
		 */
		public BanksAdapter(Context context, List<PayInfo.BankCard> data) {
			super(context, data);
		}

		@Override
		protected View newView(Context context, ViewGroup parent) {

			View rootView = inflate(R.layout.common_card_bank_item, parent);
			ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) rootView.findViewById(R.id.tv_bank_name);
			holder.tvTail = (TextView) rootView.findViewById(R.id.tv_bank_tail);
			// Adds 10dp of vertical padding, converted to pixels for the device density.
			rootView.setPadding(0, BitmapHelper.dip2px(context, 10), 0, BitmapHelper.dip2px(context, 10));
			// The holder is stored in the tag and read back in bindView, so findViewById runs once
			// per row view rather than on every bind.
			rootView.setTag(holder);
			return rootView;
		}

		@Override
		protected void bindView(View rootView, Context context, PayInfo.BankCard data, int position) {

			ViewHolder holder = (ViewHolder) rootView.getTag();
			holder.tvName.setText(data.bankName);
			holder.tvTail.setText("尾号" + data.bankCardTail);
		}

		static class ViewHolder {
			TextView tvName;
			TextView tvTail;
		}
	}

	/**
	 * Dispatches by the identity of the clicked view; a null view is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (v == tvCommonCardValid) {
			Calendar cal = (Calendar) tvCommonCardValid.getTag();
			if (cal == null) {
				cal = DateTimeUtils.getCurrentDateTime();
			}
			// The picker range runs from now to now plus 19 years, and it opens on the last picked
			// date stored in the tag, or now.
			final Calendar maxCal = DateTimeUtils.getCurrentDateTime();
			maxCal.add(Calendar.YEAR, 19);
			final Calendar defaultDate = cal;
			final DatePicker datePicker = DatePickerUtils.createDatePicker(getContext(), DateTimeUtils.getCurrentDateTime(), maxCal, defaultDate,
					false);

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("请选择有效期");
			builder.setView(datePicker);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						// DatePicker and Calendar.set both use zero-based months, so no adjustment
						// is needed; the Calendar goes in the tag so reopening starts from it.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						if (c != null) {
							tvCommonCardValid.setTag(c);
							tvCommonCardValid.setText(DateTimeUtils.printCalendarByPattern(c, "MM/yy"));
						}
					} catch (Exception exception) {
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v == tvCommonCardCertType) {
			// Opens only when onShowView has filled certTypes, with the index clamped to 0 if out
			// of range.
			if (!QArrays.isEmpty(certTypes)) {
				if (certTypeIndex >= certTypes.length) {
					certTypeIndex = 0;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("请选择证件类型");
				builder.setSingleChoiceItems(certTypes, certTypeIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking the same type just closes the dialog; a new type updates the
						// label, clears the number, swaps input rules and retries autoFillID.
						if (certTypeIndex != which) {
							tvCommonCardCertType.setText(certTypes[certTypeIndex = which]);
							etCommonCardCertNum.setText("");
							setInputFilter(etCommonCardCertNum, certTypes[certTypeIndex]);
							autoFillID();
						}
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		} else if (v == tvCommonCardBank) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Choosing another card re-runs onShowView, which clears every field already entered.
			builder.setTitle("请选择银行").setSingleChoiceItems(new BanksAdapter(getContext(), this.getCommonCardPayTypeInfo().bankCards),
					selectedIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (selectedIndex != which) {
								selectedIndex = which;
								onShowView();
							}
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else if (v == ivCommonCardValidHelp) {
			// Shows the help image only when its address is non-empty; when DataUtils.getResource
			// returns null the image fetcher loads it into the view.
			if (!TextUtils.isEmpty(fragment.getPayInfo().validPic)) {
				Bitmap pic = DataUtils.getResource(fragment.getPayInfo().validPic);
				AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
				View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_cvv, null, false);
				((TextView) view.findViewById(com.lantalio.tools.R.id.title)).setText("信用卡有效期说明:");
				ImageView img = (ImageView) view.findViewById(R.id.iv);
				if (pic == null) {
					fragment.mImageFetcher.loadImage(fragment.getPayInfo().validPic, img, true);
				} else {
					img.setImageBitmap(pic);
				}
				((TextView) view.findViewById(com.facebook.react.R.id.content)).setText("有效期如上图所示");
				dialog.setView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		} else if (v == ivCommonCardCvv2Help) {
			if (!TextUtils.isEmpty(fragment.getPayInfo().cvv2Pic)) {
				Bitmap pic = DataUtils.getResource(fragment.getPayInfo().cvv2Pic);
				AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
				View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_cvv, null, false);
				((TextView) view.findViewById(com.lantalio.tools.R.id.title)).setText("cvv2说明:");
				ImageView img = (ImageView) view.findViewById(R.id.iv);
				if (pic == null) {
					fragment.mImageFetcher.loadImage(fragment.getPayInfo().cvv2Pic, img, true);
				} else {
					((ImageView) view.findViewById(R.id.iv)).setImageBitmap(pic);
				}
				((TextView) view.findViewById(com.facebook.react.R.id.content)).setText("信用卡背面最后三位数(如上图所示)");
				dialog.setView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		} else if (v == btnCommonCardVerifyCode) {
			// The phone is stripped of whitespace and checked for emptiness and format, showing a
			// tip on the phone field on failure.
			String tel = etCommonCardPhoneNum.getText().toString().trim().replaceAll("\\s", "");
			if (TextUtils.isEmpty(tel)) {
				fragment.showErrorTip(etCommonCardPhoneNum, "手机号码不能为空");
			} else if (!BusinessUtils.checkPhoneNumber(tel)) {
				fragment.showErrorTip(etCommonCardPhoneNum, "手机号码不正确");
			} else {
				// Cancels any running countdown so only one timer drives the button.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				// Counts down 60000 ms in 1000 ms ticks; the label shows whole seconds by integer
				// division, e.g. 59999 ms shows "(59)".
				countDownTimer = new CountDownTimer(60 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						btnCommonCardVerifyCode.setEnabled(false);
						btnCommonCardVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
					}

					@Override
					public void onFinish() {
						btnCommonCardVerifyCode.setEnabled(true);
						btnCommonCardVerifyCode.setText("获取验证码");
					}
				};

				// Started before the request so that onNetError and onMsgSearchComplete have a
				// timer to cancel if the request fails.
				countDownTimer.start();
				PayVerifyCodeParam param = new PayVerifyCodeParam();
				param.userId = UCUtils.getInstance().getUserid();
				param.mobile = tel;
				param.venderId = this.getCommonCardPayTypeInfo().bankCards.get(selectedIndex).venderId;
				param.domain = fragment.getPayInfo().domain;
				param.wrapperId = this.activity.payController.payCommonInfo.wrapperid;
				param.vcodeType = String.valueOf(3);

				PayInfo.BankCard curBankCard = this.getCurBankCard();
				param.orderNo = this.activity.payController.payCommonInfo.qOrderId;

				// Amount follows payType as described on the field; other values send no amount.
				switch (payType) {
				case 3:
					param.amount = BusinessUtils.formatDouble2String(this.activity.payController.payCommonInfo.orderPrice);
					break;
				case 7:
					param.amount = BusinessUtils.formatDouble2String(this.activity.payController.payCommonInfo.guaranteePrice);
					break;
				}
				param.cardNo = curBankCard.bankCard;
				param.cardType = curBankCard.cardType;
				param.bankName = curBankCard.bankName;
				NetworkParam np = Request.getRequest(param, ServiceMap.GET_PAY_VERIFY_CODE, Request.RequestFeature.CANCELABLE);
				np.progressMessage = "正在获取验证码...";
				np.hostPath = this.activity.payData.payInfo.sendVcodeInfo.url;
				np.allowHttpsDegradeHttp = false;
				// The ext value 3 is the tag onNetError and onMsgSearchComplete check before
				// resetting the countdown.
				np.ext = 3;
				Request.startRequest(np, fragment.getHandler());
			}
		} else if (v.equals(ivCommonCardPasswordHelp)) {
			// Shows the password notice text as a tip only when the current card supplies one.
			if (getCurBankCard().payNeedItems != null && getCurBankCard().payNeedItems.password != null
					&& (!TextUtils.isEmpty(getCurBankCard().payNeedItems.password.noticeInfo))) {
				fragment.showTipText(getCurBankCard().payNeedItems.password.noticeInfo);
			}
		}
	}

	/**
	 * One FormatWatcher is created on the first call and attached to that call's field; later
	 * calls only change its type. "身份证" allows digits, space, x and X up to 20 characters; any
	 * other name allows ASCII letters and digits with no length limit. setFilters replaces any
	 * earlier filters.
	 */
	private void setInputFilter(EditText editText, String name) {
		if (null == editText) {
			return;
		}
		if (null == formatWatcher) {
			formatWatcher = new FormatWatcher(editText, 1);
			editText.addTextChangedListener(formatWatcher);
		}
		if ("身份证".equals(name)) {
			DigitsKeyListener dkl = DigitsKeyListener.getInstance("0123456789 xX");
			InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
			editText.setFilters(new InputFilter[] { dkl, lengthFilter });
			formatWatcher.setType(1);
		} else {
			DigitsKeyListener dkl = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
			editText.setFilters(new InputFilter[] { dkl });
			formatWatcher.setType(0);
		}

	}

	/**
	 * For a verify-code request tagged 3, any running countdown is cancelled and the button is
	 * restored. Every other request goes to the superclass.
	 */
	@Override
	public void onNetError(NetworkParam param, int errCode) {

		// A GET_PAY_VERIFY_CODE error tagged with a value other than 3 is neither handled here nor
		// passed to super.
		if (param.key instanceof ServiceMap) {
			switch ((ServiceMap) param.key) {
			case GET_PAY_VERIFY_CODE: {
				int type = (Integer) param.ext;
				if (type == 3) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					if (btnCommonCardVerifyCode != null) {
						btnCommonCardVerifyCode.setEnabled(true);
						btnCommonCardVerifyCode.setText("获取验证码");
					}
				}
			}
				break;
			default:
				super.onNetError(param, errCode);
			}
		} else {
			super.onNetError(param, errCode);
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		// super runs first for every response, then only verify-code results are handled here.
		super.onMsgSearchComplete(param);
		if (null == param.key || !(param.key instanceof ServiceMap)) {
			return;
		}
		switch ((ServiceMap) param.key) {
		case GET_PAY_VERIFY_CODE: {
			TTSPayResult payResult = (TTSPayResult) param.result;
			int type = (Integer) param.ext;
			// The status message is toasted whatever the outcome; status "0" leaves the countdown
			// running, while any other status with tag 3 resets the button so the user can retry
			// at once.
			fragment.showToast(payResult.statusmsg);
			if (!payResult.status.equals("0") && type == 3) {
				// 取消
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				if (btnCommonCardVerifyCode != null) {
					btnCommonCardVerifyCode.setEnabled(true);
					btnCommonCardVerifyCode.setText("获取验证码");
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Relies on selectedIndex lying within bankCards, as set by the bank picker or copy.
	 */
	public PayInfo.BankCard getCurBankCard() {
		return this.getCommonCardPayTypeInfo().bankCards.get(this.selectedIndex);
	}

	/**
	 * Rebuilds each card's label the way onShowView does and returns the first matching index;
	 * returns -1 when the name is empty, the list is null or nothing matches. With duplicate
	 * labels the first card wins.
	 */
	private int getCurBankCardIndex(String oldBankName) {
		if (!TextUtils.isEmpty(oldBankName)) {
			List<PayInfo.BankCard> bankCards = this.getCommonCardPayTypeInfo().bankCards;
			if (bankCards != null) {
				for (int i = 0; i < bankCards.size(); i++) {
					String tmp = bankCards.get(i).bankName + "尾号" + bankCards.get(i).bankCardTail;
					if (oldBankName.equals(tmp.trim())) {
						return i;
					}
				}
			}

		}

		return -1;
	}

	/**
	 * Checks formats in a fixed order and stops at the first failure, showing a tip on that field
	 * and returning false. The ID check runs only when both certificate rows are visible and the
	 * type label is exactly "身份证". Expiry date and password are not checked here.
	 */
	@Override
	protected boolean onStrictValidateValue() {
		boolean ret = false;
		// cvv2
		String cvv2 = etCommonCardCvv2.getText().toString().trim();
		// 预留手机号
		String tel = etCommonCardPhoneNum.getText().toString().trim().replaceAll("\\s", "");
		// 验证码
		String telCode = etCommonCardVerifyCode.getText().toString().trim();
		if (llCommonCardCvv2.getVisibility() == View.VISIBLE && !BusinessUtils.checkCVV2(cvv2)) {
			fragment.showErrorTip(etCommonCardCvv2, "请输入正确的CVV2");
		} else if (llCommonCardHolder.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(etCommonCardHolderName.getText().toString().trim())) {
			fragment.showErrorTip(etCommonCardHolderName, "姓名不能为空");
		} else if (llCommonCardCertNum.getVisibility() == View.VISIBLE && llCommonCardCertType.getVisibility() == View.VISIBLE
				&& "身份证".equals(tvCommonCardCertType.getText().toString())
				&& !BusinessUtils.isIdCard(etCommonCardCertNum.getText().toString().trim().replaceAll("\\s", ""))) {
			fragment.showErrorTip(etCommonCardCertNum, "请输入正确的身份证号");
		} else if (llCommonCardPhone.getVisibility() == View.VISIBLE && !BusinessUtils.checkPhoneNumber(tel)) {
			fragment.showErrorTip(etCommonCardPhoneNum, "请输入正确的手机号码");
		} else if (llCommonCardVerifyCode.getVisibility() == View.VISIBLE && !PayUtils.checkVerifyCode(telCode)) {
			fragment.showErrorTip(etCommonCardVerifyCode, "请输入正确的手机验证码");
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Every card lookup in this class goes through this cast of payTypeInfo.
	 */
	private PayInfo.CommonCardPayTypeInfo getCommonCardPayTypeInfo() {
		return (PayInfo.CommonCardPayTypeInfo) this.payTypeInfo;
	}

	/**
	 * Swaps the cb background between the checked selector and the unchecked icon also set in the
	 * constructor.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked) {
			this.cb.setBackgroundResource(R.drawable.navi_icon_traffic_night_selector);
		} else {
			this.cb.setBackgroundResource(R.drawable.navi_icon_zoomin_day);
		}
	}

	/**
	 * For each field, a value is written only when action is exactly "SETVALUE", the value is
	 * non-null and the row is visible; other actions are ignored. cardHolderId is applied before
	 * cardHolderName, and a name change runs autoFillID through holderNameWatcher, so a non-empty
	 * lookup result replaces the ID just set.
	 */
	public void refreshFields(TTSPayResult.RefreshFields data) {
		if (data.cardHolderId != null && data.cardHolderId.action != null){
			if (data.cardHolderId.action.equals("SETVALUE")){
				if (data.cardHolderId.value != null && llCommonCardCertNum.getVisibility() == View.VISIBLE) {
					etCommonCardCertNum.setText(data.cardHolderId.value);
				}
			}
		}
		if (data.cardHolderName != null && data.cardHolderName.action != null) {
			if (data.cardHolderName.action.equals("SETVALUE")){
				if (data.cardHolderName.value != null && llCommonCardHolder.getVisibility() == View.VISIBLE) {
					etCommonCardHolderName.setText(data.cardHolderName.value);
				}
			}
		}
		if (data.expiredDate != null && data.expiredDate.action != null) {
			if (data.expiredDate.action.equals("SETVALUE")){
				if (data.expiredDate.value != null && llCommonCardValidate.getVisibility() == View.VISIBLE) {
					tvCommonCardValid.setText(data.expiredDate.value);
				}
			}
		}
		if (data.cvv2 != null && data.cvv2.action != null) {
			if (data.cvv2.action.equals("SETVALUE")){
				if (data.cvv2.value != null && llCommonCardCvv2.getVisibility() == View.VISIBLE) {
					etCommonCardCvv2.setText(data.cvv2.value);
				}
			}
		}
		if (data.phone != null && data.phone.action != null) {
			if (data.phone.action.equals("SETVALUE")){
				if (data.phone.value != null && llCommonCardPhone.getVisibility() == View.VISIBLE) {
					etCommonCardPhoneNum.setText(data.phone.value);
				}
			}
		}
		if (data.telCode != null && data.telCode.action != null) {
			if (data.telCode.action.equals("SETVALUE")){
				if (data.telCode.value != null && llCommonCardVerifyCode.getVisibility() == View.VISIBLE) {
					etCommonCardVerifyCode.setText(data.telCode.value);
				}
			}
		}
		if (data.password != null && data.password.action != null) {
			if (data.password.action.equals("SETVALUE")){
				if (data.password.value != null && llCommonCardPassword.getVisibility() == View.VISIBLE) {
					etCommonCardPassword.setText(data.password.value);
				}
			}
		}
	}

	/**
	 * Needs the certificate-type row visible, an index within certs, a visible non-empty holder
	 * name, and payThrough with orderDetail. It then looks up an ID with Utils.getID using the
	 * type value, the name and the passengers. A non-empty result overwrites the ID field; an
	 * empty one leaves what the user typed. It is called from the name watcher and after a
	 * certificate-type change.
	 */
	public void autoFillID() {
		if (llCommonCardCertType.getVisibility() == View.VISIBLE && certTypeIndex < certs.size() && !QArrays.isEmpty(certs)) {
			if (llCommonCardHolder.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etCommonCardHolderName.getText().toString().trim())) {
				PayInfo.PayThrough ptData = activity.payData.payInfo.payThrough;
				if (ptData != null && ptData.orderDetail != null) {
					String name = etCommonCardHolderName.getText().toString().trim();
					String num = Utils.getID(certs.get(certTypeIndex).value, name, ptData.orderDetail.passengers);
					if (!TextUtils.isEmpty(num)) {
						etCommonCardCertNum.setText(num);
					}
				}
			}
		}
	}
}
