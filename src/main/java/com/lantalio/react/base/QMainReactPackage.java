/*
 * Registers this app's native modules and view managers with React Native. getNativeModules
 * returns one ModuleSpec per module class, each paired with a Provider that builds the module from
 * the ReactApplicationContext passed in, so the lazy base package can defer construction until a
 * module is asked for. createViewManagers, by contrast, builds every view manager eagerly on each
 * call. getReactModuleInfoProvider supplies the module metadata that the lazy base class uses to
 * describe modules without instantiating them.
 */
package com.lantalio.react.base;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lantalio.react.modules.TextInputPatchModule;
import com.lantalio.react.modules.actioninput.ActionSheetIOSModule;
import com.lantalio.react.modules.alert.AlertIOSModule;
import com.lantalio.react.modules.broadcast.BroadCastModule;
import com.lantalio.react.modules.cameraroll.CameraRollModule;
import com.lantalio.react.modules.contact.ContactModule;
import com.lantalio.react.modules.cookie.CookieModule;
import com.lantalio.react.modules.deviceinfo.DeviceInfoModule;
import com.lantalio.react.modules.displayinfo.DisplayInfoModule;
import com.lantalio.react.modules.fileupload.QFileUploadModule;
import com.lantalio.react.modules.font.RCTIconFontManager;
import com.lantalio.react.modules.keyboard.KeyboardModule;
import com.lantalio.react.modules.measuretext.QMeasureTextModule;
import com.lantalio.react.modules.nativevent.NativeEventModule;
import com.lantalio.react.modules.navigation.QNavigationModule;
import com.lantalio.react.modules.permission.QPermissionModule;
import com.lantalio.react.modules.qimageuploader.QImageUploaderModule;
import com.lantalio.react.modules.qpversion.QPModule;
import com.lantalio.react.modules.scheme.SchemeModule;
import com.lantalio.react.modules.share.QShareForNeedModule;
import com.lantalio.react.modules.statusbar.QStatusBarModule;
import com.lantalio.react.modules.vc.VCManager;
import com.lantalio.react.modules.video.ReactVideoViewManager;
import com.lantalio.react.modules.video.compresser.QVideoCompresserModule;
import com.lantalio.react.views.cameraview.ReactCameraViewManager;
import com.lantalio.react.views.lineargradient.QRCTLinearGradientManager;
import com.lantalio.react.views.picker.optionspicker.QReactPickerManager;
import com.lantalio.react.views.picker.qpicker.QPickerManager;
import com.lantalio.react.views.picker.timepicker.QReactTimePickerManager;
import com.lantalio.react.views.recyclerview.loadcontrol.LoadControlManager;
import com.lantalio.react.views.recyclerview.refreshcontrol.RefreshControlManager;
import com.lantalio.react.views.scroll.QReactScrollableViewManager;
import com.lantalio.react.views.switchview.QReactSwitchManager;
import com.lantalio.react.views.textinput.QReactTextInputManager;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

/**
 * Extends LazyReactPackage so that each native module is constructed through its Provider on
 * demand, instead of all modules being built when the package is registered.
 */
