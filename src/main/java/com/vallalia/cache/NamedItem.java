/*
 * Code-and-name pair whose equality and hash depend only on name, with code ignored. Its natural
 * order compares names ignoring case.
 */
package com.vallalia.cache;

public final class NamedItem implements Comparable<NamedItem> {

	public int code;
	public String name;

	public NamedItem(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Leaves code at 0 and name null.
	 */
	public NamedItem() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		NamedItem other = (NamedItem) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public int compareTo(NamedItem ni) {
		// Throws NullPointerException when either name is null, although equals accepts null
		// names.
		return this.name.compareToIgnoreCase(ni.name);
	}
}
