/*
 * Base response of this package, holding a BStatus that starts non-null with default values.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1;
    public BStatus bstatus = new BStatus();
}
