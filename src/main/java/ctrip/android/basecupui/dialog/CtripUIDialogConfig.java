/*
 * Holds the settings a CtripUIDialog reads, as public fields. The type is fixed at construction,
 * and every other value is set through chained setters that each return the same instance.
 */
package ctrip.android.basecupui.dialog;

/** What a CtripUIDialog shows: title, text, a primary and an optional minor button, cancelable or not. */
public class CtripUIDialogConfig {
    public enum CtripUIDialogType {
        TITLE_TEXT_SINGLECHOICE_HORIZONTAL, TITLE_TEXT_TWOCHOICE_HORIZONTAL
    }

    /**
     * Final, so a config cannot switch between one and two buttons; CtripUIDialog reads it to
     * decide whether the negative button exists.
     */
    public final CtripUIDialogType type;
    public String title;
    public String text;
    public String primaryBtnText;
    public String minorBtn0Text;
    /**
     * Defaults to false, so a config that never calls setCancelAble gives a dialog that the back
     * key cannot cancel.
     */
    public boolean cancelAble;
    public IBaseDialogInterface.IbuttonOnClickListener primaryBtnClickListener;
    public IBaseDialogInterface.IbuttonOnClickListener minorBtn0ClickListener;

    public CtripUIDialogConfig(CtripUIDialogType type) {
        this.type = type;
    }

    /**
     * Each setter stores its value and returns this, so calls chain, e.g. new
     * CtripUIDialogConfig(type).setTitle(t).setText(s); a later call for the same field overwrites
     * the earlier value.
     */
    public CtripUIDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public CtripUIDialogConfig setText(String text) {
        this.text = text;
        return this;
    }

    public CtripUIDialogConfig setPrimaryBtnText(String text) {
        this.primaryBtnText = text;
        return this;
    }

    public CtripUIDialogConfig setMinorBtn0Text(String text) {
        this.minorBtn0Text = text;
        return this;
    }

    public CtripUIDialogConfig setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
        return this;
    }

    public CtripUIDialogConfig setPrimaryBtnClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.primaryBtnClickListener = listener;
        return this;
    }

    public CtripUIDialogConfig setMinorBtn0ClickListener(IBaseDialogInterface.IbuttonOnClickListener listener) {
        this.minorBtn0ClickListener = listener;
        return this;
    }
}
