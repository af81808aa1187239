package org.peltara.threed;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A line segment between two points, such as one grid line of a face.
 */
public class ThreeDLine implements ThreeDObject {
    protected ThreeDPoint from, to;

    public ThreeDLine(ThreeDPoint from, ThreeDPoint to) {
	this.from = new ThreeDPoint(from);
	this.to = new ThreeDPoint(to);
    }

    public ThreeDObject transform(Transformation t) {
	return new ThreeDLine((ThreeDPoint)from.transform(t), (ThreeDPoint)to.transform(t));
    }

    public double getDepth() {
	return (from.z + to.z) / 2;
    }

    public void draw(Graphics g, ThreeDViewport vp) {
	Point a = from.flatten(vp);
	Point b = to.flatten(vp);
	g.drawLine(a.x, a.y, b.x, b.y);
    }
}
