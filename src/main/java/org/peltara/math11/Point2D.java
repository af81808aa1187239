package org.peltara.math11;

/**
 * A point of the plane.
 */
public class Point2D {
	public double x, y;

	public Point2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
