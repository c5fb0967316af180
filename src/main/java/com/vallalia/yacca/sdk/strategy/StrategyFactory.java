/*
 * Returns a new CommonStrategy on every call, so each caller keeps its own failure counts.
 */
package com.vallalia.yacca.sdk.strategy;

public class StrategyFactory {

	public static Strategy createCommonStrategy() {
		return new CommonStrategy();
	}

}
