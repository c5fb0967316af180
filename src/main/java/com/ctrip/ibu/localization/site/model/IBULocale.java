package com.ctrip.ibu.localization.site.model;

public class IBULocale {
}
