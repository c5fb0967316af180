package host;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: Robolectric installs no APK, so there is no native library folder for SoLoader to scan
 * (ApplicationInfo.nativeLibraryDir is null). Its init puts it in its test mode instead, where
 * loadLibrary is System.loadLibrary on the tests' java.library.path. Registered in robolectric.properties.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class SoLoaderShadow {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
