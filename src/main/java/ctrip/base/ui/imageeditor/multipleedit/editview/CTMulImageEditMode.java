package ctrip.base.ui.imageeditor.multipleedit.editview;

/** Panels of the multi-image editor. */
public enum CTMulImageEditMode {
    STICKER, TEMPLATE
}
