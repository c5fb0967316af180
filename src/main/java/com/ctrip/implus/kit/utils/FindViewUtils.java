package com.ctrip.implus.kit.utils;

public class FindViewUtils {
}
