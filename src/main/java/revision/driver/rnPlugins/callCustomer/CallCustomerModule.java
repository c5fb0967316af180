/*
 * Gives React Native a callCustomer method that, given an order id, asks the server for the
 * order's details and then starts contacting the passenger. The request goes through RequestSender
 * with a callback. That callback shows a non-cancelable wait dialog when the call starts and
 * dismisses it when the result arrives. It then checks the response, picks a phone number by the
 * order's saleType, and passes it to OrderUtils.contactPassenger only when one is found. Each step
 * reads the current activity again.
 */
package revision.driver.rnPlugins.callCustomer;

import android.app.ProgressDialog;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderDetailResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.SystemUtils;

public class CallCustomerModule extends ReactContextBaseJavaModule {

    public CallCustomerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native looks the module up from JavaScript under this name.
        return "callCustomerModule";
    }

    @ReactMethod
    public void callCustomer(String orderId) {
        // Null or empty ids are dropped silently: no request is sent and nothing is reported back.
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    private void requestOrderDetail(String orderId) {
        OrderParam param = new OrderParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = orderId;
        // outGb is fixed at 2 here, and onHttpResult copies it back onto the result data.
        param.outGb = 2;
        RequestSender.getInstance(getCurrentActivity()).startRequest(param,
                ServiceMap.QUERY_ORDER_DETAIL, 10, getCurrentActivity().getString(R.string.request_order_detail),
                new Request.RequestCallback() {
                    @Override
                    public void onHttpStart(NetworkTask task) {
                        startWaitingDialog(getCurrentActivity());
                    }

                    @Override
                    public void onHttpResult(NetworkTask task) {
                        dismissWaitingDialog();
                        if (task == null || task.result == null) {
                            return;
                        }
                        // Drops failed tasks and results from any other API, since the service
                        // name must match before the result is cast to OrderDetailResult.
                        if (!task.isSuccess()
                                || !task.serviceMap.getAPIName()
                                .equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
                            return;
                        }
                        OrderDetailResult result = (OrderDetailResult) task.result;
                        OrderParam param = (OrderParam) task.param;
                        TaskListResult.TaskInfo data = result.data;
                        data.outGb = param.outGb;
                        String contactNumber = null;
                        String userOrderId = null;
                        // Example: saleType 1 with three user orders uses the second, at index 1,
                        // and also passes its userOrderId; with only one user order no number is
                        // found and no contact starts. Any other saleType uses the order's own
                        // passenger phone with a null userOrderId.
                        switch (data.saleType) {
                            // 组合订单取第二个用户订单的乘客
                            case 1:
                                if (data.userOrderList != null && data.userOrderList.size() > 1) {
                                    TaskListResult.TaskInfo.UserOrder order = data.userOrderList
                                            .get(1);
                                    if (order != null) {
                                        contactNumber = order.getPassengerPhone();
                                        userOrderId = order.userOrderId;
                                    }
                                }
                                break;
                            default: {
                                contactNumber = data.getPassengerPhone();
                            }
                            break;
                        }

                        // A null or empty number ends the flow without any message.
                        if (!TextUtils.isEmpty(contactNumber)) {
                            OrderUtils.contactPassenger((FragmentActivity) getCurrentActivity(), data,
                                    "app_ddqw", contactNumber, userOrderId);
                        }
                    }

                    @Override
                    public void onHttpProgress(Integer progress) {
                    }

                    // The dialog field lives in the anonymous callback, so each request keeps its
                    // own dialog reference.
                    private ProgressDialog mWaitDlg = null;

                    public void startWaitingDialog(Context context) {
                        // Dismissing first keeps a second dialog from stacking over one this
                        // callback already shows.
                        dismissWaitingDialog();
                        if (SystemUtils.isValidContext(context)) {
                            mWaitDlg = DialogUtils.getWaitDlg(context, "", "");
                            mWaitDlg.setCancelable(false);
                            mWaitDlg.show();
                            // setContentView is called after show, replacing the dialog's default
                            // content with the progress_dialog layout.
                            mWaitDlg.setContentView(R.layout.progress_dialog);
                        }
                    }

                    public void dismissWaitingDialog() {
                        // If the current activity is no longer valid, the dialog is neither
                        // dismissed nor cleared.
                        if (SystemUtils.isValidContext(getCurrentActivity())) {
                            if (null != mWaitDlg && mWaitDlg.isShowing()) {
                                mWaitDlg.dismiss();
                                mWaitDlg = null;
                            }
                        }
                    }
                });
    }
}
