// Stand-in for the AMap map/navi SDK exception (thrown, e.g., before the privacy consent is given).
package com.amap.api.maps;

public class AMapException extends RuntimeException {

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() { return getMessage(); }
}
