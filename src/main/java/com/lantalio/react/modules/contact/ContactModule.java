/*
 * Lets JavaScript pick a device contact with the system picker and get the result back through a
 * callback. The chooseContact method returns the contact's name with all its phone numbers and
 * emails, while chooseContactPhone returns a single picked phone entry with its name. Both first
 * check READ_CONTACTS. If it is not granted, they request it through the current activity, and
 * ContactPermission later sends the flow to handleResult, which opens the matching picker. The
 * picker result comes back through a one-off ActivityEventListener, which matches the request
 * code, parses the returned URI, reports through onSuccess or onFailed, and then removes itself.
 */
package com.lantalio.react.modules.contact;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.permissions.PermissionRequestCallback;
import com.facebook.react.modules.permissions.QRequestCodeConstant;
import com.cyvabex.core.log.Timber;

/**
 * React Native bridge module; mReactContext is shared by every method for the current activity,
 * the package manager, resources and the content resolver.
 */
public class ContactModule extends ReactContextBaseJavaModule {
    /**
     * Request type stored in ContactPermission and checked in its switch; a callback with any
     * other type is ignored.
     */
    public static final int CODE_PERMISSION_TYPE_CONTACT = 1;
    private static final String NAME = "QRCTChooseContact";
    /**
     * These two codes have two jobs: they are the startActivityForResult request codes the
     * listeners filter on, and they are stored in ContactPermission as requestCode4API so
     * handleResult knows which picker to open once permission is granted.
     */
    private static final int CODE_CONTACTS_REQUEST = 0x111;
    private static final int CODE_CONTACTS_PHONE_NUMBER_REQUEST = 0x222;
    private ReactApplicationContext mReactContext = null;

