package ctrip.base.ui.imageeditor.styleimpl.permission;

/** Permissions to ask for, with an optional explanation shown first. */
public class RequestPermissionsParam {
    private final String[] requestPermissions;
    private final String tip;

    public RequestPermissionsParam(String[] requestPermissions, String tip) {
        this.requestPermissions = requestPermissions;
        this.tip = tip;
    }

    public String[] getRequestPermissions() { return requestPermissions; }

    public String getTip() { return tip; }
}
