package com.ctrip.implus.lib.utils;

public enum Constants {
}