    public ContactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module.
        return NAME;
    }

    @ReactMethod
    public void chooseContact(Callback callBack) {
        try {
            if (getPermissionState() == PackageManager.PERMISSION_GRANTED) {
                openContact(callBack);
            } else {
                // A fresh code from the shared counter is used as the permission request code, and
                // ContactPermission compares it against the code delivered with the result.
                int requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                getPermissionAwareActivity().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode, new ContactPermission(callBack, requestCode, CODE_PERMISSION_TYPE_CONTACT, CODE_CONTACTS_REQUEST));
            }

        } catch (Exception e) {
            onFailed(callBack, 20003, "获取权限失败");
        }
    }

    @ReactMethod
    public void chooseContactPhone(Callback callBack) {
        try {
            if (getPermissionState() == PackageManager.PERMISSION_GRANTED) {
                getPhoneNumber(callBack);
            } else {
                int requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                getPermissionAwareActivity().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode, new ContactPermission(callBack, requestCode, CODE_PERMISSION_TYPE_CONTACT, CODE_CONTACTS_PHONE_NUMBER_REQUEST));
            }
        } catch (Exception e) {
            onFailed(callBack, 20003, "获取权限失败");
        }

    }

    /**
     * On devices below API 23 there are no runtime permissions, so this reports granted. On newer
     * devices, apps targeting below 23 go through PermissionChecker, and other apps use
     * Activity.checkSelfPermission. A current activity is needed, and a NameNotFoundException
     * reaches the caller's catch as code 20003.
     */
    private int getPermissionState() throws PackageManager.NameNotFoundException {
        int state = PackageManager.PERMISSION_DENIED;
        int targetSdkVersion = mReactContext.getPackageManager().getPackageInfo(mReactContext.getPackageName(), 0).applicationInfo.targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                state = PermissionChecker.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_CONTACTS);
            } else if (targetSdkVersion >= Build.VERSION_CODES.M) {
                state = mReactContext.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
            }
        } else {
            state = PackageManager.PERMISSION_GRANTED;
        }
        return state;
    }

    /**
     * The cast throws if the current activity does not implement PermissionAwareActivity; both
     * callers catch that and report it as code 20003.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        return (PermissionAwareActivity) mReactContext.getCurrentActivity();
    }

    /**
     * Passes the same JavaScript callback as both the success and failure callback, since onFailed
     * and onSuccess report through one callback distinguished by the ret flag.
     */
    class ContactPermission extends PermissionRequestCallback {
        private int requestCode4API;

        public ContactPermission(Callback successCallback, int requestCode, int requestType, int requestCode4API) {
            super(successCallback, successCallback, requestCode, requestType);
            this.requestCode4API = requestCode4API;
        }

        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
            boolean result = false;
            // Returns true only when both the request code and the contact request type match, so
            // results for other requests are left unhandled.
            if (getRequestCode() == requestCode) {
                switch (getRequestType()) {
                    case CODE_PERMISSION_TYPE_CONTACT:
                        // An empty grantResults array is treated like a denial and reported with
                        // code 20003.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            handleResult(getSuccessCallback(), requestCode4API);
                        } else {
                            onFailed(getSuccessCallback(), 20003, "获取权限失败");
                        }
                        result = true;
                        break;
                    default:
                        break;
                }
            }
            return result;
        }
    }

    /**
     * A code matching neither constant does nothing, so the callback is not invoked on that path.
     */
    private void handleResult(Callback success, int requestCode) {
        if (requestCode == CODE_CONTACTS_REQUEST) {
            openContact(success);
        } else if (requestCode == CODE_CONTACTS_PHONE_NUMBER_REQUEST) {
            getPhoneNumber(success);
        }
    }

    private void getPhoneNumber(final Callback callBack) {
        // Picking from the phone data table means the returned URI points at one phone row, not at
        // a whole contact. The listener is registered right after starting the activity; this
        // works because the result arrives asynchronously later.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        Activity mActivity = mReactContext.getCurrentActivity();
        mActivity.startActivityForResult(intent, CODE_CONTACTS_PHONE_NUMBER_REQUEST);

        mReactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results with other request codes are ignored and leave this listener registered.
                // A matching result is handled once, and then the listener removes itself.
                if (requestCode == CODE_CONTACTS_PHONE_NUMBER_REQUEST) {
                    if (resultCode == Activity.RESULT_OK) {
                        parsePhoneData(data, callBack);
                    } else {
                        // Any result other than RESULT_OK, such as backing out of the picker, is
                        // reported with code 20002.
                        onFailed(callBack, 20002, "用户取消了获取联系人！");
                    }
                    mReactContext.removeActivityEventListener(this);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });
    }

    private void openContact(final Callback callBack) {
        // Picks from the contacts table, so the returned URI identifies a contact;
        // parseContactData then looks up that contact's phone and email rows separately.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        Activity mActivity = mReactContext.getCurrentActivity();
        mActivity.startActivityForResult(intent, CODE_CONTACTS_REQUEST);

        mReactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == CODE_CONTACTS_REQUEST) {
                    if (resultCode == Activity.RESULT_OK) {
                        parseContactData(data, callBack);
                    } else {
                        onFailed(callBack, 20002, "用户取消了获取联系人！");
                    }
                    mReactContext.removeActivityEventListener(this);
                }
            }

            @Override
            public void onNewIntent(Intent intent) {

            }
        });
    }

    /**
     * Reads DISPLAY_NAME and NUMBER from the single phone row behind the picked URI and replies
     * with ret true and data holding phoneNumber and name. A null intent, an empty cursor or any
     * exception while reading gives code 30002, and the cursor is closed in finally on every path.
     */
    private void parsePhoneData(Intent data, Callback callBack) {
        //数据是使用Intent返回
        if (data == null) {
            onFailed(callBack, 30002, "获取联系人失败！");
            return;
        }

        //拿到系统返回的数据
        Uri uri = data.getData();

        Cursor cursor = mReactContext.getContentResolver().query(uri, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                //获取联系人姓名
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                //获取联系人号码
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                WritableMap data2 = Arguments.createMap();
                data2.putString("phoneNumber", phoneNumber);
                data2.putString("name", name);
                onSuccess(callBack, "data", data2);

            } else {
                onFailed(callBack, 30002, "获取联系人失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailed(callBack, 30002, "获取联系人失败！");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Reads the contact's _ID and DISPLAY_NAME, then queries the phone and email tables for rows
     * with that CONTACT_ID. The reply has the shape ret true, data with name, phoneList and
     * emailList.
     */
    private void parseContactData(Intent data, Callback callBack) {
        //数据是使用Intent返回
        if (data == null) {
            onFailed(callBack, 30002, "获取联系人失败！");
            return;
        }
        //拿到系统返回的数据
        Uri uri = data.getData();

        ContentResolver contentResolver = mReactContext.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                //获取联系人id
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                //获取联系人姓名
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                WritableMap result = Arguments.createMap();
                result.putString("name", name);


                // The selection limits phone rows to this contact; a contact without numbers still
                // gets an empty phoneList.
                Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null, null);
                try {
                    WritableArray phoneList = Arguments.createArray();
                    if (phoneCursor != null && phoneCursor.moveToFirst()) {
                        do {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // The numeric TYPE is mapped to a label resource and resolved to a
                            // device-localized string, which becomes the map key. For example, a
                            // mobile and a work number give two one-entry maps, each keyed by its
                            // localized label. Two numbers of the same type stay separate, because
                            // each gets its own map in the array.
                            int typeResId = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                            String typeStr = mReactContext.getResources().getString(typeResId);

                            WritableMap data1 = Arguments.createMap();
                            data1.putString(typeStr, phoneNumber);
                            phoneList.pushMap(data1);
                            Timber.i("ContactModule", "name=" + name + "; phoneNumber=" + phoneNumber + "; typeStr=" + typeStr);
                        } while (phoneCursor.moveToNext());
                    }

                    result.putArray("phoneList", phoneList);
                } catch (Exception e) {
                    Timber.e(e);
                    onFailed(callBack, 30002, "获取联系人失败！");
                    // Returning here skips the email lookup, so the callback receives only the
                    // failure; the outer finally still closes the contact cursor.
                    return;
                } finally {
                    if (phoneCursor != null) {
                        phoneCursor.close();
                    }
                }

                // Same pattern as the phone lookup, applied to email rows of the same contact,
                // with DATA holding the address.
                Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId,
                        null, null);
                try {
                    WritableArray emailList = Arguments.createArray();
                    if (emailCursor != null && emailCursor.moveToFirst()) {
                        do {
                            String emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                            int typeResId = ContactsContract.CommonDataKinds.Email.getTypeLabelResource(emailCursor.getInt(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)));
                            String typeStr = mReactContext.getResources().getString(typeResId);

                            WritableMap data1 = Arguments.createMap();
                            data1.putString(typeStr, emailAddress);
                            emailList.pushMap(data1);
                            Timber.i("ContactModule", "name=" + name + "; emailAddress=" + emailAddress + "; typeStr=" + typeStr);
                        } while (emailCursor.moveToNext());
                    }
                    result.putArray("emailList", emailList);
                    // Success is sent only after both lists are built. Because this is inside the
                    // email try block, an error while reading emails is reported as code 30002
                    // instead.
                    onSuccess(callBack, "data", result);
                } catch (Exception e) {
                    Timber.e(e);
                    onFailed(callBack, 30002, "获取联系人失败！");
                } finally {
                    if (emailCursor != null) {
                        emailCursor.close();
                    }
                }

            } else {
                onFailed(callBack, 30002, "获取联系人失败！");
            }

        } catch (Exception e) {
            e.printStackTrace();
            onFailed(callBack, 30002, "获取联系人失败！");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Builds the failure reply with ret false, a numeric code and a message; a null callback means
     * nothing is sent.
     */
    private void onFailed(Callback successCallback, int code, String message) {
        if (successCallback != null) {
            WritableMap params = Arguments.createMap();
            params.putBoolean("ret", false);
            params.putInt("code", code);
            params.putString("msg", message);
            successCallback.invoke(params);
        }
    }

    /**
     * The payload is nested under key only when key is non-empty and data is not null; otherwise
     * the reply holds just ret true.
     */
    private void onSuccess(Callback successCallback, String key, WritableMap data) {
        if (successCallback != null) {
            WritableMap params = Arguments.createMap();
            if (!TextUtils.isEmpty(key) && data != null) {
                params.putMap(key, data);
            }
            params.putBoolean("ret", true);
            successCallback.invoke(params);
        }
    }
}
