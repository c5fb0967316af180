// Stand-in for the AMap ride route search result (never searched here).
package com.amap.api.services.route;

public class RideRouteResult {
}
