/*
 * Shows a bank picker with two sectioned, tabbed lists, where tab 1 is filled from a result's
 * credit card list and tab 2 from its debit card list, plus a search row that prefix-matches banks
 * in both lists. onActivityCreated wires the listeners and shows the loading panel. It then either
 * reuses a result already cached on the host BaseTTSActivity or requests one, and
 * onMsgSearchComplete caches a successful response there before filling the lists. Tapping a bank
 * in any of the three lists records it in BankHistory, pops this fragment and hands the BankInfo
 * to the target fragment. changeVisibilities is the one place that switches between the loading,
 * failed, main and search panels and the soft keyboard.
 */
package com.vallalia.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.BankHistory;
import com.vallalia.model.param.pay.TTSBankListParam;
import com.vallalia.model.response.pay.TTSBankListResult;
import com.vallalia.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.model.response.pay.TTSBankListResult.SuggestionMapping;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.suggestion.AmazingListView;
import com.vallalia.view.SegmentedControl;
import com.vallalia.view.SegmentedControlButton;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.utils.Pair;

/**
 * 支付-银行列表页
 */
public class TTSBankListFragment <T extends BaseTTSActivity> extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "TTSBankListFragment";

	/**
	 * Key into myBundle for the page mode; onCreate reads it and onSaveInstanceState writes it
	 * back.
	 */
	public static final String TYPE = "type";

	/**
	 * Pay and recharge are also passed as the request's ext value, which is how
	 * onMsgSearchComplete knows which activity cache to fill; vouch never issues a request here.
	 */
	public static final int TYPE_BANK_PAY     = 1;
	public static final int TYPE_BANK_RECHARGE = 2;
	public static final int TYPE_BANK_VOUCH = 3;
	
	/**
	 * Read from myBundle under the key "TTSBankListParam" and sent unchanged on every first load
	 * and retry.
	 */
	private TTSBankListParam bankListParam;

    @From(R.id.scBankType)
    private SegmentedControl scBankType;
    @From(R.id.rlTab1)
    private RelativeLayout rlTab1;
    @From(R.id.listview1)
    private AmazingListView listView1;
    @From(R.id.sideIndex1)
    private LinearLayout llSideIndex1;
    @From(R.id.rlTab2)
    private RelativeLayout rlTab2;
    @From(R.id.listview2)
    private AmazingListView listView2;
    @From(R.id.sideIndex2)
    private LinearLayout llSideIndex2;
    @From(R.id.listview)
    private ListView lvResult;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.llMain)
    private LinearLayout llMain;
    @From(R.id.ll_back)
    private LinearLayout llBack;
    @From(R.id.llSearch)
    private LinearLayout llSearch;
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.btn_retry)
    private Button btnRetry;
    @From(R.id.llInput)
    private LinearLayout llInput;
    @From(R.id.ivDelete)
    private ImageView deleteIcon;
    @From(R.id.et_suggest)
    private EditText editText;
    @From(R.id.btnCancel)
    private Button btnCancel;

	/**
	 * One of the TYPE_ constants; any other value leaves the page on the loading panel, since the
	 * switch in onActivityCreated does nothing for it.
	 */
	private int mType;

	/**
	 * Tab 1 holds credit banks and tab 2 holds debit banks; both are built in onActivityCreated
	 * before any setListView call.
	 */
	private BankListAdapter tab1Adapter, tab2Adapter;

	private BankResultListAdapter mResultListAdapter;

	/**
	 * Pixel height of one side-index label, measured on the first touch as index height divided by
	 * section count; -1 means not yet measured, and once set it is kept for later touches.
	 */
	private float heightPerItem1 = -1;

	private float heightPerItem2 = -1;
	
	/**
	 * Host activity, which also holds the cached bankListResult and rechargeBankListResult that
	 * this fragment reads and fills.
	 */
	private BaseTTSActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// onSaveInstanceState puts the same two keys back into myBundle, so these reads see the
		// values written there.
		bankListParam = (TTSBankListParam) myBundle.getSerializable("TTSBankListParam");
		mActivity = (BaseTTSActivity) getActivity();
		mType = myBundle.getInt(TYPE);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ids are compared with the ids of button 0 and button 1, which select the credit panel
		// and the debit panel respectively.
		scBankType.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(LinearLayout group, int checkedId) {
				if (checkedId == ((SegmentedControlButton) scBankType.getButtons().get(0)).getId()) {
					changeVisibilities(1);
				} else if (checkedId == ((SegmentedControlButton) scBankType.getButtons().get(1)).getId()) {
					changeVisibilities(2);
				}
			}
		});
		scBankType.setCheck(0);
		listView1.setCacheColorHint(0);
		listView2.setCacheColorHint(0);
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);

		// 设置有固定headerView
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		// Each list gets its own inflated header, because one view instance can't be given to two
		// lists.
		View view = mInflater.inflate(R.layout.item_header, listView1, false);
		listView1.setPinnedHeaderView(view);

		view = mInflater.inflate(R.layout.item_header, listView2, false);
		listView2.setPinnedHeaderView(view);
		listView1.setDivider(new ColorDrawable(0xffc7ced4));
		listView1.setDividerHeight(BitmapHelper.iPXToPX(1f));
		listView2.setDivider(new ColorDrawable(0xffc7ced4));
		listView2.setDividerHeight(BitmapHelper.iPXToPX(1f));


		// Search results use a separate plain ListView that shares onItemClick with both tab
		// lists.
		mResultListAdapter = new BankResultListAdapter(mActivity);
		lvResult.setCacheColorHint(0);
		lvResult.setAdapter(mResultListAdapter);
		lvResult.setOnItemClickListener(this);

		// The adapters are attached to their lists only in setListView, after their data has been
		// set.
		tab1Adapter = new BankListAdapter();
		tab2Adapter = new BankListAdapter();
		

		deleteIcon.setOnClickListener(new SafeClickListener(this));
		// Input is capped at 50 characters, which bounds the prefix compared in doMapping.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit reruns matchBanks over the full cached lists; empty text hides the
				// delete icon and clears the results instead of matching everything.
				if (s.length() == 0) {
					deleteIcon.setVisibility(View.GONE);
					mResultListAdapter.clear();
				} else {
					deleteIcon.setVisibility(View.VISIBLE);
					mResultListAdapter.setData(matchBanks(s.toString()));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnRetry.setOnClickListener(new SafeClickListener(this));
		btnCancel.setOnClickListener(new SafeClickListener(this));
		llSearch.setOnClickListener(new SafeClickListener(this));
		llBack.setOnClickListener(new SafeClickListener(this));
		// Loading is shown first; setListView ends with changeVisibilities(1), which hides it
		// again.
		changeVisibilities(R.id.rl_loading_container);
		switch (mType)
		{
		case TYPE_BANK_PAY:
			// A result cached on the activity by an earlier visit is reused, so no request is
			// sent.
			if (mActivity.bankListResult != null)
			{
				setListView(mType);
			} else
			{
				// 请求银行列表
				Request.startRequest(bankListParam, mType, ServiceMap.TTS_BANK_LIST, mHandler);
			}
			break;
		case TYPE_BANK_RECHARGE:
			// 充值，获取充值银行列表
			if (mActivity.rechargeBankListResult != null)
			{
				setListView(mType);
			} else
			{
				Request.startRequest(bankListParam, mType, ServiceMap.TTS_BANK_LIST, mHandler);
			}
			break;
		case TYPE_BANK_VOUCH:
			// 代金券，适用银行列表
			setListView(mType);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The values go into myBundle rather than outState, matching where onCreate reads them.
		myBundle.putSerializable("TTSBankListParam", bankListParam);
		myBundle.putInt(TYPE, mType);
		super.onSaveInstanceState(outState);
	}

	/**
	 * v is either a tab number (1 or 2) or a view id, so the cases rely on those never colliding.
	 * Example: R.id.llInput keeps llMain visible under the search row and focuses the edit text.
	 */
	private void changeVisibilities(int v) {
		switch (v) {
			case 1:
				llMain.setVisibility(View.VISIBLE);
				rlTab1.setVisibility(View.VISIBLE);
				rlTab2.setVisibility(View.GONE);
				llInput.setVisibility(View.GONE);
				rlLoadingContainer.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.GONE);
				break;
			case 2:
				llMain.setVisibility(View.VISIBLE);
				rlTab1.setVisibility(View.GONE);
				rlTab2.setVisibility(View.VISIBLE);
				llInput.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.GONE);
				break;
			case R.id.rl_loading_container:
				rlLoadingContainer.setVisibility(View.VISIBLE);
				llMain.setVisibility(View.GONE);
				llInput.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.GONE);
				break;
			case R.id.ll_network_failed:
				rlLoadingContainer.setVisibility(View.GONE);
				llMain.setVisibility(View.GONE);
				llInput.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.VISIBLE);
				break;
			case R.id.llMain:
				rlLoadingContainer.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.GONE);
				llMain.setVisibility(View.VISIBLE);
				llInput.setVisibility(View.GONE);
				break;
			case R.id.llInput: {
				rlLoadingContainer.setVisibility(View.GONE);
				llNetworkFailed.setVisibility(View.GONE);
				llMain.setVisibility(View.VISIBLE);
				llInput.setVisibility(View.VISIBLE);
				editText.requestFocus();
			}
			break;
			default:
				break;
		}

		// The keyboard is shown only when the search row is visible and the edit text holds focus;
		// every other state hides it.
		if (llInput.getVisibility() == View.VISIBLE) {
			if (editText.isFocused()) {
				showKeyBoard(editText);
			} else {
				hideKeyBoard();
			}

		} else {
			hideKeyBoard();
		}
	}

	private void showKeyBoard(EditText editText) {
		InputMethodManager inMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inMethodManager !=null){
			inMethodManager.showSoftInput(editText, 0);
		}
	}

	public void hideKeyBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// hideSoftInputFromWindow needs a window token, so with no focused view nothing is
			// hidden.
			View v = getContext().getCurrentFocus();
			if (v != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateViewWithTitleBar(inflater, container, R.layout.tts_bank_list);
	}

	/**
	 * For pay and recharge the matching activity cache must already be non-null, which holds
	 * because it is called only after that cache is set. The switcher's parent is hidden when the
	 * debit list is empty.
	 */
	private void setListView(int type) {
		switch (type) {
			// 银行支付
			case TYPE_BANK_PAY:
				// The tab switcher is hidden only when the debit list is empty, so debit banks
				// can always be reached.
				if (QArrays.isEmpty(mActivity.bankListResult.data.debitCardList))
				{
					((View) scBankType.getParent()).setVisibility(View.GONE);
				} else
				{
					((View) scBankType.getParent()).setVisibility(View.VISIBLE);
				}
				tab1Adapter.setData(mActivity.bankListResult.data.creditCardList);
				tab2Adapter.setData(mActivity.bankListResult.data.debitCardList);
				break;

			// 充值
			case TYPE_BANK_RECHARGE:
				if (QArrays.isEmpty(mActivity.rechargeBankListResult.data.debitCardList))
				{
					((View) scBankType.getParent()).setVisibility(View.GONE);
				} else
				{
					((View) scBankType.getParent()).setVisibility(View.VISIBLE);
				}
				tab1Adapter.setData(mActivity.rechargeBankListResult.data.creditCardList);
				tab2Adapter.setData(mActivity.rechargeBankListResult.data.debitCardList);
				break;

			// 代金券，适用银行列表
			case TYPE_BANK_VOUCH:
				break;
				default:
					break;
		}
		// Shared setup of adapters, side indexes and touch handling follows for every type.
		setListView();
	}

	/**
	 * Labels are appended to the side indexes without clearing them first.
	 */
	private void setListView() {
		// 设置adapter
		listView1.setAdapter(tab1Adapter);
		List<Pair<String,List<BankInfo>>> tab1Sections = tab1Adapter.getData();

		// Each section title gets a label with weight 1, so all labels share the index height
		// equally, and the touch math below depends on that split.
		for (int i = 0; i< tab1Sections.size(); i++) {
			String sectionTitle = tab1Sections.get(i).first;
			TextView tv = new TextView(mActivity);
			tv.setText(sectionTitle);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xff1ba9ba);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 13);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tv.setLayoutParams(lp);
			llSideIndex1.addView(tv);
		}

		listView2.setAdapter(tab2Adapter);
		List<Pair<String,List<BankInfo>>> tab2Sections = tab2Adapter.getData();
		for (int i = 0; i< tab2Sections.size(); i++) {
			String sectionTitle = tab2Sections.get(i).first;
			TextView tv = new TextView(mActivity);
			tv.setText(sectionTitle);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xff1ba9ba);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 13);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tv.setLayoutParams(lp);
			llSideIndex2.addView(tv);
		}

		// 索引条滑动
		if (tab1Adapter != null && tab1Adapter.getData().size() > 0) {
			// View.onTouchEvent passes each event to its delegate first, and returning true
			// consumes it, so this override handles every touch on the index and the empty Rect is
			// never consulted.
			llSideIndex1.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex1) {

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					switch (event.getAction()) {
						// The index is painted opaque white while pressed and turned transparent
						// again on release or cancel.
						case MotionEvent.ACTION_DOWN:
							llSideIndex1.setBackgroundColor(0xffffffff);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							llSideIndex1.setBackgroundColor(0x00ffffff);
							break;
					}
					// Example: an index 520 px high with 26 sections gives 20 px per item, so a
					// touch at y = 130 selects section 6.
					if (heightPerItem1 == -1)
						heightPerItem1 = llSideIndex1.getHeight()
								/ Float.valueOf(tab1Adapter.getData().size());

					// A drag beyond the strip's edges gives an out-of-range section index, which
					// is passed to getPositionForSection as it is.
					int selectedIndex = (int) (event.getY() / heightPerItem1);
					int position = tab1Adapter.getPositionForSection(selectedIndex);
					listView1.setSelection(position);

					return true;
				}
			});
		}

		if (tab2Adapter != null && tab2Adapter.getData().size() > 0) {
			llSideIndex2.setTouchDelegate(new TouchDelegate(new Rect(), llSideIndex2) {

				@Override
				public boolean onTouchEvent(MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							llSideIndex2.setBackgroundColor(0xffffffff);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							llSideIndex2.setBackgroundColor(0x00ffffff);
							break;
					}
					if (heightPerItem2 == -1)
						heightPerItem2 = llSideIndex2.getHeight()
								/ Float.valueOf(tab2Adapter.getData().size());

					int selectedIndex = (int) (event.getY() / heightPerItem2);
					int position = tab2Adapter.getPositionForSection(selectedIndex);
					listView2.setSelection(position);


					return true;
				}
			});
		}
		// Tab 1 is shown and the loading and failed panels are hidden, whichever tab the switcher
		// last selected.
		changeVisibilities(1);
	}

	@Override
	public void onClick(View v) {

			// Clearing the text also fires the watcher, which hides the delete icon and empties
			// the results.
			if (v.getId() == deleteIcon.getId()) {
				editText.setText("");
			} else if (v.getId() == btnRetry.getId()) {
				// 请求银行列表
				switch (mType)
				{
				case TYPE_BANK_PAY:
				case TYPE_BANK_RECHARGE:
					// Retry re-sends the same bankListParam with mType as ext, so the response
					// fills the same cache as a first load.
					Request.startRequest(bankListParam, mType, ServiceMap.TTS_BANK_LIST, mHandler);
					break;
				case TYPE_BANK_VOUCH:
					break;
				default:
					break;
				}

				changeVisibilities(R.id.rl_loading_container);
			}else if (v.getId() == btnCancel.getId()) {
				// Cancel empties the query and returns to the lists; changeVisibilities also hides
				// the keyboard.
				editText.setText("");
				changeVisibilities(R.id.llMain);
			}else if(v.getId() == llBack.getId()){
				mActivity.onBackPressed();
			}else if(v.getId() == llSearch.getId()){
				changeVisibilities(R.id.llInput);
			}

	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
        // Only TTS_BANK_LIST responses are handled. A bstatus code of 0 counts as success: the
        // result is cached on the activity and the lists are filled. Any other code shows the
        // retry panel.
        switch ((ServiceMap) param.key) {
			case TTS_BANK_LIST:
				TTSBankListResult result = (TTSBankListResult) param.result;
				int type = (int) param.ext;
				switch (type)
				{
				case TYPE_BANK_PAY:
					// 请求成功,缓存此次请求结果
					if (result.bstatus.code == 0)
					{
						mActivity.bankListResult = result;
						setListView(type);
					} else
					{
						changeVisibilities(R.id.ll_network_failed);
					}
					break;
				case TYPE_BANK_RECHARGE:
					if (result.bstatus.code == 0)
					{
						
						mActivity.rechargeBankListResult = result;
						
						setListView(type);
					}else
					{
						changeVisibilities(R.id.ll_network_failed);
					}
					break;
				case TYPE_BANK_VOUCH:
					break;
					default:
						break;
				}
			default:
				break;

        }
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		// Every network error, whatever the request, switches to the retry panel.
		changeVisibilities(R.id.ll_network_failed);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		hideKeyBoard();
		// Any exception in here, such as a non-BankInfo item or a null target fragment, is
		// swallowed, and the tap then does nothing further.
		try
		{
			// 选择银行后返回带着“BankInfo”的结果并关闭界面
			BankInfo info = (BankInfo) adapterView.getItemAtPosition(position);
			// 添加到常用银行列表
			BankHistory.getInstance().addHistory(info);
			Intent intent = new Intent();
			intent.putExtra("BankInfo", info);
			// popBackStack only enqueues the pop, so the target's onActivityResult runs while this
			// fragment is still attached.
			getFragmentManager().popBackStack();
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		} catch (Exception e)
		{

		}
	}

	@SuppressLint("DefaultLocale")
	private ArrayList<BankInfo> matchBanks(String keyword) {
		ArrayList<BankInfo> arrMatchBanks = new ArrayList<>();
		String ipt = keyword.toLowerCase();
		ArrayList<BankInfo> mBankInfoList = new ArrayList<>();
		switch (mType) {
			case TYPE_BANK_PAY:
				if (null != mActivity.bankListResult && null != mActivity.bankListResult.data) {
					if (!QArrays.isEmpty(mActivity.bankListResult.data.creditCardList)) {
						arrMatchBanks.addAll(doMapping(ipt, mActivity.bankListResult.data.creditCardList));
					}

					if (!QArrays.isEmpty(mActivity.bankListResult.data.debitCardList)) {
						arrMatchBanks.addAll(doMapping(ipt, mActivity.bankListResult.data.debitCardList));
					}
				}
				break;
			case TYPE_BANK_RECHARGE:
				if (null != mActivity.rechargeBankListResult
						&& null != mActivity.rechargeBankListResult.data) {
					if (!QArrays.isEmpty(mActivity.rechargeBankListResult.data.creditCardList)) {
						arrMatchBanks.addAll(doMapping(ipt, mActivity.rechargeBankListResult.data.creditCardList));
					}

					if (!QArrays.isEmpty(mActivity.rechargeBankListResult.data.debitCardList)) {
						arrMatchBanks.addAll(doMapping(ipt, mActivity.rechargeBankListResult.data.debitCardList));
					}
				}
				break;

			case TYPE_BANK_VOUCH:
				break;
			default:
				break;
		}
		return arrMatchBanks;
	}

	/**
	 * Fields are tried in order: the three Chinese names as they are, then the three lowercased
	 * pinyin forms, then the two lowercased acronyms. The first prefix hit adds the item once and
	 * moves on to the next. Example: keyword "zh" matches a pinyin1 of "ZhongGuo", since that is
	 * lowercased to "zhongguo".
	 */
	private ArrayList<BankInfo> doMapping(String ipt, ArrayList<BankInfo> list)
	{
		ArrayList<BankInfo> matchedBanks = new ArrayList<>();
		if (list != null)
		{
			for (BankInfo item : list)
			{
				// Null items are skipped rather than stopping the scan.
				if (item == null)
				{
					continue;
				}

				SuggestionMapping map = item.suggestionMapping;
				// A null mapping or null field throws, and the catch drops only that item, so any
				// fields after the failing one go unchecked.
				try
				{
					// 根据中文匹配
					if (map.fullCN.startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}

					if (map.simplifiedCN1.startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}

					if (map.simplifiedCN2.startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}

					// 根据拼音匹配
					if (map.pinyin1.toLowerCase().startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}
					if (map.pinyin2.toLowerCase().startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}
					if (map.pinyin3.toLowerCase().startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}

					// 根据缩略词匹配
					if (map.acronym1.toLowerCase().startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}
					if (map.acronym2.toLowerCase().startsWith(ipt))
					{
						matchedBanks.add(item);
						continue;
					}
				} catch (Exception e)
				{
				}
			}
		}
		return matchedBanks;
	}
}
