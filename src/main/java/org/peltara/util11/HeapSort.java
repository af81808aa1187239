/*
 * Sorts doubles in place with a heap sort. The array is first arranged as a max-heap, with node 1
 * under node 0 and nodes k and k + 1 (k even) under node k / 2. Then the top value is repeatedly
 * swapped to the back and the shrunken heap is re-sifted.
 */
package org.peltara.util11;

public class HeapSort {

    public static void sort_d(double[] arr) {

        sort_d(arr, arr.length);
        return;
    }

    public static void sort_d(double[] a, int count) {
        int start, end;
        double tmp_d;


        // Heapify runs bottom-up from (count - 1) / 2, the last node whose child index root * 2
        // can fall inside 0..count-1. For count 7, that node is 3, with child 6.
        for (start = (count - 1) / 2; start >= 0; start--) {
            siftDown_d(a, start, count - 1);

        }
        // Each pass parks the current maximum at end, then sifts only 0..end-1, so the sorted tail
        // is never touched again.
        for (end = count - 1; end >= 1; end--) {
            tmp_d = a[0];
            a[0] = a[end];
            a[end] = tmp_d;


            siftDown_d(a, 0, end - 1);
        }
    }

    // end is the last index of the heap, inclusive; the children of a node
    // are root * 2 and root * 2 + 1
    static void siftDown_d(double[] a, int start, int end) {
        int root, child;
        int done = 0;
        double tmp_d;


        root = start;
        while ((root * 2 <= end) && (done == 0)) {



            // A child at end has no sibling inside the heap, so it is taken without a comparison.
            if ((root * 2 == end)) {
                child = root * 2;
            } else if (a[root * 2] > a[(root * 2) + 1]) {
                child = root * 2;
            } else {
                child = (root * 2) + 1;
            }

            if (a[root] < a[child]) {
                tmp_d = a[root];
                a[root] = a[child];
                a[child] = tmp_d;
                root = child;

            } else {

                done = 1;

            }
        }
    }
}
