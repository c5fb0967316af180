package account;

import com.preference.driver.DriverApplication;

import app.login.LoginManager;

/**
 * The account signed in to the app: the driver whose session {@link LoginManager} keeps.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in driver, or null when no driver is signed in. */
    public User getCurrentUser() {
        LoginManager loginManager = DriverApplication.getLoginEngine();
        if (loginManager == null || !loginManager.isLogin()) {
            return null;
        }
        return new User(loginManager.getUserName());
    }

    /** One signed-in account. */
    public static class User {
        private final String name;

        User(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
