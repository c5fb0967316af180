// Stand-in for the AMap location SDK's quality report; no mock-location app scan is made.
package com.amap.api.location;

public class AMapLocationQualityReport {
    public boolean isInstalledHighDangerMockApp() { return false; }
}
