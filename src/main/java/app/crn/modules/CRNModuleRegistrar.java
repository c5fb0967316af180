/*
 * Registers native modules with CRNProvider so React Native JavaScript can reach them by name, and
 * then makes one location-model call over the Bus. Each registration is an anonymous
 * CRNTurboModule that pairs a JavaScript-visible name with a factory building the module from a
 * ReactApplicationContext, plus a ReactModuleInfo describing it. The class keeps no state of its
 * own, and registerTurboModules is its only entry point. Adding a module means copying one block,
 * giving it a distinct name, and making getModule and getReactModuleInfo refer to the same class.
 */
package app.crn.modules;

import com.ctrip.ibu.localization.plugin.IBURNL10nConfigurationModule;
import com.ctrip.ibu.localization.plugin.IBURNL10nModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;

import ctrip.android.bus.Bus;
import ctrip.android.reactnative.CRNProvider;
import ctrip.android.reactnative.CRNTurboModule;
import ctrip.business.crn.module.AppNativeCRNEventModule;
import ctrip.business.crn.module.NativeAddressBookModule;
import ctrip.business.crn.module.NativeAlertDialogModule;
import ctrip.business.crn.module.NativeBusinessModule;
import ctrip.business.crn.module.NativeCountryCodeModule;
import ctrip.business.crn.module.NativeImagePickerModule;
import ctrip.business.crn.module.NativeLocationGuideModule;
import ctrip.business.crn.module.NativePermissionModule;
import ctrip.business.crn.module.NativeQRCodeModule;
import ctrip.business.crn.module.NativeURLModule;
import ctrip.business.plugin.crn.module.NativeInputPannelModule;
import ctrip.business.plugin.crn.module.NativePhotoBrowserModule;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.business.plugin.crn.module.NativeVideoPlayerModule;
import ctrip.business.videoupload.plugin.NativeVideoSplitUploadModule;
import ctrip.foundation.FoundationContextHolder;

public class CRNModuleRegistrar {

    /**
     * Every block below follows the same three-method shape, and the Bus call runs only after all
     * registrations have been made. Nothing here stops a second call from registering every
     * factory again.
     */
    public static void registerTurboModules() {

        // The name returned by getName is what JavaScript looks the module up by. Here "CRNEvent"
        // differs from the Java class name, so the class name in the info is taken from
        // getSimpleName rather than from the name.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                // getModule builds a new module bound to the context it is given each time the
                // provider calls it, and keeps no reference to it. Any reuse or caching is left to
                // the caller.
                return new AppNativeCRNEventModule(reactContext);
            }

            @Override
            public String getName() {
                return "CRNEvent";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                // In React Native's ReactModuleInfo constructor the flags are, in order: cannot
                // override an existing module, not eagerly initialised, no constants, not a C++
                // module, and is a TurboModule. Every block in this method passes the same flags.
                return new ReactModuleInfo(getName(), AppNativeCRNEventModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // Registering "AddressBook" follows the first block exactly; only the name and the module
        // class change.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeAddressBookModule(reactContext);
            }

            @Override
            public String getName() {
                return "AddressBook";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                // Calling getName() rather than repeating the literal keeps the info's name
                // identical to the lookup name if either is edited.
                return new ReactModuleInfo(getName(), NativeAddressBookModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // The JavaScript names registered in this method are all distinct. A new block should not
        // reuse one of them, because canOverrideExistingModule is false in every info.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeAlertDialogModule(reactContext);
            }

            @Override
            public String getName() {
                return "AlertDialog";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeAlertDialogModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "Business" maps to NativeBusinessModule, taken from the same module package as the
        // blocks above it.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeBusinessModule(reactContext);
            }

            @Override
            public String getName() {
                return "Business";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeBusinessModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "CountryCode" and the blocks that follow use the same false-false-false-false-true flag
        // set. If one module needs eager init or constants, change only that block's info.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeCountryCodeModule(reactContext);
            }

            @Override
            public String getName() {
                return "CountryCode";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeCountryCodeModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "Permission" is registered in the same way. The factory receives the provider's context,
        // so the module does not need to obtain one itself.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativePermissionModule(reactContext);
            }

            @Override
            public String getName() {
                return "Permission";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativePermissionModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "URL" is registered under its short name, while the info records the simple class name
        // NativeURLModule.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeURLModule(reactContext);
            }

            @Override
            public String getName() {
                return "URL";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeURLModule.class.getSimpleName(), false, false, false, false, true);
            }
        });
        // "VideoSplitUpload" comes from the video-upload plugin package rather than from the
        // crn.module package used above.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeVideoSplitUploadModule(reactContext);
            }

            @Override
            public String getName() {
                return "VideoSplitUpload";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeVideoSplitUploadModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "ImagePicker" is another module from the crn.module package, registered with the common
        // flags.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeImagePickerModule(reactContext);
            }

            @Override
            public String getName() {
                return "ImagePicker";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeImagePickerModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // This block and the next three ("PhotoBrowser", "Photo", "VideoPlayer", "InputPannel")
        // take their module classes from the plugin crn.module package.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativePhotoBrowserModule(reactContext);
            }

            @Override
            public String getName() {
                return "PhotoBrowser";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativePhotoBrowserModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativePhotoModule(reactContext);
            }

            @Override
            public String getName() {
                return "Photo";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativePhotoModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "VideoPlayer" keeps the common flag set. Its getModule and getReactModuleInfo must both
        // name NativeVideoPlayerModule, or the recorded class will not match what is built.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeVideoPlayerModule(reactContext);
            }

            @Override
            public String getName() {
                return "VideoPlayer";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeVideoPlayerModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "InputPannel" is the exact name JavaScript must use, spelled as written here.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeInputPannelModule(reactContext);
            }

            @Override
            public String getName() {
                return "InputPannel";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeInputPannelModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "LocationGuide" is a separate module from the location model, which is handled through
        // the Bus call at the end.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeLocationGuideModule(reactContext);
            }

            @Override
            public String getName() {
                return "LocationGuide";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeLocationGuideModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // The two localization modules come from the localization plugin package and are
        // registered in the same way as the business modules.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new IBURNL10nModule(reactContext);
            }

            @Override
            public String getName() {
                return "IBURNL10n";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), IBURNL10nModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "IBURNL10nConfiguration" is a separate module from "IBURNL10n", with its own name and
        // its own class.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new IBURNL10nConfigurationModule(reactContext);
            }

            @Override
            public String getName() {
                return "IBURNL10nConfiguration";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), IBURNL10nConfigurationModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // "QRCode" is the last TurboModule registered before the Bus call.
        CRNProvider.registerCRNTurboModule(new CRNTurboModule() {
            @Override
            public NativeModule getModule(ReactApplicationContext reactContext) {
                return new NativeQRCodeModule(reactContext);
            }

            @Override
            public String getName() {
                return "QRCode";
            }

            @Override
            public ReactModuleInfo getReactModuleInfo() {
                return new ReactModuleInfo(getName(), NativeQRCodeModule.class.getSimpleName(), false, false, false, false, true);
            }
        });

        // This runs after every registration above, passing the current activity and the route
        // string as the Bus key. Its return value is not used.
        Bus.callData(FoundationContextHolder.getCurrentActivity(), "crnlocationmodel/registerLocationModel");
    }
}
