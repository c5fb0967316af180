// Stand-in for the AMap walk route search result (never searched here).
package com.amap.api.services.route;

public class WalkRouteResult {
}
