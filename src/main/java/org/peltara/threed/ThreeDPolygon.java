/*
 * A flat polygon of at least three points that can be transformed, depth-sorted and drawn. Each
 * point is copied in, so later changes to the caller's points don't reach the polygon. transform
 * builds a new polygon from transformed copies of the points. draw projects every point through
 * the viewport and closes the outline. It then fills the polygon or draws its outline, and in the
 * two FACING modes it skips the polygon when its screen winding shows it faces away.
 */
package org.peltara.threed;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class ThreeDPolygon implements ThreeDObject 
{
    /**
     * The ALWAYS modes draw whatever the orientation, the FACING modes draw only when isFacing
     * holds, and SOLID fills while WIREFRAME outlines; setDrawMode rejects any other value.
     */
    public static final int DRAW_ALWAYS_WIREFRAME = 0;
    public static final int DRAW_ALWAYS_SOLID = 1;
    public static final int DRAW_FACING_WIREFRAME = 2;
    public static final int DRAW_FACING_SOLID = 3;

    /**
     * Holds ThreeDPoint elements in an untyped Vector, so every read casts them.
     */
    protected Vector points;

    private boolean visible;
    private int drawMode;
    
    /**
     * Creates a new <code>ThreeDPolygon</code> with the given points.
     * The polygon will be set to visible and use 
     * <code>DRAW_FACING_SOLID</code> as its default draw mode.
     */
    public ThreeDPolygon(ThreeDPoint p1, ThreeDPoint p2, ThreeDPoint p3)
    {
        this(new ThreeDPoint[]{ p1, p2, p3 }, 
             true, DRAW_FACING_SOLID);
    }
    
    /**
     * Creates a new <code>ThreeDPolygon</code> with the given points.
     * The polygon will be set to visible and use 
     * <code>DRAW_FACING_SOLID</code> as its default draw mode.
     */
    public ThreeDPolygon(ThreeDPoint p1, ThreeDPoint p2, ThreeDPoint p3, 
                         ThreeDPoint p4)
    {
        this(new ThreeDPoint[]{ p1, p2, p3, p4 }, 
             true, DRAW_FACING_SOLID);
    }

    public ThreeDPolygon(ThreeDPoint[] points, boolean visible, int drawMode)
    {
        // At least three points are required because normalize and isFacing read indices 0 to 2;
        // fewer throw IllegalArgumentException.
        if(points.length < 3)
            throw new IllegalArgumentException();
        
        this.points = new Vector(points.length);
        // Each point goes through addPoint, so a rejected point throws from this constructor too.
        for(int i = 0; i < points.length; i++)
            addPoint(new ThreeDPoint(points[i]));

        setVisible(visible);
        setDrawMode(drawMode);
    }

    public ThreeDPolygon(ThreeDPolygon p)
    {
        this(p.getPoints(), p.visible, p.drawMode);
    }
    
    public void addPoint(ThreeDPoint p)
    {
        for(int i = 0; i < points.size(); i++)
            if(points.elementAt(i).equals(p))
                throw new IllegalArgumentException();
        points.addElement(p);
    }
    
    /**
     * Finds the normal vector (the <code>ThreeDVector</code> that 
     * sticks 
     * up straight from this <code>Polygon</code>'s plane), taken from
     * its first three points.
     */
    public ThreeDVector normalize()
    {
        // The edge from point 0 to 1 crossed with the edge from 1 to 2; the result is not unit
        // length. For (0,0,0), (1,0,0), (1,1,0) it gives (0,0,1).
        ThreeDVector ba = ((ThreeDPoint)(points.elementAt(1)))
            .minus((ThreeDPoint)(points.elementAt(0)));
        ThreeDVector cb = ((ThreeDPoint)(points.elementAt(2)))
            .minus((ThreeDPoint)(points.elementAt(1)));
        
        return ThreeDVector.cross(ba, cb);
    }
    
    public ThreeDObject transform(Transformation t)
    {
        // getPoints returns a new array, so replacing its elements leaves this polygon unchanged,
        // and the constructor then copies each point again.
        ThreeDPoint[] p = getPoints();
        for(int i = 0; i < p.length; i++)
            p[i] = (ThreeDPoint)p[i].transform(t);
        
        return new ThreeDPolygon(p, visible, drawMode);
    }

    public double getDepth()
    {
        // Average z of all the points; for points with z = 0, 10 and 20 the depth is 10. The size
        // is at least three, so the division never divides by zero.
        double depth = 0;
        for(int i = 0; i < points.size(); i++)
            depth += ((ThreeDPoint)points.elementAt(i)).getDepth();
        return depth / points.size();
    }

    public void setVisible(boolean b)
    {
        visible = b;
    }
    
    public void setDrawMode(int mode)
    {
        if((mode != DRAW_ALWAYS_WIREFRAME) &&
           (mode != DRAW_ALWAYS_SOLID) &&
           (mode != DRAW_FACING_SOLID) &&
           (mode != DRAW_FACING_WIREFRAME))
            throw new IllegalArgumentException();
        drawMode = mode;
    }

    public int getDrawMode()
    {
        return drawMode;
    }
    
    public void draw(Graphics g, ThreeDViewport vp)
    {
        if(!visible)
            return;
        
        // One extra slot repeats the first point so the outline is closed explicitly.
        int[] x = new int[points.size()+1];
        int[] y = new int[points.size()+1];
        for(int i = 0; i < points.size(); i++)
        {
            Point p = ((ThreeDPoint)points.elementAt(i)).flatten(vp);
            x[i] = p.x;
            y[i] = p.y;
        }
        x[points.size()] = x[0];
        y[points.size()] = y[0];

        // The ALWAYS modes short-circuit past isFacing, so the orientation test runs only in the
        // FACING modes.
        if((drawMode == DRAW_ALWAYS_WIREFRAME) || (drawMode == DRAW_ALWAYS_SOLID) || isFacing(x, y))
        {
            if((drawMode == DRAW_ALWAYS_SOLID) || (drawMode == DRAW_FACING_SOLID))
                g.fillPolygon(x, y, points.size()+1);
            else
                g.drawPolygon(x, y, points.size()+1);
        }
    }

    /**
     * The sign of the 2D cross product of the first two screen edges. With screen y pointing down,
     * a positive value means the vertices run clockwise on screen; (0,0), (10,0), (10,10) gives
     * 100 and faces. A zero value (collinear or edge-on) counts as not facing.
     */
    protected boolean isFacing(int[] x, int[] y)
    {
        //Graphics coordinate system is mirrored on the X axis (lower y is
        //higher up on screen)
        if((x[1]-x[0])*(y[2]-y[1]) - (y[1]-y[0])*(x[2]-x[1]) <= 0)
            return false;
        else
            return true;
    }

    /**
     * Only the first three points are projected, which matches what draw tests.
     */
    public boolean isFacing(ThreeDViewport vp)
    {
        int[] x = new int[3];
        int[] y = new int[3];
        for(int i = 0; i < 3; i++)
        {
            Point p = ((ThreeDPoint)points.elementAt(i)).flatten(vp);
            x[i] = p.x;
            y[i] = p.y;
        }
        return isFacing(x,y);
    }
    
    /**
     * The array is new but holds the polygon's own point objects.
     */
    public ThreeDPoint[] getPoints()
    {
        ThreeDPoint[] p = new ThreeDPoint[points.size()];
        points.copyInto(p);
        return p;
    }

    public String toString()
    {
        String s = "";
        for(int i = 0; i < points.size(); i++)
            s += (new StringBuffer().append(i).append(". ").append(points.elementAt(i).toString())
                  .append("\n").toString());
        return s;
    }
}
