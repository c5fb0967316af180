package com.ctrip.implus.kit.view.widget.dialog;

/** Kinds of kit dialogs (DialogManager maps SINGLE, EXCUTE, CUSTOMER and PROGRESS to fragments). */
public enum DialogType {
    SINGLE, EXCUTE, CUSTOMER, PROGRESS, CLICKABLE_PROGRESS,
    TITLE_TEXT_SINGLECHOICE_HORIZONTAL, TITLE_TEXT_SINGLECHOICE_HORIZONTAL_FORCE, TITLE_TEXT_TWOCHOICE_HORIZONTAL
}
