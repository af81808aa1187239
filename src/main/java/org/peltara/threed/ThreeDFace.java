package org.peltara.threed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One face of a solid: a polygon drawn solid in the current colour, then, when the grid is
 * visible, its outline and grid lines in the grid colour. A face from the constructor with a
 * grid turns its corners the other way, as DeformableRectangularPrism builds them, and is drawn
 * only when its polygon is not facing; one from the constructor without a grid always draws.
 */
public class ThreeDFace implements ThreeDObject {
    protected ThreeDPolygon polygon;
    protected ThreeDLine[] grid;
    protected int unit;
    protected Color gridColor;
    protected boolean gridVisible;

    /** True for a face on the outside of its solid, false for one exposed inside it. */
    public boolean outside = true;

    /** True for a face whose polygon is not facing when the face is turned toward the viewer. */
    protected boolean turnedBack = true;

    public ThreeDFace(ThreeDPolygon polygon, ThreeDLine[] grid, int unit, Color gridColor,
		      boolean gridVisible) {
	this.polygon = new ThreeDPolygon(polygon.getPoints(), true, ThreeDPolygon.DRAW_ALWAYS_SOLID);
	this.grid = grid;
	this.unit = unit;
	this.gridColor = gridColor;
	this.gridVisible = gridVisible;
    }

    /** A face without grid lines inside its outline. */
    public ThreeDFace(ThreeDPolygon polygon, int unit, Color gridColor) {
	this(polygon, new ThreeDLine[0], unit, gridColor, true);
	turnedBack = false;
    }

    public ThreeDObject transform(Transformation t) {
	ThreeDLine[] lines = new ThreeDLine[grid.length];
	for (int i = 0; i < grid.length; i++)
	    lines[i] = (ThreeDLine)grid[i].transform(t);
	ThreeDFace face = new ThreeDFace((ThreeDPolygon)polygon.transform(t), lines, unit, gridColor, gridVisible);
	face.outside = outside;
	face.turnedBack = turnedBack;
	return face;
    }

    public double getDepth() {
	return polygon.getDepth();
    }

    /** The smallest z of the face's corners. */
    public double getMinDepth() {
	ThreeDPoint[] p = polygon.getPoints();
	double min = p[0].z;
	for (int i = 1; i < p.length; i++)
	    min = Math.min(min, p[i].z);
	return min;
    }

    public void draw(Graphics g, ThreeDViewport vp) {
	if (turnedBack && polygon.isFacing(vp))
	    return;
	polygon.draw(g, vp);
	if (!gridVisible)
	    return;
	Color c = g.getColor();
	g.setColor(gridColor);
	new ThreeDPolygon(polygon.getPoints(), true, ThreeDPolygon.DRAW_ALWAYS_WIREFRAME).draw(g, vp);
	for (int i = 0; i < grid.length; i++)
	    grid[i].draw(g, vp);
	g.setColor(c);
    }
}
