// Stand-in for the AMap bus route search result (never searched here).
package com.amap.api.services.route;

public class BusRouteResult {
}
