/*
 * Holds the string message types exchanged between the app and a desktop tool. The app->tool group
 * has 41 constants, all but one starting with "appSend". Every app<-tool constant starts with
 * "desktopSend". PING and PONG carry no direction prefix. Because every value is compared as an
 * exact string, renaming a constant is harmless, but editing a value changes the message type that
 * goes out or is matched.
 */
package ctrip.android.devtool;

public class CTDevToolMessageType {


    private CTDevToolMessageType(){
        // The private constructor throws, so even a reflective call cannot create an instance.
        throw new AssertionError("Cannot instantiate constants class");
    }


    /** app->tool */
    public static final String APP_SEND_APP_INFO = "appSendAppInfo";
    /**
     * Network traffic exists only in the app->tool direction; no desktop constant carries a
     * request or response message.
     */
    public static final String APP_SEND_NEW_REQUEST = "appSendNewRequest";
    public static final String APP_SEND_NEW_RESPONSE = "appSendNewResponse";

    /**
     * The plural form sends every preference and the singular form sends one;
     * DESKTOP_GET_ALL_SHARE_PREFERENCE and DESKTOP_GET_SHARE_PREFERENCE are their desktop
     * counterparts.
     */
    public static final String APP_SEND_ALL_SHARE_PREFERENCE = "appSendAllSharePreference";
    public static final String APP_SEND_SHARE_PREFERENCE = "appSendSharePreference";
    /**
     * The value contains "RefreshAll" although the constant name does not, and it equals the
     * desktop refresh value apart from its prefix.
     */
    public static final String APP_SEND_REFRESH_AB_TEST = "appSendRefreshAllABTestData";
    public static final String APP_SEND_UPDATE_AB_TEST = "appSendUpdateABTestData";
    public static final String APP_SEND_REMOVE_AB_TEST = "appSendRemoveABTestData";
    public static final String APP_SEND_ALL_AB_TEST = "appSendAllABTestData";
    /**
     * This group mirrors the AB test group above it: refresh-all, update, remove and all, each
     * with the same suffix as its DESKTOP_ counterpart.
     */
    public static final String APP_SEND_REFRESH_MOBILE_CONFIG = "appSendRefreshAllMobileConfig";
    public static final String APP_SEND_UPDATE_MOBILE_CONFIG = "appSendUpdateMobileConfig";
    public static final String APP_SEND_REMOVE_MOBILE_CONFIG = "appSendRemoveMobileConfig";
    public static final String APP_SEND_ALL_MOBILE_CONFIG = "appSendAllMobileConfig";
    /**
     * The listen messages come in start, init and end forms, and each one has a desktopSendListen
     * counterpart with the same suffix.
     */
    public static final String APP_SEND_LISTEN_START = "appSendListenStart";
    public static final String APP_SEND_LISTEN_INIT = "appSendListenInit";
    public static final String APP_SEND_LISTEN_END = "appSendListenEnd";
    public static final String APP_SEND_PROFILE_START = "appSendProfileStart";
    public static final String APP_SEND_PROFILE_END = "appSendProfileEnd";
    /**
     * Unlike the profile start and end messages, this one has no desktop counterpart.
     */
    public static final String APP_SEND_PROFILE_MESSAGE = "appSendProfileMessage";

    /**
     * This is the only app->tool value without the "appSend" prefix.
     */
    public static final String APP_OPEN_URL = "appOpenURL";
    /**
     * Each file message from here to APP_SEND_PUSH_SPLIT_FILE_DATA shares its suffix with a
     * DESKTOP_SEND_ constant in the app<-tool group.
     */
    public static final String APP_SEND_FILE_STORAGE_PREVIEW = "appSendFileStoragePreview";
    public static final String APP_SEND_FILE_PATH_FIRST_DETAILS = "appSendFilePathFirstDetails";
    public static final String APP_SEND_PULL_PREVIEW_FILE = "appSendPullPreviewFile";
    public static final String APP_SEND_DELETE_FILE = "appSendDeleteFile";
    public static final String APP_SEND_RENAME_FILE = "appSendRenameFile";
    public static final String APP_SEND_PULL_FILE_DATA = "appSendPullFileData";
    public static final String APP_SEND_WRITE_FILE_DATA = "appSendWriteFileData";
    /**
     * The split variants come in pull, write, write-complete and push forms, in both directions.
     */
    public static final String APP_SEND_PULL_SPLIT_FILE_DATA = "appSendPullSplitFileData";
    public static final String APP_SEND_SPLIT_WRITE_FILE_DATA = "appSendSplitWriteFileData";
    public static final String APP_SEND_SPLIT_WRITE_FILE_DATA_COMPLETE = "appSendSplitWriteFileDataComplete";
    public static final String APP_SEND_PUSH_SPLIT_FILE_DATA = "appSendPushSplitFileData";

    public static final String APP_SEND_DELETE_SHARE_PREFERENCE_VALUE = "appSendDeleteSharePreferenceValue";
    public static final String APP_SEND_UPDATE_SHARE_PREFERENCE_VALUE = "appSendUpdateSharePreferenceValue";

