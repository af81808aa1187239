/*
 * A 4x4 matrix for the row-vector convention: a point is multiplied as (x, y, z, 1) times the
 * matrix, so rows 0 to 2 hold the linear part and row 3 holds the translation. combine composes
 * two transformations into a new one, and getMatrix exposes the live array that ThreeDPoint reads.
 */
package org.peltara.threed;

public class Transformation 
{
    public Transformation()
    {
        reset();
    }
    
    /**
     * This field initializer runs before any constructor body in spite of its position, so reset()
     * in the no-argument constructor always finds the array allocated.
     */
    protected double[][] matrix = new double[4][4];

    public Transformation(double[][] m)
    {
        // An array that is not 4x4 falls back to the identity matrix instead of throwing.
        if(!((m.length == 4) && (m[0].length == 4) && (m[1].length == 4) && 
             (m[2].length == 4) && (m[3].length == 4)))
            reset();
        else
        {
            // Values are copied, so later changes to m don't alter this transformation.
            for(int i = 0; i < 4; i++)
                for(int j = 0; j < 4; j++)
                    matrix[i][j] = m[i][j];
        }
    }

    public Transformation(Transformation t)
    {
        this(t.matrix);
    }

    public void reset()
    {
        matrix[0][0] = 1d;
        matrix[1][1] = 1d;
        matrix[2][2] = 1d;
        matrix[3][3] = 1d;
        matrix[0][1] = 0d;
        matrix[0][2] = 0d;
        matrix[0][3] = 0d;
        matrix[1][0] = 0d;
        matrix[1][2] = 0d;
        matrix[1][3] = 0d;
        matrix[2][0] = 0d;
        matrix[2][1] = 0d;
        matrix[2][3] = 0d;
        matrix[3][0] = 0d;
        matrix[3][1] = 0d;
        matrix[3][2] = 0d;
    }

    /**
     * Returns this times applyAfter; with row vectors, p times (A times B) applies A first and
     * then B. For example, Translation(1,0,0).combine(Translation(0,2,0)) has row 3 equal to (1,
     * 2, 0, 1). Neither operand is changed.
     */
    public Transformation combine(Transformation applyAfter)
    {
        double[][] tmp = new double[4][4];

        for(int i = 0; i < 4; i++)
            for(int j = 0; j < 4; j++)
            {
                tmp[i][j] = 0;
                for(int k = 0; k < 4; k++)
                    tmp[i][j] += applyAfter.matrix[k][j] * matrix[i][k];
            }

       return new Transformation(tmp);        
    }

    public double[][] getMatrix()
    {
        // Returns the internal array itself, so writing to it changes this transformation.
        return matrix;
    }
    
    public String toString()
    {
        return new StringBuffer().append("[[").append(matrix[0][0]).append(" ")
                                                .append(matrix[0][1]).append(" ")
                                                .append(matrix[0][2]).append(" ")
                                                .append(matrix[0][3])
                                                .append("]\n")
                             .append("[").append(matrix[1][0]).append(" ")
                                            .append(matrix[1][1]).append(" ")
                                            .append(matrix[1][2]).append(" ")
                                            .append(matrix[1][3])
                                            .append("]\n")
                             .append("[").append(matrix[2][0]).append(" ")
                                            .append(matrix[2][1]).append(" ")
                                            .append(matrix[2][2]).append(" ")
                                            .append(matrix[2][3])
                                            .append("]\n")
                             .append("[").append(matrix[3][0]).append(" ")
                                            .append(matrix[3][1]).append(" ")
                                            .append(matrix[3][2]).append(" ")
                                            .append(matrix[3][3])
                                            .append("]]").toString();
    }
}
