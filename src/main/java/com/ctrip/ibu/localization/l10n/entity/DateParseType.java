package com.ctrip.ibu.localization.l10n.entity;

public enum DateParseType {
}
