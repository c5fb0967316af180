package ctrip.android.reactnative;

/** Receives the permission results of a CRN page. */
public interface IPermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
