package com.ctrip.ibu.localization.shark.util;

public class LocaleUtil {
}
