package ctrip.android.triptools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ctrip.android.triptools";
  public static final String BUILD_TYPE = "release";
  public static final String CTRIP_VERSION_NAME = "8.89.4";
  public static final int CTRIP_VERSION_CODE = 2037;
  public static final String CTRIP_INNER_VERSION = "889.004";
  public static final boolean closeMCDCrashReport = false;
  public static final boolean closeBuglyReport = false;
}
