/*
 * Base for the app's fragments, supplying the lifecycle bookkeeping, navigation helpers, dialogs
 * and network callbacks declared by IBaseActFrag and NetworkListener. onCreate builds a Handler
 * around genCallback's result and restores myBundle, the first-resume flag and the merged service
 * list from the saved state or the arguments. onSaveInstanceState copies myBundle and that list
 * back out. Network requests report through onNetStart, onNetEnd and onNetError, which open and
 * close progress dialog fragments looked up by tag; services listed in mergeServiceMapList share
 * one dialog. Activities started by nested BaseFragments are launched through the parent, which
 * hands the result back with the request code masked to 16 bits.
 */
package com.vallalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.vallalia.QunarApp;
import com.vallalia.WebActivity;
import com.vallalia.net.IServiceMap;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkManager;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.dlg.QProgressDialogFragment;
import com.vallalia.utils.inject.Injector;
import com.vallalia.view.TitleBarCenterItem;
import com.vallalia.view.TitleBarItem;
import com.vallalia.view.TitleBarNew;

import java.util.ArrayList;
import java.util.Arrays;

import qunar.legoOld.utils.tuski.Tuski;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, NetworkListener, IBaseActFrag {

	/**
	 * The last progress dialog found or created. Each show or close call overwrites it, so it only
	 * reflects the most recent tag.
	 */
	protected QProgressDialogFragment progressDialog;
	/**
	 * State shared across the lifecycle: the saved state on re-creation, otherwise the fragment
	 * arguments, otherwise an empty Bundle. Its entries are copied into the outgoing state on
	 * save.
	 */
	protected Bundle myBundle;

	/**
	 * Created in onCreate. Network retries are started on it, and onDestroy cancels the tasks
	 * registered with it.
	 */
	protected Handler mHandler;

	protected TitleBarNew mTitleBar;
	/**
	 * Services whose progress shares one dialog tagged MERGED_DIALOG_TAG. Order matters: finishing
	 * the last entry closes that dialog.
	 */
	protected ArrayList<IServiceMap> mergeServiceMapList;
	@Override
	public void addMergeServiceMap(IServiceMap... serviceMaps) {
		// Each call replaces any earlier list. When QArrays.isEmpty reports the arguments empty,
		// the list stays empty but non-null.
		mergeServiceMapList = new ArrayList<IServiceMap>(3);
		if (!QArrays.isEmpty(serviceMaps))
			mergeServiceMapList.addAll(Arrays.asList(serviceMaps));
	}


	/**
	 * Read back from myBundle in onCreate, defaulting to true.
	 */
	private boolean mIsFirstResume = true;

	/**
	 * Kept so that onDestroy can detach it with removeListener.
	 */
	private HandlerCallbacks.FragmentCallback hcb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler's callback wraps genCallback's result, which is null unless a subclass
		// overrides it.
		mHandler = new Handler(hcb = new HandlerCallbacks.FragmentCallback(this, genCallback()));
		// For example, on first creation savedInstanceState is null, so the arguments are used; a
		// null argument bundle is then replaced by an empty one.
		myBundle = savedInstanceState == null ? getArguments() : savedInstanceState;
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		mIsFirstResume = myBundle.getBoolean("mIsFirstResume", true);
		// Null when no list was saved, which leaves merging off.
		mergeServiceMapList = (ArrayList<IServiceMap>) myBundle.getSerializable("mergeServiceMapList");
		QunarApp.startUELogRequest(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Field injection happens here, after the host activity is created. Subclasses can
		// override toInject to change it.
		toInject();
	}

	protected void toInject() {
		Injector.inject(this);
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume calls only onFirstResume and returns; every later resume calls
		// onRegularResume.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			onFirstResume();
			return;
		}
		onRegularResume();
	}

	protected void onRegularResume() {

	}

	protected void onFirstResume() {

	}

	protected void onHide() {
	}

	protected void onShow() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (myBundle != null) {
			// myBundle goes in first, then the merged list is put last, so the list wins over any
			// same-named key in myBundle.
			outState.putAll(myBundle);
		}
		super.onSaveInstanceState(outState);
		outState.putSerializable("mergeServiceMapList", mergeServiceMapList);
		
	}
	
	/**
	 * Builds a vertical layout with the title bar (full width, wrap height) above the inflated
	 * content (filling both ways). The bar stays hidden until setTitleBar is called. mTitleBar is
	 * assigned only here, so both setTitleBar variants need this method to have built the view
	 * first.
	 */
	protected View onCreateViewWithTitleBar(LayoutInflater inflater, ViewGroup container, int resId) {
		LinearLayout contentLay = new LinearLayout(getContext());
		contentLay.setOrientation(LinearLayout.VERTICAL);
		mTitleBar = new TitleBarNew(getContext());
		contentLay.addView(mTitleBar,  -1, -2);
		contentLay.addView(inflater.inflate(resId, null, false), -1, -1);
		mTitleBar.setVisibility(View.GONE);
		return contentLay;
	}
	
	/**
	 * Puts the text title in the center with optional back and right items, then shows the bar.
	 */
	public void setTitleBar(String title, boolean showBack, TitleBarItem... rightItems) { 

		TitleBarCenterItem centerItem = new TitleBarCenterItem(getActivity());
		centerItem.setContent(title);
		
		centerItem.requestRelayout();

		mTitleBar.setTitleBar(showBack, centerItem, rightItems);
		
		
		mTitleBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Same as the text variant but with a caller-supplied view in the center.
	 */
	public void setTitleBar(View center, boolean showBack, TitleBarItem... rightItems) { 
		TitleBarCenterItem centerItem = new TitleBarCenterItem(getContext(), 1);
		centerItem.setCustomView(center);
		
		centerItem.requestRelayout();

		mTitleBar.setTitleBar(showBack, centerItem, rightItems);
		mTitleBar.setVisibility(View.VISIBLE);
	}



	/**
	 * Subclasses return a callback here to receive handler messages; onCreate passes it to
	 * HandlerCallbacks.FragmentCallback.
	 */
	protected Handler.Callback genCallback() {
		return null;
	}

	@Override
	public void qStartActivity(Intent intent) {
		startActivity(intent);
	}

	@Override
	public void qStartActivity(Class<? extends Activity> cls) {
		qStartActivity(cls, null);
	}

	/**
	 * type 0 hides the manage, home and favorite icons, type 1 shows them, and any other value
	 * leaves those flags unset. withQuery also passes the query and sets open_type_key to 1;
	 * otherwise open_type_key is 0.
	 */
	@Override
	public void qOpenWebView(String url, String query, int type, boolean withQuery) {
		Bundle bundle = new Bundle();
		if (type == 0) {
			bundle.putBoolean("showManage", false);
			bundle.putBoolean("showHomeIcon", false);
			bundle.putBoolean("showFavoriteIcon", false);
		} else if (type == 1) {
			bundle.putBoolean("showManage", true);
			bundle.putBoolean("showHomeIcon", true);
			bundle.putBoolean("showFavoriteIcon", true);
		}
		if (withQuery) {
			bundle.putString("url", url);
			bundle.putString("query", query);
			bundle.putInt("open_type_key", 1);
			qStartActivity(WebActivity.class, bundle);
		} else {
			bundle.putString("url", url);
			bundle.putInt("open_type_key", 0);
			qStartActivity(WebActivity.class, bundle);
		}
	}

	@Override
	public void qStartActivity(Class<? extends Activity> cls, Bundle bundle) {
		Intent it = new Intent();
		if (bundle != null)
			it.putExtras(bundle);
		it.setClass(getActivity(), cls);
		startActivity(it);
	}

	@Override
	public void qStartShareActivity(String title, String text) {
		// The title extra is added only when non-null; the chooser uses the share_message string.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		if (title != null)
			it.putExtra(Intent.EXTRA_TITLE, title);
		it.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(it, getString(R.string.share_message)));
	}

	@Override
	public void qStartImageShare(String text, Uri image) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("image/*");
		// Without an image this falls back to a plain-text share.
		if (image == null)
			qStartShareActivity(null, text);
		else {
			it.putExtra(Intent.EXTRA_STREAM, image);
			it.putExtra(Intent.EXTRA_TEXT, text);
			it.putExtra("sms_body", text);

			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(it,
					getString(R.string.share_message)));
		}
	}

	@Override
	public void qStartActivityForResult(Class<? extends Activity> cls,
			Bundle bundle, int requestCode) {
		Intent it = new Intent();
		if (bundle != null)
			it.putExtras(bundle);
		it.setClass(getActivity(), cls);
		startActivityForResult(it, requestCode);
	}

	@Override
	public void qBackForResult(int requestCode, Bundle bundle) {
		Intent it = new Intent();
		if (bundle != null)
			it.putExtras(bundle);
		// Sets the host activity's result from requestCode with the extras, then finishes the
		// host.
		getActivity().setResult(requestCode, it);
		getActivity().finish();
	}

	@Override
	public void qBackToActivity(Class<? extends Activity> pclazz, Bundle bundle) {
		Intent it = new Intent();
		if (bundle != null)
			it.putExtras(bundle);
		it.setClass(getActivity(), pclazz);
		// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and clears
		// the activities above it.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(it);
	}

	/**
	 * Opens the url as an ACTION_VIEW intent. noQuitConfirm=false is added to the given bundle, or
	 * to a new one when null.
	 */
	public void qStartActivity(String url, Bundle bundle) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (bundle == null)
			bundle = new Bundle();
		bundle.putBoolean("noQuitConfirm", false);
		it.putExtras(bundle);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(it);
	}

	public void qShowAlertMessage(int title, String message) {
		qShowAlertMessage(getString(title), message);
	}

	@Override
	public void qShowAlertMessage(String title, String message) {

		new AlertDialog.Builder(getContext()).setTitle(title)
				.setMessage(message)
				.setNegativeButton(R.string.sure, null).show();
	}

	@Override
	public void qOpenWebView(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		qStartActivity(WebActivity.class, bundle);
	}

	public void qOpenWebView(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		qStartActivity(WebActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onDestroy() {

		// Pending tasks tied to this fragment's handler are cancelled and the callback is detached
		// before super.onDestroy.
		NetworkManager.getInstance().cancelTaskByHandler(mHandler);
		if (hcb != null) {
			hcb.removeListener();
		}
		super.onDestroy();

	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {

	}

	@Override
	public void onCacheHit(NetworkParam param) {

	}

	@Override
	public void onNetEnd(final NetworkParam param) {

		// Only blocking requests open or close a progress dialog.
		if (param.block)
			onCloseProgress(param);
	}

	@Override
	public void onNetError(final NetworkParam param, int errType) {
		if (param.block) {
			// errType 1002 selects the network-error text, any other value the service-error text.
			// Retry restarts the same param on mHandler.
			new AlertDialog.Builder(getContext()).setTitle(R.string.notice)
					.setMessage(errType == 1002 ? R.string.net_network_error : R.string.net_service_error)
					.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Request.startRequest(param, mHandler);
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			// The progress dialog is closed as soon as the error dialog appears, whichever button
			// is pressed later.
			onCloseProgress(param);
		}
	};

	@Override
	public void onNetCancel() {

	}

	@Override
	public void onNetStart(final NetworkParam param)
			throws WindowManager.BadTokenException {
		if (param.block) {
			onShowProgress(param);
		}
	};

	@Override
	public void onShowProgress(final NetworkParam param) {
		String tag;
		// Merged services share one tag; any other request uses param.toString(), so repeated
		// shows with the same tag reuse one dialog.
		if (mergeServiceMapList != null && mergeServiceMapList.contains(param.key)) {
			tag = "MERGED_DIALOG_TAG";
		} else {
			tag = param.toString();
		}

		progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(
				tag);
		// Cancelling the dialog cancels the request's task and then calls onNetCancel.
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				NetworkManager.getInstance().cancelTaskByParam(param);
				onNetCancel();

			}
		};
		// An existing dialog with this tag is updated in place rather than a second one being
		// stacked.
		if (progressDialog == null) {
			progressDialog = QProgressDialogFragment.newInstance(
					param.progressMessage, param.cancelAble, listener);
			progressDialog.show(getFragmentManager(), tag);
		} else {
			progressDialog.setMessage(param.progressMessage);
			progressDialog.setCancelable(param.cancelAble);
			progressDialog.setCancelListener(listener);
		}
	}

	@Override
	public void onCloseProgress(final NetworkParam param) {
		String tag = param.toString();
		if (mergeServiceMapList != null) {
			int idx = 0;
			// Keys are matched by identity. Example with the list [A, B, C]: C, the last entry,
			// closes the merged dialog and clears the list; A or B with a result whose
			// bstatus.code is 0 keeps the dialog open for the next call; a null or failed result
			// closes it but keeps the list. A key outside the list closes its own tag.
			for (IServiceMap serviceMap : mergeServiceMapList) {
				if (param.key == serviceMap) {
					if (idx == mergeServiceMapList.size() - 1) {
						onCloseProgress("MERGED_DIALOG_TAG");
						mergeServiceMapList = null;
						return;
					}
					if (param.result != null && param.result.bstatus.code == 0) {
						return;
					}
					else {
						onCloseProgress("MERGED_DIALOG_TAG");
						return;
					}
				} else {
					idx++;
				}
			}
		}
		onCloseProgress(tag);
	}

	@Override
	public void onShowProgress(String tag, boolean cancelable,
			DialogInterface.OnCancelListener listener) {
		// The tag serves as both the dialog message and the fragment tag.
		QProgressDialogFragment.newInstance(tag,
				cancelable, listener).show(getFragmentManager(), tag);
	}

	@Override
	public void onCloseProgress(String tag) {
		// Does nothing when no dialog has this tag; exceptions from dismiss are swallowed.
		progressDialog = (QProgressDialogFragment) getFragmentManager()
				.findFragmentByTag(tag);
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	protected void showErrorTip(final EditText et, int messageResid) {
		showErrorTip(et, getString(messageResid));
	}

	@Override
	public void showErrorTip(final EditText et, String message) {
		// The confirm dialog uses a hard-coded cancel label; only the confirm button acts on the
		// field.
		DialogUtils.showConfirmDialog(getContext(),
				getString(R.string.sure), 
				"取消",
				message, 
				getString(R.string.notice),
				new ConfirmCallback() { // 点确定后重新弹出键盘

					@Override
					public void callback(boolean ok) {
						if (ok && et != null) {
							///点确定后把光标定位到出问题的地方
							et.requestFocus(View.FOCUS_RIGHT);
							// The text is trimmed and the cursor moved to its end before the soft
							// keyboard is shown.
							String eText = et.getText().toString().trim();
							et.setText(eText);
							et.setSelection(et.getText().length());
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(et, 0);
						}
					}
				});
	}
	
	// 简单实现一个显示提示文字的弹窗

	public PopupWindow showTipText(String message) {
		return showTipText(null, message);
	}
	
	public PopupWindow showTipText(String title, String message) {
		// The title row is hidden when the title is null or empty.
		View content = LayoutInflater.from(getContext()).inflate(R.layout.tip_dialog, null);
		TextView text = (TextView) content.findViewById(R.id.textview);
		text.setText(message);
		TextView titleView = (TextView) content.findViewById(R.id.textview1);

		if (TextUtils.isEmpty(title)) { 
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		
		return showTipView(content);
	}
	
	public PopupWindow showTipView (int resId) {
		View view = LayoutInflater.from(getContext()).inflate(resId, null);
		return showTipView(view);
	}

	@Override
	public PopupWindow showTipView (View content) {
		// Returns null when the host is not a BaseActivity, so no popup is shown.
		if (getActivity() instanceof BaseActivity)
			return ((BaseActivity) getActivity()).showTipView(content);
		return null;
	}

	/**
	 * The child whose activity request this fragment started; set until its result has been
	 * delivered once.
	 */
	private Fragment mCalledFragment;

	private void startActivityFromChildFragment(BaseFragment child,
			Intent intent, int requestCode) {
		mCalledFragment = child;
		// Keeps only the low 16 bits, e.g. 0x12345 becomes 0x2345, and the child later gets the
		// code masked the same way.
		startActivityForResult(intent, 0xFFFF & requestCode);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (getActivity() == null) {
			throw new IllegalStateException("Fragment " + this
					+ " not attached to Activity");
		}

		// A child of a BaseFragment hands the request to its parent, which records the child and
		// starts it itself, recursing upward. A child of another fragment type starts from that
		// parent, and a top-level fragment starts from itself.
		Fragment fragment = getParentFragment();
		if (fragment != null) {
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).startActivityFromChildFragment(this,
						intent, requestCode);

			} else {
				getActivity().startActivityFromFragment(getParentFragment(),
						intent, requestCode);
			}
		} else {
			getActivity().startActivityFromFragment(this, intent, requestCode);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (mCalledFragment != null) {
			// Call fragment's result method directly so request code
			// is not reset to the full int
			mCalledFragment.onActivityResult(0xFFFF & requestCode, resultCode, data);
			// Cleared after one delivery, so only one child request can be pending at a time.
			mCalledFragment = null;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void processAgentPhoneCall(String tel) {
		// The number is formatted by BusinessUtils. Failures, such as a missing call permission,
		// are only printed.
		try {
			startActivity(new Intent("android.intent.action.CALL", Uri
					.parse(BusinessUtils.formatPhoneNumber(tel))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showToast(String toast) {
		// Toast shown through Tuski for 3500 ms.
		final long TOAST_TIME = 3500L;
		Tuski.makeText(getContext(), toast, TOAST_TIME).show();
	}

	@Override
	public BaseActivity getContext() {
		return (BaseActivity)getActivity();
	}

	@Override
	public FragmentManager getV4FragmentManager() {
		return getFragmentManager();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}
}