    /**
     * The storage constant names leave out the "CT" that appears in their values, e.g.
     * APP_SEND_ALL_STORAGE_DOMAIN is "appSendAllCTStorageDomain".
     */
    public static final String APP_SEND_ALL_STORAGE_DOMAIN = "appSendAllCTStorageDomain";
    public static final String APP_SEND_STORAGE_KV_BY_DOMAIN = "appSendCTStorageKVByDomain";
    public static final String APP_SEND_DELETE_STORAGE_DOMAIN = "appSendDeleteCTStorageDomain";
    public static final String APP_SEND_DELETE_STORAGE_VALUE = "appSendDeleteCTStorageValue";
    public static final String APP_SEND_SET_STORAGE_VALUE = "appSendSetCTStorageValue";
    /**
     * Profile status sync is the one pair of messages that both sides send under the same suffix,
     * "SyncProfileStatus".
     */
    public static final String APP_SEND_SYNC_PROFILE_STATUS = "appSendSyncProfileStatus";

    /** app<-tool */
    public static final String DESKTOP_SEND_SYNC_PROFILE_STATUS = "desktopSendSyncProfileStatus";
    /**
     * Desktop requests for a full list use "desktopSendRequest..." values, while the app's replies
     * use "appSendAll...".
     */
    public static final String DESKTOP_REQUEST_ALL_MOBILE_CONFIG = "desktopSendRequestAllMobileConfig";
    public static final String DESKTOP_UPDATE_MOBILE_CONFIG = "desktopSendUpdateMobileConfig";
    public static final String DESKTOP_REFRESH_MOBILE_CONFIG = "desktopSendRefreshAllMobileConfig";
    public static final String DESKTOP_REMOVE_MOBILE_CONFIG = "desktopSendRemoveMobileConfig";
    public static final String DESKTOP_REQUEST_ALL_AB_TEST = "desktopSendRequestAllABTestData";
    public static final String DESKTOP_UPDATE_AB_TEST = "desktopSendUpdateABTestData";
    public static final String DESKTOP_REFRESH_AB_TEST = "desktopSendRefreshAllABTestData";
    public static final String DESKTOP_REMOVE_AB_TEST = "desktopSendRemoveABTestData";
    public static final String DESKTOP_GET_SHARE_PREFERENCE = "desktopSendGetSharePreference";
    /**
     * The value is spelled "Sharepreference" with a lower-case p, unlike the other preference
     * values, so the peer must use this exact spelling.
     */
    public static final String DESKTOP_GET_ALL_SHARE_PREFERENCE = "desktopSendRequestAllSharepreference";
    public static final String DESKTOP_UPDATE_SHARE_PREFERENCE_VALUE = "desktopSendUpdateSharePreferenceValue";
    public static final String DESKTOP_DELETE_SHARE_PREFERENCE_VALUE = "desktopSendDeleteSharePreferenceValue";

    public static final String DESKTOP_SEND_LISTEN_START = "desktopSendListenStart";
    public static final String DESKTOP_SEND_LISTEN_INIT = "desktopSendListenInit";
    public static final String DESKTOP_SEND_LISTEN_END = "desktopSendListenEnd";
    public static final String DESKTOP_SEND_PROFILE_START = "desktopSendProfileStart";
    public static final String DESKTOP_SEND_PROFILE_END = "desktopSendProfileEnd";

    public static final String DESKTOP_SEND_APP_INFO = "desktopSendAppInfo";
    public static final String DESKTOP_SEND_FILE_STORAGE_PREVIEW = "desktopSendFileStoragePreview";
    public static final String DESKTOP_SEND_FILE_PATH_FIRST_DETAILS = "desktopSendFilePathFirstDetails";
    public static final String DESKTOP_SEND_PULL_PREVIEW_FILE = "desktopSendPullPreviewFile";
    public static final String DESKTOP_SEND_DELETE_FILE = "desktopSendDeleteFile";
    public static final String DESKTOP_SEND_RENAME_FILE = "desktopSendRenameFile";
    public static final String DESKTOP_SEND_PULL_FILE_DATA = "desktopSendPullFileData";
    public static final String DESKTOP_SEND_WRITE_FILE_DATA = "desktopSendWriteFileData";
    public static final String DESKTOP_SEND_PULL_SPLIT_FILE_DATA = "desktopSendPullSplitFileData";
    public static final String DESKTOP_SEND_SPLIT_WRITE_FILE_DATA = "desktopSendSplitWriteFileData";
    public static final String DESKTOP_SEND_SPLIT_WRITE_FILE_DATA_COMPLETE = "desktopSendSplitWriteFileDataComplete";
    public static final String DESKTOP_SEND_PUSH_SPLIT_FILE_DATA = "desktopSendPushSplitFileData";

    /**
     * The storage names use "GET" where the values use "Get", and each value keeps the "CT" infix,
     * e.g. "desktopSendGetAllCTStorageDomain".
     */
    public static final String DESKTOP_GET_ALL_STORAGE_DOMAIN = "desktopSendGetAllCTStorageDomain";
    public static final String DESKTOP_GET_STORAGE_KV_BY_DOMAIN = "desktopSendGetCTStorageKVByDomain";
    public static final String DESKTOP_DELETE_STORAGE_DOMAIN = "desktopSendDeleteCTStorageDomain";
    public static final String DESKTOP_DELETE_STORAGE_VALUE = "desktopSendDeleteCTStorageValue";
    public static final String DESKTOP_SET_STORAGE_VALUE = "desktopSendSetCTStorageValue";

    /**
     * These are the only constants with neither the app nor the desktop prefix.
     */
    public static final String PING = "ping";
    public static final String PONG = "pong";
}
