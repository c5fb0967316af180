// Stand-in for the AMap navigation page kinds: route preview or navigation.
package com.amap.api.navi;

public enum AmapPageType { ROUTE, NAVI }
