/*
 * Sorts object arrays in place with a quicksort driven by a supplied comparison object. Int and
 * double arrays are sorted by boxing them, sorting the boxes and copying the values back. Each
 * partition swaps a pivot chosen through rand to the front, gathers the smaller elements after it,
 * then recurses on each side. All calls share the one static generator.
 */
package org.peltara.util11;

import org.peltara.math11.Randomnyu;

public class QuickSort {

    private static Randomnyu rgen = new Randomnyu();

    public static void sort(Object[] s, Comparable comp) {
        int start = 0;
        int end = s.length - 1;
// it really doesn't make any sense to pass in an empty
// or single element array, but just in case.
        if (start >= end) {
            return;
        }
        swap(s, start, rand(start, end));
        int last = start;

        // Invariant: s[start+1..last] compare below the pivot, and s[last+1..i-1] do not, so equal
        // elements stay on the right. With pivot 5 over [5, 7, 2, 9, 1], the values 2 and 1 are
        // swapped to indices 1 and 2, leaving last at 2.
        for (int i = start + 1; i <= end; i++) {
            if (comp.compare(s[i], s[start]) < 0) {
                last++;
                swap(s, last, i);
            }
        }

        // The pivot lands at last, which is its final place, so neither recursive call includes
        // it. The example above ends as [1, 2, 5, 9, 7].
        swap(s, start, last);
        sortPart(s, start, last - 1, comp);
        sortPart(s, last + 1, end, comp);
        return;
    }

    /**
     * Same partition step as sort, on the inclusive range start..end; a range of zero or one
     * element returns at once.
     */
    public static void sortPart(Object[] s, int start, int end, Comparable comp) {
        if (start >= end) {
            return;
        }
        swap(s, start, rand(start, end));
        int last = start;

        for (int i = start + 1; i <= end; i++) {
            if (comp.compare(s[i], s[start]) < 0) {
                last++;
                swap(s, last, i);
            }
        }

        swap(s, start, last);
        sortPart(s, start, last - 1, comp);
        sortPart(s, last + 1, end, comp);
        return;
    }

    private static void swap(Object[] s, int i, int j) {
        Object temp;
        temp = s[i];
        s[i] = s[j];
        s[j] = temp;
    }

    private static int rand(int start, int end) {
        return start + rgen.randint(end - start);
    }

    /**
     * The boxed copy is sorted with IntComp and its values are written back, so the caller's array
     * ends up sorted in place.
     */
    public static void sort(int[] array) {
        Integer[] boxed = new Integer[array.length];
        for (int i = 0; i < boxed.length; i++) {
            boxed[i] = new Integer(array[i]);
        }
        sort(boxed, new IntComp());
        for (int i = 0; i < array.length; i++) {
            array[i] = boxed[i].intValue();
        }
    }

    public static void sort(double[] array) {
        Double[] boxed = new Double[array.length];
        for (int i = 0; i < boxed.length; i++) {
            boxed[i] = new Double(array[i]);
        }
        sort(boxed, new DblComp());
        for (int i = 0; i < array.length; i++) {
            array[i] = boxed[i].doubleValue();
        }
    }
}
