package ctrip.voip.uikit.plugin;

/** Layouts of the dialing page, passed to it as a text value. */
public enum VoipDialingPageUIStyle {
    UI_STYLE_SHOW_DTMF_MENU("showDtmfMenu"),
    UI_STYLE_HIDE_DTMF_MENU("hideDtmfMenu"),
    UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK("showDtmfMenuWithFeedback");

    public final String value;

    VoipDialingPageUIStyle(String value) {
        this.value = value;
    }
}
