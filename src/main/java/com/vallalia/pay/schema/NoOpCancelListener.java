/*
 * Cancel handler that does nothing, so cancelling the network-error alert closes it without
 * sending the scan-restart broadcast.
 */
package com.vallalia.pay.schema;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
      final SchemaDealerPay pay;

      NoOpCancelListener(SchemaDealerPay pay) {
            this.pay = pay;
      }

      @Override
      public final void onCancel(DialogInterface dialog) {}
}
