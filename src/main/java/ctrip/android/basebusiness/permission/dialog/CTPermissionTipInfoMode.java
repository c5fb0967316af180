package ctrip.android.basebusiness.permission.dialog;

/** The text shown to the user while a permission of one type is being asked for. */
public class CTPermissionTipInfoMode {
    public enum PermissionTypeEnum {
        LOCATION, CAMERA, MICROPHONE, STORAGE, PHONE, CONTACTS
    }

    public PermissionTypeEnum permissionType;
    public String tipContent;

    public CTPermissionTipInfoMode(PermissionTypeEnum permissionType, String tipContent) {
        this.permissionType = permissionType;
        this.tipContent = tipContent;
    }
}
