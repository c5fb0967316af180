/*
 * Wraps another OrderCallback for the loaded order list. It removes the entry whose orderId
 * matches the manager's currentInfo, stores the list as manager.infoList and then forwards it.
 * Failures pass straight through to the wrapped callback.
 */
package app.asr;

import android.text.TextUtils;

import app.payload.ChooseOrderDetail;
import app.voip.order.ChooseOrderRequest;

import java.util.List;

public class FilteredListCallback implements ChooseOrderRequest.OrderCallback {
    final AsrManager manager;
    final ChooseOrderRequest.OrderCallback delegate;

    FilteredListCallback(AsrManager manager, ChooseOrderRequest.OrderCallback callback) {
        this.manager = manager;
        delegate = callback;
    }

    @Override
    public void onOrdersLoaded(List<ChooseOrderDetail> choiceInfos) {
        if (manager.currentInfo != null) {
            ChooseOrderDetail removeItem = null;
            // Empty order ids never match. If several items share the id, the loop keeps the last
            // match and only that one is removed. choiceInfos must be a mutable list.
            for (ChooseOrderDetail item : choiceInfos) {
                if (!TextUtils.isEmpty(item.orderId)
                        && !TextUtils.isEmpty(manager.currentInfo.orderId)
                        && item.orderId.equals(manager.currentInfo.orderId)
                ) {
                    removeItem = item;
                }
            }
            if (removeItem != null) {
                choiceInfos.remove(removeItem);
            }
        }
        // The same list object is stored even when there is no delegate, so later edits to it are
        // shared with the manager.
        manager.infoList = choiceInfos;
        if (delegate != null) {
            delegate.onOrdersLoaded(choiceInfos);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if (delegate != null) {
            delegate.onFailed(errorCode, errorMessage);
        }
    }
}
