/*
 * Represents one stored country with its sequence index and name. Equality and hashing use the
 * name only, so list lookups match a country whatever its index.
 */
package com.vallalia.db;

public class Country implements Comparable<Country>{
	public static final String TABLENAME = "country";
	public static final String INDEX = "seq";
	public static final String COUNTRY_NAME = "country";
	
	public int index;
	public String countryName;
	
	public Country(int index, String countryName){
		this.index = index;
		this.countryName = countryName;
	}
	public Country(){
		
	}
	/**
	 * Ignores case, while equals does not, so "chile" and "Chile" compare as 0 but are not equal.
	 * A null name on this object throws NullPointerException.
	 */
	@Override
    public int compareTo(Country another) {
		return countryName.compareToIgnoreCase(another.countryName);
    }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((countryName == null) ? 0 : countryName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Country other = (Country) obj;
		if (countryName == null) {
			if (other.countryName != null)
				return false;
		} else if (!countryName.equals(other.countryName))
			return false;
		return true;
	}
}
