package ctrip.android.ctcrncommonlib;

public final class BuildConfig {
  /**
   * Library package name.
   */
  public static final String LIBRARY_PACKAGE_NAME = "ctrip.android.ctcrncommonlib";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String CTRIP_VERSION_NAME = "8.52.1";
  public static final String CTRIP_INNER_VERSION = "852.001";
}
