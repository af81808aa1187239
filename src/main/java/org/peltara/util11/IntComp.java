/*
 * Orders two boxed Integer values numerically, returning -1, 0 or 1; any other argument type
 * throws ClassCastException.
 */
package org.peltara.util11;

class IntComp implements Comparable {

    public int compare(Object ob1, Object ob2) {
        int i1, i2;
        i1 = ((Integer) ob1).intValue();
        i2 = ((Integer) ob2).intValue();
        if (i1 < i2) {
            return -1;
        } else if (i1 > i2) {
            return 1;
        } else {
            return 0;
        }
    }
}
