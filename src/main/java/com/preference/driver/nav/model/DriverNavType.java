/*
 * Two map providers a navigation request can name; DriverNavModel and its builder default to
 * GaoDe.
 */
package com.preference.driver.nav.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum DriverNavType {

  /**
   * 高德
   */
  GaoDe,

  /**
   * 谷歌
   */
  Google;

  public static ChangeQuickRedirect changeQuickRedirect;
}
