/*
 * Serializable id and name pair, with a fixed serialVersionUID so the serialized form stays
 * stable.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class BoardingPoint implements Serializable{

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String name;
}
