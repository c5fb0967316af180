package ctrip.voip.uikit.plugin;

/** Host hooks of the VoIP kit; the dialing page reports its creation to the call log. */
public class VoipPluginHolder {
    private static final VoipPluginHolder INSTANCE = new VoipPluginHolder();

    public static VoipPluginHolder getInstance() { return INSTANCE; }

    public void onDialingPageCreated() {
        ConversationManager.getInstance().logDebug("VoipCallEngine, onDialingPageCreated");
    }
}