public class QMainReactPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        // Arrays.asList gives a fixed-size list in the order written, here 23 specs with no class
        // repeated; adding a module means adding another ModuleSpec entry, because the returned
        // list cannot be grown later with add.
        return Arrays.asList(
        new ModuleSpec(QStatusBarModule.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                // Each get() call constructs a new instance; any caching of the result is left to
                // the React Native side that invokes the provider.
                return new QStatusBarModule(context);
            }
        }),
        new ModuleSpec(CameraRollModule.class, new Provider<CameraRollModule>() {
            @Override
            public CameraRollModule get() {
                return new CameraRollModule(context);
            }
        }),
        new ModuleSpec(AlertIOSModule.class, new Provider<AlertIOSModule>() {
            @Override
            public AlertIOSModule get() {
                return new AlertIOSModule(context);
            }
        }),
        new ModuleSpec(ActionSheetIOSModule.class, new Provider<ActionSheetIOSModule>() {
            @Override
            public ActionSheetIOSModule get() {
                return new ActionSheetIOSModule(context);
            }
        }),

        new ModuleSpec(QImageUploaderModule.class, new Provider<QImageUploaderModule>() {
            @Override
            public QImageUploaderModule get() {
                return new QImageUploaderModule(context);
            }
        }),
        new ModuleSpec(RCTIconFontManager.class, new Provider<RCTIconFontManager>() {
            @Override
            public RCTIconFontManager get() {
                return new RCTIconFontManager(context);
            }
        }),
        new ModuleSpec(BroadCastModule.class, new Provider<BroadCastModule>() {
            @Override
            public BroadCastModule get() {
                return new BroadCastModule(context);
            }
        }),
        new ModuleSpec(NativeEventModule.class, new Provider<NativeEventModule>() {
            @Override
            public NativeEventModule get() {
                return new NativeEventModule(context);
            }
        }),
        new ModuleSpec(VCManager.class, new Provider<VCManager>() {
            @Override
            public VCManager get() {
                return new VCManager(context);
            }
        }),
        new ModuleSpec(DeviceInfoModule.class, new Provider<DeviceInfoModule>() {
            @Override
            public DeviceInfoModule get() {
                return new DeviceInfoModule(context);
            }
        }),
        new ModuleSpec(CookieModule.class, new Provider<CookieModule>() {
            @Override
            public CookieModule get() {
                return new CookieModule(context);
            }
        }),
        new ModuleSpec(SchemeModule.class, new Provider<SchemeModule>() {
            @Override
            public SchemeModule get() {
                return new SchemeModule(context);
            }
        }),
        new ModuleSpec(DisplayInfoModule.class, new Provider<DisplayInfoModule>() {
            @Override
            public DisplayInfoModule get() {
                return new DisplayInfoModule(context);
            }
        }),
        new ModuleSpec(QPModule.class, new Provider<QPModule>() {
            @Override
            public QPModule get() {
                return new QPModule(context);
            }
        }),
        new ModuleSpec(TextInputPatchModule.class, new Provider<TextInputPatchModule>() {
            @Override
            public TextInputPatchModule get() {
                return new TextInputPatchModule(context);
            }
        }),
        new ModuleSpec(KeyboardModule.class, new Provider<KeyboardModule>() {
            @Override
            public KeyboardModule get() {
                return new KeyboardModule(context);
            }
        }),
        new ModuleSpec(QShareForNeedModule.class, new Provider<QShareForNeedModule>() {
            @Override
            public QShareForNeedModule get() {
                return new QShareForNeedModule(context);
            }
        }),
        new ModuleSpec(QNavigationModule.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new QNavigationModule(context);
            }
        }),
        new ModuleSpec(QFileUploadModule.class, new Provider<QFileUploadModule>() {
            @Override
            public QFileUploadModule get() {
                return new QFileUploadModule(context);
            }
        }),
        new ModuleSpec(QPermissionModule.class, new Provider<QPermissionModule>() {
            @Override
            public QPermissionModule get() {
                return new QPermissionModule(context);
            }
        }),
        new ModuleSpec(QVideoCompresserModule.class, new Provider<QVideoCompresserModule>() {
            @Override
            public QVideoCompresserModule get() {
                return new QVideoCompresserModule(context);
            }
        }),
                new ModuleSpec(ContactModule.class, new Provider<ContactModule>() {
                    @Override
                    public ContactModule get() {
                        return new ContactModule(context);
                    }
                }),
                new ModuleSpec(QMeasureTextModule.class, new Provider<QMeasureTextModule>() {
            @Override
            public QMeasureTextModule get() {
                return new QMeasureTextModule(context);
            }
        })
        );
    }
    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        // The explicit ViewManager type argument makes asList return List<ViewManager> directly,
        // because the mixed concrete manager types would otherwise infer a narrower common type
        // that does not match the return type.
        return Arrays.<ViewManager>asList(
                new QReactTextInputManager(),
                new ReactCameraViewManager(),
                new QReactScrollableViewManager(),
                new QReactSwitchManager(),
                new QReactPickerManager(),
                new QPickerManager(),
                new QReactTimePickerManager(),
                new RefreshControlManager(),
                new LoadControlManager(),
                new ReactVideoViewManager(),
                new QRCTLinearGradientManager()
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Delegates to the base class helper that obtains module info through reflection, instead
        // of building a ReactModuleInfoProvider by hand.
        return getReactModuleInfoProviderViaReflection(this);
    }
}
