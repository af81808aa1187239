/*
 * Compares unboxed values to -1, 0 or 1; a NaN ties with every value.
 */
package org.peltara.util11;

/**
 * Orders Doubles ascending.
 */
public class DblComp implements Comparable {
	public int compare(Object ob1, Object ob2) {
		double d1 = ((Double) ob1).doubleValue();
		double d2 = ((Double) ob2).doubleValue();
		return d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
	}
}
