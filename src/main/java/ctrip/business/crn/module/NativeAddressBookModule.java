/*
 * Lets React Native code pick one contact from the phone's address book and get it back through a
 * callback. selectContact stores the JS callback under a generated id and shows a permission
 * dialog. On confirmation it asks the hosting CRN fragment to open the picker with that id. The
 * answer arrives later as an OnChooseContactEvent on the event bus: onEvent reads the chosen
 * contact through wrapContactJson, converts it to a React map, calls the stored callback and drops
 * it. The module listens on the bus from construction until invalidate, and pending callbacks live
 * only in this instance's map.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeAddressBookSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.utils.ContactsUtil;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.events.OnChooseContactEvent;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;
import ctrip.business.util.ContactPermissionUtil;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部实现选取手机通讯录中的联系人
 */
@ReactModule(name = NativeAddressBookModule.NAME)
public class NativeAddressBookModule extends NativeAddressBookSpec {
    public static final String NAME = "AddressBook";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pending JS callbacks keyed by request id. An entry is added only when a host fragment was
     * found and removed only when an event with the same id arrives, so a picker that never
     * reports back leaves its entry here.
     */
    private Map<String, Callback> readContactCallbacks = new HashMap<>();

    public NativeAddressBookModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor is what lets onEvent receive picker results; invalidate
        // undoes it.
        CtripEventBus.register(this);
    }

    /**
     * 读取联系人的姓名和电话，组装成 JSON
     */
    public static JSONObject wrapContactJson(Context context, Uri contactUri) {
        // A handled patch result is returned as is, cast to JSONObject, without reading the
        // contact.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, contactUri}, null, changeQuickRedirect, true, 9560,
                new Class[]{Context.class, Uri.class});
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        // Builds {"name": ..., "phoneList": [{"电话": ...}]}. putOpt leaves name out when it is
        // null, and put with a null number removes that key, so a contact without a number yields
        // a list holding one empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, String> infoMap = ContactsUtil.getConstactNameAndNum(context, contactUri);
            String phoneNum = infoMap.get("tel");
            jsonObject.putOpt("name", infoMap.get("username"));
            JSONArray phoneList = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("电话", phoneNum);
            phoneList.put(o);
            jsonObject.put("phoneList", phoneList);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("H5BusinessPlugin", "callbackAddressToHybrid()--->JSON Exception");
        }
        LogUtil.d("H5BusinessPlugin", "callbackAddressToHybrid()--->JSON :" + jsonObject.toString());
        return jsonObject;
    }

    /**
     * The name JS code uses to reach this module, matching the ReactModule annotation.
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void invalidate() {
        // Ends delivery of picker events to this instance; callbacks still waiting in the map are
        // never called after this.
        CtripEventBus.unregister(this);
        super.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnChooseContactEvent event) {
        // A handled patch result skips all handling below, so the stored callback is neither
        // called nor removed.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9559,
                new Class[]{OnChooseContactEvent.class}).isSupported) {
            return;
        }
        WritableNativeMap data = null;
        // On success the contact URI is read with the current foreground activity as context. On
        // failure data stays null and the callback receives null data.
        if (event.success) {
            Activity activity = FoundationContextHolder.getCurrentActivity();
            JSONObject contactsData = wrapContactJson(activity, event.contactUri);
            data = ReactNativeJson.convertJsonToMap(contactsData);
            ContactPermissionUtil.logCallBack(contactsData, "crn");
        } else {
            ContactPermissionUtil.logCallBack(null, "crn");
        }
        // Either way the callback stored under the event id is invoked and then removed, so each
        // id is answered at most once.
        CRNPluginManager.gotoCallback(readContactCallbacks.get(event.id), null, data);
        readContactCallbacks.remove(event.id);
    }

    @Override
    public void selectContact(final Callback callback) {
        // If the patch proxy handles the call, no id, dialog or stored callback is created.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 9558,
                new Class[]{Callback.class}).isSupported) {
            return;
        }
        ContactPermissionUtil.logCall("crn");
        // The id is this prefix plus the current time in milliseconds, e.g.
        // CRNAddressBookPlugin_123456. Two calls in the same millisecond get the same id, and the
        // second callback replaces the first in the map.
        final String id = "CRNAddressBookPlugin_" + System.currentTimeMillis();
        CRNBaseFragment fragment = null;
        CRNBaseFragmentV2 fragmentV2 = null;
        // The host fragment is found by activity type. A CRNBaseActivity or CRNBaseActivityV2
        // supplies its own fragment. For any other activity the V1 lookup runs first, and the V2
        // lookup runs only if it finds nothing, so at most one of the two is set.
        Activity activity = getCurrentActivity();
        if (activity instanceof CRNBaseActivity) {
            fragment = ((CRNBaseActivity) activity).getCRNBaseFragment();
        } else if (activity instanceof CRNBaseActivityV2) {
            fragmentV2 = ((CRNBaseActivityV2) activity).getCRNBaseFragment();
        } else {
            fragment = CRNBaseFragment.getCRNBaseFragment(activity);
            if (fragment == null) {
                fragmentV2 = CRNBaseFragmentV2.getCRNBaseFragment(activity);
            }
        }
        final CRNBaseFragment finalFragment = fragment;
        final CRNBaseFragmentV2 finalFragmentV2 = fragmentV2;
        // Without a host fragment nothing is stored and no dialog is shown, so the JS callback is
        // never called.
        if (finalFragment != null || finalFragmentV2 != null) {
            readContactCallbacks.put(id, callback);
            // The picker is requested only from the dialog's button listener, so the callback
            // waits in the map until the user confirms and the picker reports back.
            ContactPermissionUtil.showPermissionDialog(getCurrentActivity(), new IBaseDialogInterface.IbuttonOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9561,
                            new Class[0]).isSupported) {
                        return;
                    }
                    // Exactly one of the two fragments is non-null here, given the guard above;
                    // the id passed on is the key the result event must carry.
                    if (finalFragment != null) {
                        finalFragment.requestContanct(id);
                    } else if (finalFragmentV2 != null) {
                        finalFragmentV2.requestContanct(id);
                    }
                }
            }, null);
        }
    }
}
