/*
 * Response with one public boolean flag, read directly with no accessors.
 */
package com.preference.driver.data.response.ctrip;

import com.preference.driver.data.response.BaseResultForCtrip;

public class CtripUpdateLocationResult extends BaseResultForCtrip{
   public boolean locationFlag;
}
