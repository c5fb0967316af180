/*
 * Shows a help page for QR-code payment, filled from a server response. onCreate wires a
 * BusinessStateHelper over the scroll view and the loading, network-failure and login-error views,
 * then calls doRequest. The reply comes back through onMsgSearchComplete, which switches to the
 * content state and inflates one row per help item into ll_qrhelp_container. A network error on
 * the help request instead shows the failure state and arms the retry button to call doRequest
 * again.
 */
package com.vallalia.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.listener.QOnClickListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.QrHelpParam;
import com.vallalia.pay.data.response.QrHelpResult;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.inject.From;
import com.vallalia.view.TitleBarItem;

import java.util.ArrayList;

public class QrCodeHelpActivity extends BaseFlipActivity {
    @From(R.id.sv_qrhelp_container)
    private ScrollView sv_qrhelp_container;
    @From(R.id.state_loading)
    private RelativeLayout stateLoading;
    @From(R.id.state_network_failed)
    private LinearLayout stateNetFailed;
    @From(R.id.state_login_error)
    private LinearLayout stateLoginError;
    @From(R.id.ll_qrhelp_container)
    public LinearLayout ll_qrhelp_container;

    private BusinessStateHelper stateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_qrcodehelp);
        setTitleBar("使用帮助", true, new TitleBarItem[0]);
        // The helper is built before doRequest because doRequest starts by switching it to the
        // loading state.
        stateHelper = new BusinessStateHelper(this, sv_qrhelp_container, stateLoading, stateNetFailed, stateLoginError);
        doRequest();
    }

    private void doRequest() {
        // 5: loading state
        stateHelper.setViewShown(5);
        QrHelpParam param = new QrHelpParam();
        // The host path is set after getRequest, so it replaces whatever path the request was
        // built with. HTTPS-to-HTTP degrading is turned off for this call.
        NetworkParam network = Request.getRequest(param, PayServiceMap.QR_CODE_HELP);
        network.hostPath = QunarAppConstants.PAY_URL + "/scanqr/gethelp";
        network.allowHttpsDegradeHttp = false;
        Request.startRequest(network, mHandler);
    }

    private void addContentView(ArrayList<QrHelpResult.HelpItem> data) {
        // A null or empty list adds nothing, leaving the container as inflated.
        if (data == null || data.size() == 0) return;
        for (int i = 0; i < data.size(); i++) {
            QrHelpResult.HelpItem item = data.get(i);
            // An item is skipped only when both fields are empty. If just one is empty, its
            // TextView keeps the layout's text. For example, title "Scan " with empty content
            // gives a row titled "Scan" and untouched content.
            if (TextUtils.isEmpty(item.title) && TextUtils.isEmpty(item.content)) continue;
            View view = getLayoutInflater().inflate(R.layout.item_qrcode_help, null);
            TextView title = (TextView) view.findViewById(R.id.tv_help_title);
            TextView content = (TextView) view.findViewById(R.id.tv_help_content);
            if (!TextUtils.isEmpty(item.title)) {
                title.setText(item.title.trim());
            }
            if (!TextUtils.isEmpty(item.content)) {
                content.setText(item.content.trim());
            }
            // Rows are appended and never cleared, so the page shows items in list order.
            ll_qrhelp_container.addView(view);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // Replies with other key types get only the base class handling.
        if (param.key instanceof PayServiceMap) {
            PayServiceMap serviceMap = (PayServiceMap) param.key;
            switch (serviceMap) {
                case QR_CODE_HELP:
                    // 1: normal content state
                    stateHelper.setViewShown(1);
                    QrHelpResult result = (QrHelpResult) param.result;
                    addContentView(result.data.help);
                    break;
                // Any other PayServiceMap key reaching this activity is treated as a failure.
                default:
                    // 3: failure state
                    stateHelper.setViewShown(3);
                    break;
            }
        }
    }

    @Override
    public void onNetError(NetworkParam param, int netError) {
        if (param.key instanceof PayServiceMap) {
            PayServiceMap serviceMap = (PayServiceMap) param.key;
            switch (serviceMap) {
                case QR_CODE_HELP:
                    stateHelper.setViewShown(3);
                    // Each failure sets a new listener on the same button, replacing the previous
                    // one, so one click starts exactly one new request.
                    View retry = stateNetFailed.findViewById(R.id.btn_retry);
                    retry.setOnClickListener(new QOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequest();
                        }
                    }));
                    break;
                default:
                    super.onNetError(param, netError);
                    break;
            }
        } else {
            super.onNetError(param, netError);
        }
    }
}
