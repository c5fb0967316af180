/*
 * Request parameters that carry one crash error text. equals matches only the very same instance.
 */
package com.preference.driver.data.send;

public class AcraCrashLogParam extends DefaultParam {
    private static final long serialVersionUID = 1L;
    public String error;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
