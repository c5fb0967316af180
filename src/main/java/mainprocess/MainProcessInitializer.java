package mainprocess;

import android.content.Context;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.res.HyResInitializer;
import com.preference.driver.hy.Config;

/**
 * Main-process set-up of the hybrid (H5) pages: their config and global environment, then the
 * offline-resource update when the config asks for resource interception.
 */
public class MainProcessInitializer {
    public static void init(Context context) {
        Config config = new Config(context);
        GlobalEnv.getInstance().init(config);
        if (config.needResourceIntercept) {
            HyResInitializer.getInstance(context).setServerUrl(config.getResourceServerUrl());
            try {
                HyResInitializer.getInstance(context).sendUpdateRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
