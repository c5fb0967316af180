/*
 * Holds the Utils instance passed to its constructor and declares no other behavior.
 */
package com.vallalia.yacca.sdk.utils;

public class PackListHelper {
	final Utils utils;
	public PackListHelper(Utils utils) {
		this.utils = utils;	}
	
	
}
