/*
 * Registers the driver's native modules with React Native. Each call to createNativeModules builds
 * a new instance of each of the eight modules, all bound to the given context, and the package
 * adds no view managers.
 */
package revision.driver.rnPlugins;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import revision.driver.rnPlugins.callCustomer.CallCustomerModule;
import revision.driver.rnPlugins.cookie.CookieModule;
import revision.driver.rnPlugins.device.DeviceInfoModule;
import revision.driver.rnPlugins.driverinfo.DriverInfoModule;
import revision.driver.rnPlugins.imagepicker.ImagePickerModule;
import revision.driver.rnPlugins.loading.LoadingModule;
import revision.driver.rnPlugins.tts.SoundPoolModule;
import revision.driver.rnPlugins.tts.TtsModule;

/** 司机端自己的 RN 模块 (QRN 页面 c_dpecial_driver_rn 用) */
public class DriverReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list; React Native receives the modules in this order.
        return Arrays.<NativeModule>asList(new CallCustomerModule(reactContext), new CookieModule(reactContext),
                new DeviceInfoModule(reactContext), new DriverInfoModule(reactContext), new ImagePickerModule(reactContext),
                new LoadingModule(reactContext), new SoundPoolModule(reactContext), new TtsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty list: the package contributes no native UI components.
        return Collections.emptyList();
    }
}
