/*
 * The identity matrix with the offsets in row 3, so ThreeDPoint.transform adds (x, y, z) to every
 * point.
 */
package org.peltara.threed;

public class Translation extends Transformation
{
    public Translation(double x, double y, double z)
    {
        super();
        this.matrix[3][0] = x;
        this.matrix[3][1] = y;
        this.matrix[3][2] = z;
    }

    public Translation(ThreeDVector v)
    {
        this(v.x, v.y, v.z);
    }
}
