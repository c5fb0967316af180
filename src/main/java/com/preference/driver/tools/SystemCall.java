/*
 * Starts phone calls and opens the dial screen from any Context. call first checks the number,
 * then placeCall builds a direct ACTION_CALL intent; if anything along that path throws, call
 * falls back to the dial screen with the number filled in. dial stops text-to-speech playback and
 * opens the dial screen, and dialKEFU does the same with a number read from DriverPrefs.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.voice.TtsPlayer;

/**
 * 封装拨打电话
 */
public final class SystemCall {
	public enum CardState {
		/** 未插SIM卡。 */
		DCDS_NULL,
		/** 只插GSM SIM卡。 */
		DCDS_GSM_ONLY,
		/** 只插CDMA SIM卡。 */
		DCDS_CDMA_ONLY,
		/** 插了GSM和CDMA SIM卡，使用GSM的卡。 */
		DCDS_GSM_SELECTED,
		/** 插了GSM和CDMA SIM卡，使用CDMA的卡。 */
		DCDS_CDMA_SELECTED
	}

	/** 拨打电话。 */
	public static final void call(Context context, String phoneNumber) {
		// A null context or a number that PhoneNumberUtils does not accept as global returns
		// silently, with no call and no dial screen.
		if (context == null || !PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			return;
		}

		try {
			placeCall(context, phoneNumber);
		} catch (Exception e) {
			// The fallback only fills in the number; the user still has to press call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			// NEW_TASK is needed because the context may not be an Activity, and starting an
			// activity from a non-Activity context without it throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/** 拨打电话。 */
	public static void dial(Context context, String phoneNumber) {
		// Stops any text-to-speech playback before the dial screen is opened.
		TtsPlayer.getInstance().stop();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** KEFE */
	public static void dialKEFU(Context context) {
		dial(context, DriverPrefs.getKeFeNum());
	}

	/** 呼叫电话。 */
	private static void placeCall(Context context, String number) throws Exception {
		CardState phoneType = CardState.DCDS_NULL;
		String phoneNumber = number;
		// isGraphic requires at least one non-whitespace character, so a blank number returns
		// without starting anything.
		if (!TextUtils.isGraphic(phoneNumber)) {
			return;
		}

		// A true result from CallInterceptor.handleChars ends the call here without any intent
		// being started.
		if (CallInterceptor.handleChars(context, phoneNumber)) {
			return;
		}

		// fromParts encodes the number as the scheme-specific part, so characters such as # stay
		// in the number instead of being read as a URI fragment.
		Uri uri = Uri.fromParts("tel", phoneNumber, null);
		Intent it = new Intent(Intent.ACTION_CALL);
		it.setData(uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (phoneType.equals(CardState.DCDS_NULL)) {
			startCallIntent(context, it, phoneNumber);
		} else if (phoneType.equals(CardState.DCDS_GSM_ONLY) || phoneType.equals(CardState.DCDS_GSM_SELECTED)) {
			it.putExtra("phone", "GSM");
			startCallIntent(context, it, phoneNumber);
		} else if (phoneType.equals(CardState.DCDS_CDMA_ONLY) || phoneType.equals(CardState.DCDS_CDMA_SELECTED)) {
			it.putExtra("phone", "CDMA");
			startCallIntent(context, it, phoneNumber);
		}
	}

	/**
	 * 如果是紧急号码调用系统Dialer.
	 */
	private static void startCallIntent(Context context, Intent it, String number) {
		// Emergency numbers have their intent replaced by SystemUtils.getStandardIntent before it
		// is started; all other numbers start the intent as built.
		if (PhoneNumberUtils.isEmergencyNumber(number)) {
			it = SystemUtils.getStandardIntent(context, it);
		}
		context.startActivity(it);
	}
}
