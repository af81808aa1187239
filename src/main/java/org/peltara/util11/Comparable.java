package org.peltara.util11;

/**
 * An order on objects: compare gives a negative number, zero or a positive number as ob1 comes
 * before, with or after ob2.
 */
public interface Comparable {
	public int compare(Object ob1, Object ob2);
}
