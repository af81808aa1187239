/*
 * Checks QuickSort and HeapSort on object, int and double arrays, including duplicates and an
 * empty array, and StrLib's formatting of numbers for display.
 */
package org.peltara.util11;

import static org.junit.Assert.*;

import org.junit.Test;

public class SortTest {
	@Test
	public void quickSortOrdersObjectsIntsAndDoubles() {
		// Duplicates survive the sort, and the comparator decides the order of boxed values.
		Object[] ints = {new Integer(3), new Integer(-1), new Integer(3), new Integer(0)};
		QuickSort.sort(ints, new IntComp());
		assertArrayEquals(new Object[] {new Integer(-1), new Integer(0), new Integer(3), new Integer(3)}, ints);
		Object[] dbls = {new Double(2.5), new Double(-7), new Double(2.5)};
		QuickSort.sort(dbls, new DblComp());
		assertArrayEquals(new Object[] {new Double(-7), new Double(2.5), new Double(2.5)}, dbls);
		int[] a = {5, -2, 9, -2, 0, 5, 1};
		QuickSort.sort(a);
		assertArrayEquals(new int[] {-2, -2, 0, 1, 5, 5, 9}, a);
		double[] d = {0.5, -1.5, 0.5, 3, -10};
		QuickSort.sort(d);
		assertArrayEquals(new double[] {-10, -1.5, 0.5, 0.5, 3}, d, 0);
		QuickSort.sort(new int[0]);
	}

	@Test
	public void heapSortOrdersDoubles() {
		double[] d = {3, -1, 2, 2, 8, -5, 0, 7};
		HeapSort.sort_d(d);
		assertArrayEquals(new double[] {-5, -1, 0, 2, 2, 3, 7, 8}, d, 0);
		double[] part = {4, 1, 3, -9};
		// Only the first three elements are sorted; the -9 past that length stays where it was.
		HeapSort.sort_d(part, 3);
		assertArrayEquals(new double[] {1, 3, 4, -9}, part, 0);
	}

	@Test
	public void numbersAreWrittenForDisplay() {
		// Commas group thousands after any minus sign; E notation is written out in full.
		assertEquals("1,000", StrLib.addCommas(1000));
		assertEquals("-1,234,567", StrLib.addCommas(-1234567));
		assertEquals("2000", StrLib.convertToNonSciNotation("2e3"));
		assertEquals("0.0125", StrLib.convertToNonSciNotation("1.25E-2"));
		// Rounding keeps trailing zeros, as in "3.10".
		assertEquals("3.15", StrLib.round(3.145, 2));
		assertEquals("3.10", StrLib.round(3.1, 2));
		// With the extra limits, 1234567.891 and 1e-7 come back in E notation while 3.14159 stays
		// plain.
		assertEquals("1.23456789E6", StrLib.round(1234567.891, 2, 5, -5));
		assertEquals("1E-7", StrLib.round(0.0000001, 7, 5, -5));
		assertEquals("3.14", StrLib.round(3.14159, 2, 5, -5));
		// round2 drops the trailing zero that round would keep.
		assertEquals("2.5", StrLib.round2(2.5, 2));
		// Trailing zeros and a bare point are removed, also before an "E", but zeros of a whole
		// number without a point stay.
		assertEquals("5", StrLib.chopZeros("5.0"));
		assertEquals("12.5", StrLib.chopZeros("12.50"));
		assertEquals("1E10", StrLib.chopZeros("1.0E10"));
		assertEquals("100", StrLib.chopZeros("100"));
	}
}
