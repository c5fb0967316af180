package com.preference.driver.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.preference.driver";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.52.1";
  public static final int VERSION_CODE = 852001000;
  public static final String CTRIP_VERSION_NAME = "8.52.1";
  public static final String CTRIP_INNER_VERSION = "852.001";
}
