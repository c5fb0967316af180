/*
 * Fetches the orders that can be chosen for a call from a REST endpoint and hands them, parsed, to
 * a callback. requestChooseOrders moves onto a background thread, builds a request body from the
 * ids, the optional locale, order id and ext, and a head holding the SIP id, then posts it
 * asynchronously through HTTPManager. On success, each entry of chooseOrderDetails is copied field
 * by field into a ChooseOrderDetail. On failure, the code and message are passed through
 * unchanged.
 */
package app.voip.order;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.bean.CallEnvironment;
import ctrip.voip.callkit.util.CacheUtil;
import ctrip.voip.callkit.util.CallConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.payload.ChooseOrderDetail;
import ui.util.ThreadUtils2;

public class ChooseOrderRequest {
    /**
     * For each request, the callback gets onOrdersLoaded or onFailed on whatever thread
     * HTTPManager uses, because nothing here switches back to the main thread.
     */
    public interface OrderCallback {
        void onOrdersLoaded(List<ChooseOrderDetail> orders);

        void onFailed(int code, String msg);
    }

    /**
     * callback must not be null, since it is invoked without a check. xcid and reqUuid are always
     * put into params, even when they are null.
     */
    public static void requestChooseOrders(final String xcid, final String reqUuid, final String userLanguage, final String orderId, final JSONObject ext, final OrderCallback callback) {
        ThreadUtils2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Every environment other than Release keeps this first URL.
                String url = "https://m.fat.company-qa.example/restapi/soa2/13500/chooseOrderForVoip";
                if (CallConfig.getEnvironment() == CallEnvironment.Release) {
                    url = "https://m.company.example/restapi/soa2/13500/chooseOrderForVoip";
                }
                Map<String, Object> params = new HashMap<>();
                params.put("xcid", xcid);
                params.put("reqUuid", reqUuid);
                params.put("channel", "app");
                // TextUtils.isEmpty treats null and "" alike, so either value leaves the key out.
                if (!TextUtils.isEmpty(userLanguage)) {
                    params.put("locale", userLanguage);
                }
                if (!TextUtils.isEmpty(orderId)) {
                    params.put("orderId", orderId);
                }
                if (ext != null) {
                    params.put("ext", ext);
                }
                // The SIP id from CacheUtil travels as head.auth, nested inside the body.
                Map<String, Object> head = new HashMap<>();
                head.put("auth", CacheUtil.getSipId());
                params.put("head", head);

                HTTPManager.doPostAsync(url, params, new HTTPManager.Callback() {
                    @Override
                    public void onSuccess(final JSONObject jsonObject) {
                        // optJSONArray returns null when the key is missing or is not an array,
                        // and in that case an empty list is delivered.
                        JSONArray array = jsonObject.optJSONArray("chooseOrderDetails");
                        List<ChooseOrderDetail> details = new ArrayList<>();
                        if (array != null) {
                            // A single try covers the whole loop, so the first bad item stops
                            // parsing but keeps what was already added. For example, with three
                            // items where the second is not an object, the cast throws and a list
                            // of one is delivered.
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = (JSONObject) array.get(i);
                                    ChooseOrderDetail detail = new ChooseOrderDetail();
                                    // The response key is "orderID", with a capital ID, even
                                    // though the field is orderId.
                                    detail.orderId = CallConfig.getJsonString(item, "orderID");
                                    detail.title = CallConfig.getJsonString(item, "title");
                                    detail.status = CallConfig.getJsonString(item, "status");
                                    detail.price = CallConfig.getJsonString(item, "price");
                                    detail.amount = CallConfig.getJsonString(item, "amount");

                                    detail.iconUrl = CallConfig.getJsonString(item, "iconUrl");
                                    detail.darkIconUrl = CallConfig.getJsonString(item, "darkIconUrl");
                                    detail.desp1 = CallConfig.getJsonString(item, "desp1");
                                    detail.desp2 = CallConfig.getJsonString(item, "desp2");
                                    detail.passJson = CallConfig.getJsonString(item, "passJson");

                                    // jumpUrls is never null. It stays empty when jumpUrl is
                                    // absent, and otherwise holds exactly the keys h5, online and
                                    // app.
                                    detail.jumpUrls = new HashMap<>();
                                    JSONObject jumpUrl = item.optJSONObject("jumpUrl");
                                    if (jumpUrl != null) {
                                        detail.jumpUrls.put("h5", CallConfig.getJsonString(jumpUrl, "h5"));
                                        detail.jumpUrls.put("online", CallConfig.getJsonString(jumpUrl, "online"));
                                        detail.jumpUrls.put("app", CallConfig.getJsonString(jumpUrl, "app"));
                                    }

                                    detail.orderActionUrl = CallConfig.getJsonString(item, "orderActionUrl");
                                    detail.currency = CallConfig.getJsonString(item, "currency");
                                    detail.payInfo = CallConfig.getJsonString(item, "payInfo");
                                    detail.refundInfo = CallConfig.getJsonString(item, "refundInfo");
                                    detail.pointInfo = CallConfig.getJsonString(item, "pointInfo");
                                    details.add(detail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // This is reached on every success path, including after a parse
                        // exception.
                        callback.onOrdersLoaded(details);
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // The HTTP layer's code and message are forwarded unchanged.
                        callback.onFailed(i, s);
                    }
                });
            }
        });
    }
}
