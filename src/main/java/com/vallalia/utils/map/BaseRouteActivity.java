/*
 * Empty abstract BaseMapActivity subtype; RouteListFragment bounds its activity type by it.
 */
package com.vallalia.utils.map;

import com.vallalia.utils.BaseMapActivity;

public abstract class BaseRouteActivity  extends BaseMapActivity {
	
}
