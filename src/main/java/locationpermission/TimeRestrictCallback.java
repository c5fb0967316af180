package locationpermission;

/**
 * Outcome of a location permission request that may be held back by the time restriction on
 * repeated prompts: skipped within the restriction, granted, or cancelled.
 */
public interface TimeRestrictCallback {
    void onWithinTimeRestrict();

    void onPermissionGranted();

    void onCanceled();
}
