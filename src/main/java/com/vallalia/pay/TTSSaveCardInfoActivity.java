/*
 * Shows the outcome of saving a bank card, using the BindCardResult passed in the launch bundle:
 * the title, which action button appears and the server's message text. A status code of 0 shows a
 * bank-list button, whose tap requests the user's bank cards; any other code shows a back-home
 * button instead. The bank-card reply lands in onMsgSearchComplete, which branches on status code
 * and userStatus. A user with status 2 and no cards triggers a second request,
 * TTS_ACCOUNT_GET_ITEM, whose reply re-enters the same method and opens the balance-password
 * screen. Code 600 clears the cookie and offers a login.
 */
package com.vallalia.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.model.param.pay.TTSAccountGetItemParam;
import com.vallalia.model.param.uc.UCBankListParam;
import com.vallalia.model.response.pay.BindCardResult;
import com.vallalia.model.response.uc.UCBankListResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.MainConstants;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.dlg.QDlgFragBuilder;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.TitleBarItem;

public class TTSSaveCardInfoActivity extends BaseFlipActivity {

	/** 保存类型参数 */
	private String type;

	/** 绑卡结果 */
	private BindCardResult bindCardResult;

	/**
	 * Request code passed to qStartActivityForResult when the login button of the code-600 dialog
	 * is tapped.
	 */
	public static final int REQUEST_CODE_FOR_LOGIN = 1;// 登陆
	
