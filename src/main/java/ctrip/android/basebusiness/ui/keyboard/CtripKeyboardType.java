package ctrip.android.basebusiness.ui.keyboard;

/** The app's own keyboards: which characters a field takes. */
public enum CtripKeyboardType {
    /** Identity-card numbers: digits and X. */
    NUMBER_X,
    NUMBER,
    /** Digits and capital letters. */
    NUMBER_ABC,
    /** Decimals: digits and one dot. */
    NUMBER_DOT,
    /** Symbols. */
    SOFT_KEYBOARD_IDENTITY
}
