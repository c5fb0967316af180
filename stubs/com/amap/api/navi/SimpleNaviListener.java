// Stand-in for the AMap navigation listener adapter: every callback does nothing unless overridden.
package com.amap.api.navi;

public abstract class SimpleNaviListener implements AMapNaviListener {
}