	@From(R.id.tv_back_home)
	private TextView tvBackHome;
	@From(R.id.tv_bank_list)
	private TextView tvBankList;
	@From(R.id.tv_save_info)
	private TextView tvSaveInfo;
	@From(R.id.tv_order_query)
	private TextView tvOrderQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_save_card_info);
		type = myBundle.getString("type");
		// getSerializable gives null when the launching code put no result under this key; the
		// check below closes the screen before any field of it is read.
		bindCardResult = (BindCardResult) myBundle.getSerializable("BindCardResult");
		if (bindCardResult == null) {
			finish();
			return;
		} else {
			// Exactly one of tvBankList and tvBackHome is made visible, and only that one gets
			// this activity, wrapped in QOnClickListener, as its click handler.
			if (bindCardResult.bstatus.code == 0) { // 成功
				setTitleBar("保存成功", false, new TitleBarItem[0]);
				dealOrderLink();
				tvBankList.setVisibility(View.VISIBLE);
				tvBackHome.setVisibility(View.GONE);
				tvBankList.setOnClickListener(new QOnClickListener(this));
			} else {
				setTitleBar("保存失败", false, new TitleBarItem[0]);
				dealOrderLink();
				tvBankList.setVisibility(View.GONE);
				tvBackHome.setVisibility(View.VISIBLE);
				tvBackHome.setOnClickListener(new QOnClickListener(this));
			}
			// bindCardResult.data is read on both branches without a null check, so the result
			// must carry a data object even when the save failed; a null or empty successMsg hides
			// the text view.
			if (!TextUtils.isEmpty(bindCardResult.data.successMsg)) {
				tvSaveInfo.setText(bindCardResult.data.successMsg);
				tvSaveInfo.setVisibility(View.VISIBLE);
			} else {
				tvSaveInfo.setVisibility(View.GONE);
			}
		}
	}

	private void dealOrderLink() {
		if (TextUtils.isEmpty(bindCardResult.data.successOrderNo)) {
			//订单query不显示
		}
	}

	//弹出订单跳转窗
	private void showOrderLinkDialog(String url, String orderNO)
	{
		  new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(getString(R.string.order_link_tip, orderNO)).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
	            }
	        }).setNegativeButton(getString(R.string.cancel), null).create().show();



	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The views are told apart by identity against the injected fields; since onCreate wires
		// only one button, only one branch can fire on a given screen.
		if (v == tvBankList) {
			doRequestForMyBankCards();
		} else if (v == tvBackHome) {
			Bundle bundle = new Bundle();
		    bundle.putSerializable("intent_to", MainConstants.INTENT_TO.HOME);
		}
	}

	/**
	 * Builds the request from the session held by UCUtils and sends it with mHandler, so the reply
	 * arrives in onMsgSearchComplete. imgSize is the screen size in pixels as "width,height"; for
	 * example, a 1080 by 1920 display gives "1080,1920".
	 */
	public void doRequestForMyBankCards() {
		UCBankListParam myBankCardsParam = new UCBankListParam();
		myBankCardsParam.userName = UCUtils.getInstance().getUsername();
		myBankCardsParam.uuid = UCUtils.getInstance().getUuid();
		myBankCardsParam.userId = UCUtils.getInstance().getUserid();
		myBankCardsParam.imgSize = getResources().getDisplayMetrics().widthPixels + "," + getResources().getDisplayMetrics().heightPixels;
		Request.startRequest(myBankCardsParam, ServiceMap.MY_BANK_CARDS, mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		// MY_BANK_CARDS and TTS_ACCOUNT_GET_ITEM replies are acted on here. A null param or a null
		// result is ignored.
		if (param != null && param.key == ServiceMap.MY_BANK_CARDS) {
			UCBankListResult result = (UCBankListResult) param.result;
			if (null != result) {
				if (result.bstatus.code == 0) {
					// userStatus 0 and 2 are the only statuses handled specially; any other
					// userStatus shows bstatus.des as a notice, even though the request itself
					// returned code 0.
					switch (result.data.userStatus) {
						case 0:
							// 准备银行卡列表页参数
							Bundle bundle = new Bundle();
							bundle.putSerializable("intent_to", MainConstants.INTENT_TO.UC_BANK_LIST);
							bundle.putSerializable("MyBankCardsResult", result);
							break;
						case 2:
							// 没有银行卡时先请求默认账户信息
							if (QArrays.isEmpty(result.data.bankCards)) {
								TTSAccountGetItemParam getItemParam = new TTSAccountGetItemParam();
								getItemParam.userid = UCUtils.getInstance().getUserid();
								getItemParam.uname = UCUtils.getInstance().getUsername();
								getItemParam.uuid = UCUtils.getInstance().getUuid();
								// Chained request: its reply comes back through mHandler to this
								// same method under the TTS_ACCOUNT_GET_ITEM key.
								Request.startRequest(getItemParam, ServiceMap.TTS_ACCOUNT_GET_ITEM, mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
							} else {
								// 准备UC银行卡列表界面参数
								Bundle bankListBundle = new Bundle();
								bankListBundle.putSerializable("intent_to", MainConstants.INTENT_TO.UC_BANK_LIST);
								bankListBundle.putSerializable("MyBankCardsResult", result);
							}
							break;
						default:
							qShowAlertMessage(R.string.notice, result.bstatus.des);
							break;
					}
				} else if (result.bstatus.code == 600) {
					// The cookie is removed before the dialog appears, so the login launched from
					// its single button, with loginT 4 and REQUEST_CODE_FOR_LOGIN, starts without
					// the old session cookie.
					UCUtils.getInstance().removeCookie();
					QDlgFragBuilder.newInstance(getContext(),
							getString(R.string.notice),
							result.bstatus.des,
							getString(R.string.uc_login),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Bundle bundle = new Bundle();
									bundle.putInt("loginT", 4);
									qStartActivityForResult(null, bundle,
											REQUEST_CODE_FOR_LOGIN);
								}
							},
							-1)
						.show();
				} else {
					// 其他错误直接弹出提示
					qShowAlertMessage(R.string.notice, result.bstatus.des);
				}
			}
		} else if (param != null && param.key == ServiceMap.TTS_ACCOUNT_GET_ITEM && param.result != null) {
			// 默认账户信息交给开通余额账户页
			if (param.result.bstatus.code == 0) {
				// The whole reply object is handed on under the key TTSAccountGetItemResult; the
				// else-if above already ensured param.result is not null.
				Bundle bundle = new Bundle();
				bundle.putSerializable("TTSAccountGetItemResult", param.result);
				qStartActivity(TTSPaymentBalancePswCreateActivity.class, bundle);
			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
		}
	}

	/**
	 * super is not called, so the system back key leaves this screen open.
	 */
	@Override
	public void onBackPressed() {
		//do nothing
	}
}
