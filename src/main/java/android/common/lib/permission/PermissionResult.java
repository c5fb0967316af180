package android.common.lib.permission;

/** Result of a permission request (the granted or the denied permissions). */
public interface PermissionResult<T> {
    void onResult(T data);
}
