/*
 * Data-binding id table; it declares only _all, with value 0.
 */
package com.preference.driver.ui;

public class BR {
  public static final int _all = 0;
}
