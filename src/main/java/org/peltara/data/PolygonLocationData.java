package org.peltara.data;

import java.awt.Color;

import org.peltara.math11.Point2D;

/**
 * <p>For storage of location data to make Graphs using open architecture.</p>
 *
 * @see java.awt.Color
 * @see java.awt.Polygon
 */

public class PolygonLocationData {

    /** pertinent data: */
    private Point2D[] pts;
    private boolean isFilled;
    private Color polyColor;
    /**
     * The three-argument constructor sets the thickness to 1.
     */
    private int polyThickness;

    /**
     * constructor for finite set of points
     * @param pts array of Point2D's
     * @param isFilled flag for drawing filled polygon or not
     * @param polyColor color of the poygon
     */
    public PolygonLocationData( Point2D[] pts, boolean isFilled, Color polyColor) {
	// Keeps the caller's array rather than a copy, so later changes to it change the polygon.
	this.pts = pts;
	this.isFilled = isFilled;
	this.polyColor = polyColor;
	polyThickness = 1;
    }

    /**
     * constructor for finite set of points
     * @param pts array of Point2D's
     * @param isFilled flag for drawing filled polygon or not
     * @param polyColor color of the poygon
     * @param polyThickness thickness of the traced polygon
     */
    public PolygonLocationData(Point2D[] pts, boolean isFilled, Color polyColor, int polyThickness) {
	this.pts = pts;
	this.isFilled = isFilled;
	this.polyColor = polyColor;
	this.polyThickness = polyThickness;
    }

    /**
     * method to set point array
     * @param pts the points
     */
    public void setPoints(Point2D[] pts) {
	// Also kept by reference; getNumberOfPoints follows the new array's length.
	this.pts = pts;
    }

    /**
     * method to retreive point array
     * @return pts the points
     */
    public Point2D[] getPoints() { 
	return pts;
    }

    /**
     * method to flag filled state
     * @param isFilled for drawing filled polygon or not
     */
    public void setFilled(boolean isFilled) {
	this.isFilled = isFilled;
    }

    /**
     * method to retreive filled state
     * @return isFilled for drawing filled polygon or not
     */
    public boolean getIsFilled() { 
	return isFilled;
    }

    /**
     * method to set polygon color
     * @param polyColor the color of the polygon
     */
    public void setColor(Color polyColor) { 
	this.polyColor = polyColor;
    }

    /**
     * method to retreive polygon color
     * @return polyColor the color of the polygon
     */
    public Color getColor() { 
	return polyColor;
    }

    /**
     * method to set pen thickness
     * @param polyThickness the thickness of the polygon
     */
    public void setThickness(int polyThickness) { 
	this.polyThickness = polyThickness;
    }

    /**
     * method to retrieve pen thickness
     * @return polyThickness the thickness of the polygon
     */
    public int getThickness() { 
	return polyThickness;
    }

    /**
     * method to retrieve the number of points
     * @return the number of points
     */
    public int getNumberOfPoints() { 
	// Counts every array slot, null elements included; a null array throws here.
	return pts.length;
    }


}
