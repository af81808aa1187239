package org.peltara.threed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A solid made of ThreeDFaces, with dimensions in units of UNIT. A subclass builds the faces.
 * Faces are drawn farthest first; with a FACING draw mode those not facing the viewer are left
 * out, and with a WIREFRAME mode only outlines are drawn.
 */
public abstract class Polyhedron implements ThreeDObject {
    public static final int UNIT = 20;

    protected Vector faces;
    protected double width, height, depth;
    protected Color gridColor = Color.black;
    protected boolean gridVisible = true;
    protected int drawMode = ThreeDPolygon.DRAW_FACING_SOLID;

    public Polyhedron() {
    }

    public ThreeDFace[] getFaces() {
	ThreeDFace[] f = new ThreeDFace[faces.size()];
	faces.copyInto(f);
	return f;
    }

    /** The mean depth of the faces. */
    public double getDepth() {
	double d = 0;
	for (int i = 0; i < faces.size(); i++)
	    d += ((ThreeDFace)faces.elementAt(i)).getDepth();
	return d / faces.size();
    }

    public void draw(Graphics g, ThreeDViewport vp) {
	ThreeDFace[] f = getFaces();
	// farthest (largest depth) first
	for (int i = 1; i < f.length; i++)
	    for (int j = i; j > 0 && f[j - 1].getDepth() < f[j].getDepth(); j--) {
		ThreeDFace tmp = f[j];
		f[j] = f[j - 1];
		f[j - 1] = tmp;
	    }
	boolean facingOnly = drawMode == ThreeDPolygon.DRAW_FACING_SOLID || drawMode == ThreeDPolygon.DRAW_FACING_WIREFRAME;
	boolean wireframe = drawMode == ThreeDPolygon.DRAW_ALWAYS_WIREFRAME || drawMode == ThreeDPolygon.DRAW_FACING_WIREFRAME;
	for (int i = 0; i < f.length; i++) {
	    if (facingOnly && !f[i].polygon.isFacing(vp))
		continue;
	    if (wireframe)
		new ThreeDPolygon(f[i].polygon.getPoints(), true, ThreeDPolygon.DRAW_ALWAYS_WIREFRAME).draw(g, vp);
	    else if (gridVisible)
		f[i].draw(g, vp);
	    else
		f[i].polygon.draw(g, vp);
	}
    }
}
