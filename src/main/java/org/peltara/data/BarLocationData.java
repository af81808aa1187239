package org.peltara.data;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>For storage of location data to make Graphs using open architecture.</p>
 *
 * @see java.awt.Rectangle
 */

public class BarLocationData {

    /** pertinent data:  rectangle macro for bar */
    private Rectangle rect;
    /** flag for drawing filled rectangle or not */
    private boolean isRaised;
    /** color of rectangle */
    private Color rectColor;
    /** label optionally associated with bar */
    private String barLabel;
    /** x position for the bar label */
    private int xlabelpos = -1;
    /** y position for the bar label */
    private int ylabelpos = -1;
    /** x position for the tick (top) off the bar */
    private int linex1 = -1;
    /** y position for the tick (top) off the bar */
    private int liney1 = -1;
    /** x position for the tick (bottom) off the bar */
    private int linex2 = -1;
    /** y position for the tick (bottom) off the bar */
    private int liney2 = -1;

    /**
     * constructor takes a tick label and tick marker
     *
     * @param linex1 the x position for the tick (top) off the bar
     * @param liney1 the y position for the tick (top) off the bar
     * @param linex2 the x position for the tick (bottom) off the bar
     * @param liney2 the y position for the tick (bottom) off the bar
     * @param barLabel the label optionally associated with bar
     * @param xlabelpos the x position for the bar label
     * @param ylabelpos the y position for the bar label
     * @param rectColor the color of rectangle
     */
    public BarLocationData(int linex1, int liney1, int linex2, int liney2,
		    String barLabel, int xlabelpos, int ylabelpos, Color rectColor) {
	// Built this way the object holds only a tick and label: it has no rectangle, so getRectangle
	// returns null until setCoords is called.
	rect = null;
	isRaised = false;
	// A null label is stored as is, but containsLabel calls equals on it, so pass "" rather than
	// null when there is no label.
	this.rectColor = rectColor;
	this.barLabel = barLabel;
	this.xlabelpos = xlabelpos;
	this.ylabelpos = ylabelpos;
	this.linex1 = linex1;
	this.liney1 = liney1;
	this.linex2 = linex2;
	this.liney2 = liney2;
    }

    /**
     * @param x x position
     * @param y y position
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @param isRaised flag for drawing filled rectangle or not
     * @param rectColor the color of rectangle
     * @param barLabel the label optionally associated with bar
     * @param xlabelpos the x position for the bar label
     * @param ylabelpos the y position for the bar label
     */
    public BarLocationData(int x, int y, int width, int height, boolean isRaised,
		    Color rectColor, String barLabel, int xlabelpos, int ylabelpos) {
	// Built this way the tick coordinates stay at -1, and getTickPosition returns four -1 values
	// until setTickPosition is called.
	rect = new Rectangle(x, y, width, height);
	this.isRaised = isRaised;
	this.rectColor = rectColor;
	this.barLabel = barLabel;
	this.xlabelpos = xlabelpos;
	this.ylabelpos = ylabelpos;
    }

    /**
     * @param x x position
     * @param y y position
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     */
    public BarLocationData(int x, int y, int width, int height) { 
	// Defaults to a raised, black bar with an empty label placed at (0, 0).
	this(x, y, width, height, true, Color.black, "", 0, 0);
    }

    /**
     * @param x x position
     * @param y y position
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @param color the color of the rectangle
     */
    public BarLocationData(int x, int y, int width, int height, Color color) {
	// Same defaults as the four-argument constructor, except for the colour.
	this(x, y, width, height, true, color, "", 0, 0);
    }

    /**
     * method to set coordinates of bar
     * @param x x position
     * @param y y position
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     */
    public void setCoords(int x, int y, int width, int height) {
	// Replaces the rectangle with a new one, so a Rectangle returned earlier by getRectangle keeps
	// the old coordinates.
	rect = new Rectangle(x, y, width, height);
    }

    /**
     * method to retreive coordinates of bar
     * @return a Rectangle macro for the bar
     */
    public Rectangle getRectangle() {
	// Returns the stored Rectangle itself, so changes to it move this bar.
	return rect;
    }

    /**
     * method to set filled status
     * @param isRaised flag for drawing filled rectangle or not
     */
    public void setRaised(boolean isRaised) {
	this.isRaised = isRaised;
    }

    /**
     * method to retreive filled status
     * @return flag for drawing filled rectangle or not
     */
    public boolean getIsRaised() {
	return isRaised;
    }

    /**
     * method to set bar color
     * @param rectColor the color of rectangle
     */
    public void setColor(Color rectColor) { 
	this.rectColor = rectColor;
    }

    /**
     * method to retreive bar color
     * @return the color of rectangle
     */
    public Color getColor() { 
	return rectColor;
    }

    /**
     * method to set bar label
     * @param barLabel label for the bar
     */
    public void setLabel(String barLabel) { 
	this.barLabel = barLabel;
    }

    /**
     * method to retrieve label
     * @return the label optionally associated with bar
     */
    public String getLabel() { 
	return barLabel;
    }

    /**
     * method to ask if this bar data contains a label
     * @return true if label non empty, false otherwise
     */
    public boolean containsLabel() {
	// Only the exact empty string counts as no label; a label of spaces counts as a label.
	if(barLabel.equals("")) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * method to set the position for the bar's label
     * @param p the coordinates of the label
     */
    public void setLabelPosition(Point p) { 
	this.xlabelpos = p.x;
	this.ylabelpos = p.y;
    }

    /**
     * method to retrieve the position for the bar's label
     * @return a point holding the coordinates of the label
     */
    public Point getLabelPosition() { 
	// A new Point is built on each call, so changing it does not move the label.
	return new Point(this.xlabelpos, this.ylabelpos);
    }

    /**
     * method to set the position for the bar's tick
     * @param ticks the coordinates of the tick
     */
    public void setTickPosition(int[] ticks) { 
	// Needs at least four elements, in the order x1, y1, x2, y2; any further elements are ignored.
	linex1 = ticks[0];
	liney1 = ticks[1];
	linex2 = ticks[2];
	liney2 = ticks[3];
    }

    /**
     * method to retrieve the position for the bar's tick
     * @return an array holding the coordinates of the tick
     */
    public int[]  getTickPosition() { 
	// A fresh array in the same order setTickPosition reads, so callers may change it freely.
	int[] ticks = new int[4];
	ticks[0] = linex1;
	ticks[1] = liney1;
	ticks[2] = linex2;
	ticks[3] = liney2;
	return ticks;
    }

}
