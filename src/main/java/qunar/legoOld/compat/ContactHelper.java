/*
 * Chooses once, by API level, how a picked contact is read: ContactsContract from API 5, the older
 * Contacts provider from API 3, and below that a helper that returns null from both calls.
 * getIntent supplies the pick intent, and getContactInfo turns a cursor on the picked contact into
 * a number and a name.
 */
package qunar.legoOld.compat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

public class ContactHelper {
	static IHelper IMPL;
	static {
		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
			IMPL = new ContactHelperSdk5();
		} else if (sdkVersion >= Build.VERSION_CODES.CUPCAKE) {
			IMPL = new ContactHelperSdk3();
		} else {
			IMPL = new IHelper() {

				@Override public String[] getContactInfo(Context context,
						Cursor cursor) {
					return null;
				}

				@Override public Intent getIntent() {
					return null;
				}
			};
		}
	}


	interface IHelper {
		String[] getContactInfo(Context context, Cursor cursor);

		Intent getIntent();
	}
	
	/**
	 * 返回一个数组
	 * 
	 * @param cursor
	 * @return string[] [0]为电话号码 [1] 为名
	 */
	public static String[] getContactInfo(Context context, Cursor cursor) {
		// Callers must handle a null result, which the fallback below API 3 returns.
		return IMPL.getContactInfo(context, cursor);
	}

	/**
	 * 返回选择联系人的Intent
	 */
	public static Intent getIntent() {
		return IMPL.getIntent();
	}
}
