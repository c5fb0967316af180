package android.common.lib.permission;

public interface PermissionResult<T> {
}
