/*
 * A point in space that can be moved by a Transformation, projected onto a ThreeDViewport and
 * drawn as a single pixel. transform and untransform turn the point into a new point, flatten maps
 * it to screen pixels, and draw plots that pixel. The depth used for draw ordering is simply z.
 */
package org.peltara.threed;

import java.awt.Graphics;
import java.awt.Point;

public class ThreeDPoint extends ThreeDVector implements ThreeDObject
{
    public ThreeDPoint(double x, double y, double z)
    {
        super(x, y, z);
    }

    public ThreeDPoint(ThreeDVector v)
    {
        this(v.x, v.y, v.z);
    }

    public ThreeDPoint(ThreeDPoint p)
    {
        this(p.x, p.y, p.z);
    }

    /**
     * Treats the point as the row vector (x, y, z, 1) times the 4x4 matrix, so row 3 adds the
     * translation and column 3 is ignored, meaning there is no perspective divide here; for
     * example Translation(5, 0, 0) maps (1, 2, 3) to (6, 2, 3), and this point itself is left
     * unchanged.
     */
    public ThreeDObject transform(Transformation t)
    {
        double[][] m = t.getMatrix();
        return new ThreeDPoint(x*m[0][0] + y*m[1][0] + z*m[2][0] + m[3][0],
                               x*m[0][1] + y*m[1][1] + z*m[2][1] + m[3][1],
                               x*m[0][2] + y*m[1][2] + z*m[2][2] + m[3][2]);
    }
   
    public double getDepth()
    {
        return z;
    }
    
    public void draw(Graphics g, ThreeDViewport vp)
    {
        Point p = flatten(vp);
        // A 1x1 oval marks the single pixel at the projected position.
        g.fillOval(p.x, p.y, 1, 1);
    }

    public Point flatten(ThreeDViewport vp)
    {
        // Perspective scale: points farther along z shrink toward the centre; with the default
        // viewport (300, 400) a point at z = 0 gets f = 0.75 and one at z = 200 gets f = 0.5.
        double f = vp.getPovToVp() / (vp.getVpDist() + z);
        // The origin sits at the viewport centre and y is subtracted because screen y grows
        // downward; for a 400x300 viewport with defaults, (100, 40, 0) lands at (200 + 75, 150 -
        // 30) = (275, 120).
        return new Point((vp.getWidth() / 2) + (int)Math.round(f*x),
                         (vp.getHeight() / 2) - (int)Math.round(f*y));
    }
    
    public String toString()
    {
        return new StringBuffer().append('(')
                                 .append(x).append(", ").append(y)
                                 .append(", ").append(z)
                                 .append(')').toString();
    }
    
    /**
     * Transforms this <code>ThreeDPoint</code> using the inverse of
     * <code>trans</code>.
     */
    public ThreeDPoint untransform(Transformation trans)
    {
        // transform adds the translation after the linear part, so the inverse removes it first.
        double tmpX = this.x - trans.matrix[3][0];
        double tmpY = this.y - trans.matrix[3][1];
        double tmpZ = this.z - trans.matrix[3][2];
        
        // Determinant of the upper-left 3x3 linear part, expanded by the rule of Sarrus; when it
        // is zero the matrix has no inverse and the method returns null, so callers must check for
        // null.
        double determinant = trans.matrix[0][0] * trans.matrix[1][1] *
                             trans.matrix[2][2] + 
                             trans.matrix[0][1] * trans.matrix[1][2] * 
                             trans.matrix[2][0] + 
                             trans.matrix[0][2] * trans.matrix[1][0] * 
                             trans.matrix[2][1] -

                             trans.matrix[0][0] * trans.matrix[1][2] * 
                             trans.matrix[2][1] - 
                             trans.matrix[0][1] * trans.matrix[1][0] * 
                             trans.matrix[2][2] - 
                             trans.matrix[0][2] * trans.matrix[1][1] * 
                             trans.matrix[2][0];
        if(determinant == 0d)
            return null;

        // adjointBuffer[i][j] holds the signed cofactor (i, j) of the 3x3 part; the minus signs
        // are on the entries where i + j is odd.
        double[][] adjointBuffer = new double[3][3];

        // create adjoint matrix
        adjointBuffer[0][0] = (trans.matrix[1][1] * trans.matrix[2][2] - 
                               trans.matrix[1][2] * trans.matrix[2][1]);
        adjointBuffer[0][1] = -1d * (trans.matrix[1][0] * trans.matrix[2][2] - 
                               trans.matrix[1][2] * trans.matrix[2][0]);
        adjointBuffer[0][2] = (trans.matrix[1][0] * trans.matrix[2][1] - 
                               trans.matrix[1][1] * trans.matrix[2][0]);

        adjointBuffer[1][0] = -1d * (trans.matrix[0][1] * trans.matrix[2][2] -
                               trans.matrix[0][2] * trans.matrix[2][1]);
        adjointBuffer[1][1] = (trans.matrix[0][0] * trans.matrix[2][2] - 
                               trans.matrix[0][2] * trans.matrix[2][0]);
        adjointBuffer[1][2] = -1d * (trans.matrix[0][0] * trans.matrix[2][1] -
                               trans.matrix[0][1] * trans.matrix[2][0]);

        adjointBuffer[2][0] = (trans.matrix[0][1] * trans.matrix[1][2] -
                               trans.matrix[0][2] * trans.matrix[1][1]);
        adjointBuffer[2][1] = -1d * (trans.matrix[0][0] * trans.matrix[1][2] -
                               trans.matrix[0][2] * trans.matrix[1][0]);
        adjointBuffer[2][2] = (trans.matrix[0][0] * trans.matrix[1][1] -
                               trans.matrix[0][1] * trans.matrix[1][0]);
        
        // The row vector is multiplied by the inverse, whose entry (i, j) is cofactor (j, i)
        // over the determinant, matching transform.
        return new ThreeDPoint(tmpX * adjointBuffer[0][0]/determinant +
                               tmpY * adjointBuffer[0][1]/determinant + 
                               tmpZ * adjointBuffer[0][2]/determinant,
                               tmpX * adjointBuffer[1][0]/determinant + 
                               tmpY * adjointBuffer[1][1]/determinant + 
                               tmpZ * adjointBuffer[1][2]/determinant,
                               tmpX * adjointBuffer[2][0]/determinant + 
                               tmpY * adjointBuffer[2][1]/determinant + 
                               tmpZ * adjointBuffer[2][2]/determinant);
    }
}
