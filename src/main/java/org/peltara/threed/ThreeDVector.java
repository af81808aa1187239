/*
 * A mutable three-component vector with public fields. Every arithmetic operation comes in a
 * static form and an instance form that delegates to it, and each returns a new vector rather than
 * changing an operand. ThreeDPoint extends this class, so points reuse the same arithmetic.
 */
package org.peltara.threed;

/**
 * A mathematical 3 Dimensional Vector, consisting of an x, y and z 
 * coordinate.
 */
public class ThreeDVector
{
    public double x;
    public double y;
    public double z;

    public ThreeDVector(double x_, double y_, double z_) 
    {
        x = x_;
        y = y_;
        z = z_;
    }

    /**
     * Stores tail minus head; for head (1,1,1) and tail (4,5,6) the result is (3,4,5).
     */
    public ThreeDVector(ThreeDVector head, ThreeDVector tail)
    {
        x = tail.x - head.x;
        y = tail.y - head.y;
        z = tail.z - head.z;
    }

    public ThreeDVector(ThreeDVector v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public static ThreeDVector plus(ThreeDVector a, ThreeDVector b)
    {
        return new ThreeDVector(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static ThreeDVector minus(ThreeDVector a, ThreeDVector b)
    {
        return new ThreeDVector(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static ThreeDVector times(ThreeDVector a, double b)
    {
        return new ThreeDVector(a.x * b, a.y * b, a.z * b);
    }

    public static ThreeDVector dividedBy(ThreeDVector a, double b)
    {
        return new ThreeDVector(a.x / b, a.y / b, a.z / b);
    }

    public static double dot(ThreeDVector a, ThreeDVector b)
    {
        return (a.x * b.x) + (a.y * b.y) + (a.z * b.z);
    }

    /**
     * Right-handed cross product: cross((1,0,0), (0,1,0)) gives (0,0,1).
     */
    public static ThreeDVector cross(ThreeDVector a, ThreeDVector b)
    {
        return new ThreeDVector((a.y * b.z) - (a.z * b.y),
                                (a.z * b.x) - (a.x * b.z),
                                (a.x * b.y) - (a.y * b.x));
    }
    
    public ThreeDVector plus(ThreeDVector v)
    {
        return plus(this, v);
    }

    public ThreeDVector minus(ThreeDVector v)
    {
        return minus(this, v);
    }

    public ThreeDVector times(double a)
    {
        return times(this, a);
    }
    
    public ThreeDVector dividedBy(double a)
    {
        return dividedBy(this, a);
    }
    
    public double dot(ThreeDVector v)
    {
        return dot(this, v);
    }
    
    public ThreeDVector cross(ThreeDVector v)
    {
        return cross(this, v);
    }

    public double magnitude()
    {
        return Math.sqrt((x * x) + (y * y) + (z * z));
    }

    public ThreeDVector normalize()
    {
        // For the zero vector the magnitude is 0, so every component of the result becomes NaN.
        double mag = magnitude();
        return dividedBy(mag);
    }

    public ThreeDVector negate()
    {
        return new ThreeDVector(-x, -y, -z);
    }

    public boolean equals(ThreeDVector v)
    {
        // Components are compared with ==, so values that differ only by rounding are unequal,
        // -0.0 matches 0.0, and a NaN component never matches.
        if((x == v.x) && (y == v.y) && (z == v.z))
            return true;
        else
            return false;
    }

    public String toString()
    {
        return new StringBuffer().append('<')
                                 .append(x).append(", ").append(y).
                                 append(", ").append(z)
                                 .append('>').toString();
    }
}
