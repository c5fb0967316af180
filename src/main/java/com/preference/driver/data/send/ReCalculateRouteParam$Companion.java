/*
 * Companion holder whose marker constructor delegates to the private one; its private getter reads
 * ReCalculateRouteParam's serialVersionUID.
 */
package com.preference.driver.data.send;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReCalculateRouteParam$Companion {

	private ReCalculateRouteParam$Companion() {
	}

	public ReCalculateRouteParam$Companion(DefaultConstructorMarker marker) {
		this();
	}

	private final long getSerialVersionUID() {
		return ReCalculateRouteParam.serialVersionUID;
	}
}
