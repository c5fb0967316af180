/*
 * Handles cancelling a request's progress dialog. It first drops the network task that matches the
 * stored param through NetworkManager, then calls onNetCancel on the SchemaDealerPay, which
 * forwards it to a listening host.
 */
package com.vallalia.pay.schema;

import android.content.DialogInterface;

import com.vallalia.net.NetworkManager;
import com.vallalia.net.NetworkParam;

final class CancelNetworkTaskListener implements DialogInterface.OnCancelListener {
      final SchemaDealerPay pay;
      final NetworkParam param;

      CancelNetworkTaskListener(SchemaDealerPay pay, NetworkParam param) {
            this.pay = pay;
            this.param = param;
      }

      @Override
      public final void onCancel(DialogInterface dialog) {
            NetworkManager.getInstance().cancelTaskByParam(param);
            pay.onNetCancel();
      }
}
