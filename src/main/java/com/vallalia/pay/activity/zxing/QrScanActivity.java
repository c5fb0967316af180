/*
 * Concrete scanner that sends each scanned string to a server and acts on the reply. onScanResult
 * posts a blocking, cancelable SCAN_QRCODE request whose reply comes back through mHandler.
 * onMsgSearchComplete then dispatches an in-app scheme, opens a web view, or shows the server
 * message, while onNetError and onNetCancel handle failures. Most paths that stay on this screen
 * end, directly or through a dialog listener, in restartPreviewAfterDelay so scanning resumes. A
 * receiver registered in onCreate and unregistered in onDestroy lets broadcasts restart scanning
 * or show a toast.
 */
package com.vallalia.pay.activity.zxing;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.SchemaDispatcher;
import com.vallalia.listener.ActivityClickListener;
import com.vallalia.config.AppConfig;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.activity.QrCodeHelpActivity;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.ScanQrCodeParam;
import com.vallalia.pay.data.response.ScanQrCodeResult;
import com.vallalia.utils.TimeStats;
import com.vallalia.utils.account.UserSession;
import com.vallalia.utils.dlg.AlertDialogBuilder;
import com.vallalia.utils.inject.ViewId;

public class QrScanActivity extends CaptureActivity {
	
	@ViewId(R.id.iv_scan_back)
	private ImageView backButton;
	@ViewId(R.id.iv_scan_help)
	private ImageView helpButton;
	
	private String scanTag = "QrScanActivity";
	private BroadcastReceiver actionReceiver = null;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_qrscan);
		backButton.setOnClickListener(new ActivityClickListener(this));
		helpButton.setOnClickListener(new ActivityClickListener(this));
		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity, including while it is paused.
		actionReceiver = new ScanActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_restart_scan");
		filter.addAction("action_copy_faild");
		filter.addAction("action_dexload_faild");
		registerReceiver(actionReceiver, filter);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Views are compared by reference, so a view matching neither button is ignored.
		if (v == backButton)
			onBackPressed();
		else if (v == helpButton) 
			qStartActivity(QrCodeHelpActivity.class);
	}

	@Override
	public final void onScanResult(String result) {
		ScanQrCodeParam param = new ScanQrCodeParam();
		param.userId = UserSession.getInstance().getUserid();
		param.scanType = "qr";
		param.scan = result;
		// The reply and any error for this request are told apart later by the SCAN_QRCODE key.
		NetworkParam networkParam = Request.getRequest(param, PayServiceMap.SCAN_QRCODE, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
		// The host path is built from AppConfig.sessionToken plus a fixed path, so it follows
		// whatever that value holds when the scan happens.
		networkParam.hostPath = AppConfig.sessionToken + "/scanqr/scanclientjump";
		networkParam.allowHttpsDegradeHttp = false;
        networkParam.progressMessage = "正在请求数据";
        Request.startRequest(networkParam, mHandler);

    }
	
	@Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param.key instanceof PayServiceMap) {
            PayServiceMap key = (PayServiceMap) param.key;
            switch (key) {
            case SCAN_QRCODE:
            	ScanQrCodeResult result = (ScanQrCodeResult)param.result;
            	// Status "0" is success. Any other status shows the server's statusmsg in a dialog
            	// whose button and cancel both restart the preview.
            	if (result.status.equals("0")) {
            		ScanQrCodeResult.ScanData data = result.data;
            		String jumpType = data.jumpType;
            		String schemeUrl = data.schemeUrl;
            		// jumpType "0" dispatches only URLs with the app's own scheme prefix, and any
            		// other URL just restarts scanning. "1" opens schemeUrl in a web view with no
            		// prefix check, and other values restart scanning. After a dispatch or a web
            		// view the preview is not restarted here; onResume restarts it on return.
            		if ("0".equals(jumpType)) {
            			if (schemeUrl.startsWith("qunaraphone://")) {
            				Uri u = Uri.parse(schemeUrl);
            				SchemaDispatcher sd = new SchemaDispatcher(this);
            				sd.dispatchRequest(u);
            			} else {
            				restartPreviewAfterDelay();
            			}
            		} else if ("1".equals(jumpType)) {
            			qOpenWebView(schemeUrl);
            		} else {
            			restartPreviewAfterDelay();
            		}
            	} else {
            		new AlertDialogBuilder(this)
                    	.setTitle("提示")
                    	.setMessage(result.statusmsg)
                        .setNegativeButton(R.string.sure, new ScanResultOkListener(this))
                        .show()
                        .setOnCancelListener(new ScanResultCancelListener(this));
            	}
                break;
            default:
                break;
            }
        }
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		if (param.key instanceof PayServiceMap) {
			PayServiceMap key = (PayServiceMap) param.key;
            switch (key) {
            case SCAN_QRCODE:
            	// A failed scan request gets a plain notice whose OK or cancel restarts the
            	// preview, not the retry dialog.
            	new AlertDialogBuilder(this)
                .setTitle(R.string.notice)
                .setMessage(R.string.net_request_failed)
                .setPositiveButton(R.string.button_ok, new NetErrorOkListener(this))
                .show()
                .setOnCancelListener(new NetErrorCancelListener(this));
                break;
            default:
            	showNetworkError(param, errCode);
            }
		} else {
			showNetworkError(param, errCode);
		}
	}
	
	private void showNetworkError(NetworkParam param, int errCode) {
		 // Only blocking requests get a dialog, so a non-blocking failure is dropped and the
		 // preview is not restarted. Retry resends the same param, while Cancel or dismissal
		 // restarts the preview.
		 if (param.block) {
		 // 1002: network unavailable
		 new AlertDialogBuilder(this)
		         .setTitle(R.string.notice)
		         .setMessage(errCode==1002?R.string.net_network_error:R.string.net_service_error)
		         .setPositiveButton(R.string.retry, new RetryListener(this, param))
		         .setNegativeButton(R.string.cancel, new RetryCancelListener(this))
		         .show()
		         .setOnCancelListener(new RetryDialogCancelListener(this));
		 // The progress indicator for param is closed after the dialog is shown.
		 onCloseProgress(param);
		 }
	}
	
	@Override
    public void onNetCancel () {
	 super.onNetCancel();
	 // A cancelled request returns straight to scanning.
	 restartPreviewAfterDelay();
	}
	
	@Override
	protected void onDestroy() {
		TimeStats.constantInt2();
		
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume, so a handler built there, when the surface already existed,
		// gets the restart. Otherwise captureHandler is still null and this does nothing.
		restartPreviewAfterDelay();
	}
	
	@Override
	protected void onPause() {
		TimeStats.constantInt2();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
