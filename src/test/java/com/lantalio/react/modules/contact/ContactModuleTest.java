/*
 * Tests the contact picker flows with a host activity that records permission requests instead of
 * prompting, and a provider that answers any query with one name and number. With permission
 * granted, picking a phone answers ret true with the name and number. With it denied, the recorded
 * listener is answered by hand. A grant opens the contacts picker and a denial answers code 20003.
 */
package com.lantalio.react.modules.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactModuleTest {

    /**
     * Keeps the listener and request code of the last permission request so the test can answer it
     * later.
     */
    public static class HostActivity extends Activity implements PermissionAwareActivity {
        PermissionListener listener;
        int requestCode;
        public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
            this.listener = listener;
            this.requestCode = requestCode;
        }
    }

    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Ignores the uri, projection and selection, so any picked id reads this one row.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"Li Lei", "13800000000"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Shared by the callbacks in each test; JUnit makes a new instance per test, so it starts
     * empty each time.
     */
    private final List<ReadableMap> answers = new ArrayList<>();
    private HostActivity activity;
    private ReactApplicationContext context;
    private ContactModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        module = new ContactModule(context);
    }

    @Test
    public void chooseContactPhoneAnswersPickedNameAndNumber() {
        // Granted up front, so chooseContactPhone goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        module.chooseContactPhone(args -> answers.add((ReadableMap) args[0]));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        context.onActivityResult(activity, picker.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));

        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0).getBoolean("ret"));
        assertEquals("13800000000", answers.get(0).getMap("data").getString("phoneNumber"));
        assertEquals("Li Lei", answers.get(0).getMap("data").getString("name"));
    }

    @Test
    public void permissionAnswerOpensPickerOrReports20003() {
        // Denied, so chooseContact asks the host activity, whose recorded listener the test then
        // calls.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);

        module.chooseContact(args -> answers.add((ReadableMap) args[0]));
        // Only the grant results are given; the permissions array is null.
        activity.listener.onRequestPermissionsResult(activity.requestCode, null, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ContactsContract.Contacts.CONTENT_URI, shadowOf(activity).getNextStartedActivityForResult().intent.getData());

        module.chooseContact(args -> answers.add((ReadableMap) args[0]));
        activity.listener.onRequestPermissionsResult(activity.requestCode, null, new int[]{PackageManager.PERMISSION_DENIED});
        // One answer: the first call opened the picker but no result was ever delivered for it, so
        // only the denial answered.
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0).getBoolean("ret"));
        assertEquals(20003, answers.get(0).getInt("code"));
    }
}
