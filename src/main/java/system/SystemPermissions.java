package system;

import java.util.Set;

import driver.app.common.PermissionHelper;

/** The runtime permissions the app asks for before media work (see PermissionHelper). */
public final class SystemPermissions {
    private SystemPermissions() {
    }

    public static String[] getPermissions() {
        Set<String> names = PermissionHelper.getRequiredPermissions().keySet();
        return names.toArray(new String[0]);
    }
}
