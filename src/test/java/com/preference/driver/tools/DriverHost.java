package com.preference.driver.tools;

import app.login.LoginManager;
import com.ctrip.ibu.localization.Shark;
import com.preference.driver.DriverApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Until the host starts the real DriverApplication: what its onCreate leaves for the rest of the
 * code (DriverApplication.getContext(), the login engine, Shark's context), over the test's application.
 */
public final class DriverHost {
    private DriverHost() {
    }

    public static DriverApplication install() {
        DriverApplication app = new DriverApplication();
        ReflectionHelpers.setField(app, "mBase", RuntimeEnvironment.getApplication());
        DriverApplication.appInstanceApplication = app;
        ReflectionHelpers.setStaticField(DriverApplication.class, "loginEngine", LoginManager.getInstance(app));
        ReflectionHelpers.setStaticField(Shark.class, "context", RuntimeEnvironment.getApplication());
        return app;
    }
}
