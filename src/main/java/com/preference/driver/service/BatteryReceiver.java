/*
 * Handles battery broadcasts by branching on the intent action: a battery-changed intent has
 * status, health, presence, level, scale, plug source, voltage, temperature and technology read
 * from its extras, and the low and okay actions each get their own branch.
 */
package com.preference.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatteryReceiver extends BroadcastReceiver {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onReceive(Context context, Intent intent) {
    // When a patch supports this method the whole handler is skipped.
    if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 7188, new Class[]{Context.class, Intent.class}).isSupported) {
      return;
    }

    String action = intent.getAction();

    // getAction must be non-null here, since equals is called on it.
    if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
      // Each int extra falls back to 0, and the present flag to false, when the intent lacks it.
      int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
      int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
      boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
      int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
      int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
      int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
      int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
      // Returns null when the intent carries no technology extra.
      String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
    } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
    }
  }
}
