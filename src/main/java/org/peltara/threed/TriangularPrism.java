/*
 * A prism built from five faces: two triangular ends and three rectangles, centred on the origin
 * and sized by width, height and depth times UNIT. setDimensions rebuilds the faces from scratch,
 * and transform builds a new prism from transformed faces through the protected constructor.
 * Volume and surface area are computed from the stored dimensions, not from the faces.
 */
package org.peltara.threed;

import java.awt.Color;
import java.util.Vector;

public class TriangularPrism extends Polyhedron
{
    public TriangularPrism(int width, int height, int depth)
    {
        super();
        // The faces Vector must exist before setDimensions clears and fills it.
        this.faces = new Vector(5);
        setDimensions(width, height, depth);
    }

    /**
     * Takes the given face objects as they are, without copying them; transform passes in newly
     * transformed faces.
     */
    protected TriangularPrism(ThreeDFace[] faces, int width, int height, int depth, 
                              Color gridColor, boolean gridVisible, int drawMode)
    {
        super();
        
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.gridColor = gridColor;
        this.gridVisible = gridVisible;
        this.drawMode = drawMode;

        this.faces = new Vector(faces.length);
        for(int i = 0; i < faces.length; i++)
            this.faces.addElement(faces[i]);
    }

    public ThreeDObject transform(Transformation t)
    {
        ThreeDFace[] f = getFaces();
        for(int i = 0; i < f.length; i++)
            f[i] = (ThreeDFace)f[i].transform(t);
        // The stored dimensions pass through unchanged, so a transformed prism reports the same
        // volume and surface area as this one.
        return new TriangularPrism(f, (int)width, (int)height, (int)depth, 
                                   gridColor, gridVisible, drawMode);
    }

    public void setDimensions(int width, int height, int depth)
    {
        this.width = width;
        this.height = height;
        this.depth = depth;
        
        // Half-extents, so the prism spans -x_ to x_, -y_ to y_ and -z_ to z_ around the origin.
        double x_ = width/2.0 * UNIT;
        double y_ = height/2.0 * UNIT;
        double z_ = depth/2.0 * UNIT;
        
        // Clearing first keeps repeated calls from piling up faces.
        faces.removeAllElements();
        // The faces in order are the triangle at -z, the rectangle sloping up from +x, the
        // triangle at +z, the rectangle sloping up from -x, and the base at y = -y_. The ridge
        // runs along (0, y_) in z, and the vertex order of each face decides which side isFacing
        // treats as its front.
        faces.addElement( new ThreeDFace(new ThreeDPolygon(new ThreeDPoint(x_, -y_, -z_), new ThreeDPoint(-1*x_, -y_, -z_), new ThreeDPoint(0, y_, -z_)), UNIT, this.gridColor));
        faces.addElement( new ThreeDFace(new ThreeDPolygon(new ThreeDPoint(x_, -y_, z_), new ThreeDPoint(x_, -y_, -z_), new ThreeDPoint(0, y_, -z_), new ThreeDPoint(0, y_, z_)), UNIT, this.gridColor));
        faces.addElement( new ThreeDFace(new ThreeDPolygon(new ThreeDPoint(-1*x_, -y_, z_), new ThreeDPoint(x_, -y_, z_), new ThreeDPoint(0, y_, z_)), UNIT, this.gridColor));
        faces.addElement( new ThreeDFace(new ThreeDPolygon(new ThreeDPoint(-1*x_, -y_, -z_), new ThreeDPoint(-1*x_, -y_, z_), new ThreeDPoint(0, y_, z_), new ThreeDPoint(0, y_, -z_)), UNIT, this.gridColor));
        faces.addElement( new ThreeDFace(new ThreeDPolygon(new ThreeDPoint(x_, -y_, -z_), new ThreeDPoint(x_, -y_, z_), new ThreeDPoint(-1*x_, -y_, z_), new ThreeDPoint(-1*x_, -y_, -z_)), UNIT, this.gridColor));
    }

    public double getVolume()
    {
        // Half of width times height times depth, rounded to two decimals; for 4, 3 and 5 this
        // gives 30.0.
        return Math.rint( (( 0.5 * width * height * depth) * 100))/100.0;
    }

    public double getSurfaceArea()
    {
        // Base width*depth plus the two triangles (2 × ½wh = wh) plus two slopes each depth ×
        // sqrt(h² + (w/2)²); for w = 6, h = 4, d = 5 this is 24 + 30 + 2·5·5 = 104.0.
        return Math.rint(((width*height + width*depth) + 2.0 * depth * Math.sqrt(height * height + .25 * width * width)) * 100)/100.0;
    }

    public String toString()
    {
        return new StringBuffer().append("TriangularPrism ").append(super.toString()).toString();
    }
}
