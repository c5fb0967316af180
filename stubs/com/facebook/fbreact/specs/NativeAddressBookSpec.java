// Stands in for React Native codegen specs (com.facebook.fbreact.specs): only what the app calls.
package com.facebook.fbreact.specs;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/** The JS module "AddressBook". */
public abstract class NativeAddressBookSpec extends ReactContextBaseJavaModule {
    public static final String NAME = "AddressBook";

    public NativeAddressBookSpec(ReactApplicationContext reactContext) { super(reactContext); }

    @Override
    public String getName() { return NAME; }

    @ReactMethod
    public abstract void selectContact(Callback callback);
}
