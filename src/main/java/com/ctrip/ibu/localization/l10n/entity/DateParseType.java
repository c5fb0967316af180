package com.ctrip.ibu.localization.l10n.entity;

/** How a localized date pattern is parsed (see datetime.DateParseConfig); no kind is named in this app. */
public enum DateParseType {
}
