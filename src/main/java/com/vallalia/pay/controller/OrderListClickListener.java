/*
 * Dialog button handler that closes the dialog, then passes an empty bundle to the controller's
 * qBackForResult with key "action", code 3 and RESULT_OK.
 */
package com.vallalia.pay.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

final class OrderListClickListener implements DialogInterface.OnClickListener {
	final BasePayController controller;
	
	OrderListClickListener(BasePayController controller) {
		this.controller = controller;
	}
	
	/**
	 * The which argument is ignored, so every button wired to this listener takes the same path.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 点击查看订单列表
		Bundle bundle = new Bundle();
		controller.qBackForResult("action",3,Activity.RESULT_OK,bundle);
	}
}
