/*
 * Broadcast receiver whose onReceive returns without reading the context or intent.
 */
package com.preference.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMsgCenter extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

    
}
