/*
 * Reads a picked contact with the pre-API-5 Contacts provider: it takes the name and id from the
 * given cursor, queries that person's phones and keeps the first one only when it is a mobile
 * number.
 */
package qunar.legoOld.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.provider.ContactsContract.PhoneLookup;

@TargetApi(3)
final class ContactHelperSdk3 implements ContactHelper.IHelper {

	/**
	 * 返回一个数组
	 * 
	 * @param cursor
	 * @return string[] [0]为电话号码 [1] 为名
	 */
	@Override
	public String[] getContactInfo(Context context, Cursor cursor) {
		String name = "";
		String number = "";

		// Values come from the cursor's current row, so the caller must already have moved it onto
		// the picked contact.
		if (cursor.getInt(cursor.getColumnIndex(PhoneLookup.NUMBER)) > 0) {
			int colId = cursor.getColumnIndex(PhoneLookup._ID);
			int colName = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);

			name = cursor.getString(colName);
			String contactId = cursor.getString(colId);

			// The contact id is concatenated into the selection. Only the first phone row is
			// inspected, so if that row is not mobile the number stays empty even when a later row
			// is mobile.
			Cursor phonesCursor = context.getContentResolver().query(Phones.CONTENT_URI, null, Phones.PERSON_ID+" = " + contactId, null, null);
			if (phonesCursor.moveToFirst()) {
				int colNum = phonesCursor.getColumnIndex(Phones.NUMBER);
				int telType = phonesCursor.getInt(phonesCursor.getColumnIndex(Phones.TYPE));
				number = phonesCursor.getString(colNum);

				// 只保留手机号码
				switch (telType) {
				case Phones.TYPE_MOBILE:
					break;
				default:
					number = "";
					break;
				}
			}
			phonesCursor.close();
		}
		// Order is number, then name; the number is empty when the check fails or the first phone
		// row is not mobile.
		return new String[] { number, name };
	}

	/**
	 * 返回选择联系人的Intent
	 */
	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_PICK, People.CONTENT_URI);
	}

}
