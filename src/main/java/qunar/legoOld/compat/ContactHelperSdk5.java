/*
 * Reads a picked contact through ContactsContract: when HAS_PHONE_NUMBER is positive it takes the
 * name and id from the given cursor, walks that contact's phone rows and returns the first mobile
 * number together with the name.
 */
package qunar.legoOld.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

@TargetApi(5)
final class ContactHelperSdk5 implements ContactHelper.IHelper {

	/**
	 * 返回一个数组
	 * 
	 * @param cursor
	 * @return String[] 0为电话号码 1为联系人名
	 */
	@Override
	public String[] getContactInfo(Context context, Cursor cursor) {
		String name = "";
		String number = "";
		int colHas = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
		// A contact with no numbers skips the phone query, and both number and name stay empty.
		if (cursor.getInt(colHas) > 0) {
			int colId = cursor.getColumnIndex(Contacts._ID);
			int colName = cursor.getColumnIndex(Contacts.DISPLAY_NAME);

			name = cursor.getString(colName);
			String contactId = cursor.getString(colId);

			Cursor phonesCursor = context.getContentResolver().query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID+" = "
							+ contactId, null, null);
			if (phonesCursor.moveToFirst()) {
				// 返回第一个手机号码
				while (!phonesCursor.isAfterLast()) {
					int colNum = phonesCursor.getColumnIndex(Phone.NUMBER);
					int telType = phonesCursor.getInt(phonesCursor.getColumnIndex(Phone.TYPE));
					number = phonesCursor.getString(colNum);

					switch (telType) {
					case Phone.TYPE_MOBILE:
						phonesCursor.close();
						return new String[] { number, name };
					default:
						phonesCursor.moveToNext();
						break;
					}
				}
			}

			if (!phonesCursor.isClosed()) {
				phonesCursor.close();
			}
		}
		// Reached when no mobile row exists; any name found is still returned, with an empty
		// number.
		return new String[] { "", name };
	}

	/**
	 * 返回选择联系人的Intent
	 */
	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
	}

}
