package com.lantalio.react.views.alertview.enums;

/** A centred alert, or an action sheet from the bottom. */
public enum Style {
    Alert, ActionSheet
}
