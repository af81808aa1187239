package org.peltara.data;

import java.awt.Color;
import java.awt.Font;

/**
 * <p>For storage of location data to make Graphs using open architecture.</p>
 *
 * @see java.awt.Color
 * @see java.awt.Font
 */

public class GraphLabelLocationData {

    /** pertinent data:  label, coordinates, color, size */
    private String text;
    /**
     * Coordinates are doubles, unlike the int pixel positions in BarLocationData.
     */
    private double xlocation;
    private double ylocation;
    private Color labelColor;
    private Font labelFont;

    /**
     * constructor with label, coordinates, color, size
     * @param text the label
     * @param xlocation the x coordinate
     * @param ylocation the y coordinate
     * @param labelColor the color of the label
     * @param labelFont the font of the label
     */
    public GraphLabelLocationData (String text, double xlocation, double ylocation, Color labelColor, Font labelFont) {
	// The colour and font are stored as given; null values are not replaced by the defaults.
	this.text = text;
	this.xlocation = xlocation;
	this.ylocation = ylocation;
	this.labelColor = labelColor;
	this.labelFont = labelFont;
    }

    /**
     * constructor with label and coordinates, using a black bold 12 point font
     * @param text the label
     * @param xlocation the x coordinate
     * @param ylocation the y coordinate
     */
    public GraphLabelLocationData(String text, double xlocation, double ylocation) {
	// Defaults match the class comment: black text in a bold 12 point font.
	this.text = text;
	this.xlocation = xlocation;
	this.ylocation = ylocation;
	this.labelColor = Color.black;
	// Each label built without a font gets its own bold 12 point Dialog font, coloured black.
	this.labelFont = new Font("Dialog", Font.BOLD, 12);
    }

    /**
     * convenience method to reset label
     * @param text the label
     */
    public void setText(String text) {
	this.text = text; 
    }

    /**
     * convenience method to retrieve label
     * @return the label 
     */
    public String getText() {
	return text; 
    }

    /**
     * convenience method to reset x position
     * @param xlocation the x position
     */
    public void setXLocation(double xlocation) {
	this.xlocation = xlocation; 
    }

    /**
     * convenience method to retrieve x position
     * @return the x position 
     */
    public double getXLocation() {
	return xlocation; 
    }

    /**
     * convenience method to reset y position
     * @param ylocation the y position
     */
    public void setYLocation(double ylocation) {
	this.ylocation = ylocation; 
    }

    /**
     * convenience method to retrieve y position
     * @return the y position 
     */
    public double getYLocation() {
	return ylocation; 
    }

    /**
     * convenience method to reset color
     * @param labelColor the color of label
     */
    public void setColor(Color labelColor) {
	this.labelColor = labelColor; 
    }

    /**
     * convenience method to retrieve color
     * @return the color 
     */
    public Color getColor() {
	return labelColor; 
    }

    /**
     * convenience method to reset font
     * @param labelFont the font of label
     */
    public void setFont(Font labelFont) {
	this.labelFont = labelFont; 
    }

    /**
     * convenience method to retrieve font
     * @return the label font 
     */
    public Font getFont() {
	return labelFont; 
    }

}
