/*
 * Mutable holder for two string lists; both fields start null.
 */
package com.preference.driver.tools;

import java.util.ArrayList;

public final class StringListPair
{
	public ArrayList<String> first;
	public ArrayList<String> second;
	
	public StringListPair(){}
}
