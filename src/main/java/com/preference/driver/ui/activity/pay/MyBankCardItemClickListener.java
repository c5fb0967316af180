/*
 * When a row in the bound-card list is tapped, returns that card as the activity result with
 * RESULT_OK and closes the list screen. WithDrawActivity reads the card back in onActivityResult.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;

final class MyBankCardItemClickListener implements AdapterView.OnItemClickListener {

	final MyBankCardListActivity activity;
	
	MyBankCardItemClickListener(MyBankCardListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside cardList are ignored, so the screen stays open and nothing is
		// returned.
		if (position >= 0 && position < activity.cardList.size()){
			PayBoundCardListData card = activity.cardList.get(position);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// WithDrawActivity reads the card under this same "card_data_extra" key, so the two
			// keys must stay equal.
			bundle.putSerializable("card_data_extra", card);
			intent.putExtras(bundle);
			
			// The result is set before finish() so that it reaches the caller.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
