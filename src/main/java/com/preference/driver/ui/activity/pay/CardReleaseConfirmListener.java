/*
 * Sends the card-release request once the user confirms the delete dialog that
 * CardDeleteClickListener opened.
 */
package com.preference.driver.ui.activity.pay;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.send.pay.PayReleaseCardParam;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ConfirmDialogListener;

final class CardReleaseConfirmListener extends ConfirmDialogListener {
	
	final CardDeleteClickListener deleteListener;

	CardReleaseConfirmListener(CardDeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onConfirmed(boolean confirm) {
		// A declined dialog does nothing. A confirmed one sends the login engine's phoneSign and
		// driverId with the card's bankId, and the reply goes to the adapter's hostActivity.
		if (confirm) {
			
			PayReleaseCardParam param = new PayReleaseCardParam();
			param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
			param.driverId = DriverApplication.getLoginEngine().getDriverId();
			param.bankId = deleteListener.card.bankId;
			
			NetworkTaskManager.getInstance(deleteListener.adapter.context).send(param, ServiceMap.PAY_RELEASE_CARD,
					12, deleteListener.adapter.hostActivity);
		}
	}
}
