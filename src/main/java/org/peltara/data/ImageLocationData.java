package org.peltara.data;

import java.awt.Image;

import org.peltara.math11.Point2D;

/**
 * <p>For storage of location data to make Graphs using open architecture.</p>
 *
 * @see java.awt.Image
 */

public class ImageLocationData {

    /** pertinent data: image, coordinates */
    private Image image;
    private double[] xlocation;
    private double[] ylocation;

    /**
     * constructor with single ste of coordinates
     * @param image the image to be drawn at coordinates
     * @param xlocation the x coordinate
     * @param ylocation the y coordinate
     */
    public ImageLocationData (Image image, double xlocation, double ylocation) {
	this.image = image;
	// Stored as arrays of length 1, so the index 0 accessors and getNumberOfLocations (1) work the
	// same for both kinds of instance.
	this.xlocation = new double[1];
	this.xlocation[0] = xlocation;
	this.ylocation = new double[1];
	this.ylocation[0] = ylocation;
    }

    /**
     * constructor with arrays of coordinates
     * @param image the image to be drawn at coordinates
     * @param xlocation the x coordinates
     * @param ylocation the y coordinates
     */
    public ImageLocationData(Image image, double[] xlocation, double[] ylocation) {
	this.image = image;
	// Copies the arrays, so later changes by the caller do not move the image. The x and y lengths
	// are copied on their own and may differ.
	this.xlocation = new double[xlocation.length];
	for (int i = 0; i < this.xlocation.length; i++) {
	    this.xlocation[i] = xlocation[i];
	}
	this.ylocation = new double[ylocation.length];
	for (int i = 0; i < this.ylocation.length; i++) {
	    this.ylocation[i] = ylocation[i];
	}
    }

    /**
     * constructor with array of Point2D
     * @param image the image to be drawn at coordinates
     * @param p array of Point2D locations
     */
    public ImageLocationData(Image image, Point2D[] p) {
	this.image = image;
	// Point2D values are copied into separate x and y arrays; a null element throws here.
	this.xlocation = new double[p.length];
	for (int i = 0; i < this.xlocation.length; i++) {
	    this.xlocation[i] = p[i].x;
	}
	this.ylocation = new double[p.length];
	for (int i = 0; i < this.ylocation.length; i++) {
		this.ylocation[i] = p[i].y;
	}
    }

    /**
     * convenience method to reset image
     * @param image the image to be drawn at coordinates
     */
    public void setImage(Image image) {
	this.image = image; 
    }

    /**
     * convenience method to retrieve image
     * @return the image 
     */
    public Image getImage() {
	return image; 
    }

    /**
     * convenience method to set the first x coordinate
     * @param xlocation the x coordinate
     */
    public void setXLocation(double xlocation) {
	// Writes only index 0; other locations keep their values.
	this.xlocation[0] = xlocation; 
    }

    /**
     * convenience method to retrieve the first x coordinate
     * @return the x position
     */
    public double getXLocation() {
	return this.xlocation[0];
    }

    /**
     * convenience method to set the first y coordinate
     * @param ylocation the y coordinate
     */
    public void setYLocation(double ylocation) {
	this.ylocation[0] = ylocation; 
    }

    /**
     * convenience method to retrieve the first y coordinate
     * @return the y position 
     */
    public double getYLocation() {
	return this.ylocation[0];
    }

    /**
     * convenience method to reset ith x coordinate
     * @param i the index
     * @param xlocation the x coordinate
     */
    public void setXLocation(int i, double xlocation) {
	// The index must lie inside the array; the array never grows.
	this.xlocation[i] = xlocation; 
    }

    /**
     * convenience method to retrieve ith x coordinate
     * @param i the index
     * @return the x position at that index
     */
    public double getXLocation(int i) {
	return this.xlocation[i];
    }

    /**
     * convenience method to reset ith y coordinate
     * @param i the index
     * @param ylocation the y coordinate
     */
    public void setYLocation(int i, double ylocation) {
	this.ylocation[i] = ylocation; 
    }

    /**
     * convenience method to retrieve ith y coordinate
     * @param i the index
     * @return the y position at that index
     */
    public double getYLocation(int i) {
	return this.ylocation[i];
    }

    /**
     * method to set all x coordinates
     * @param locs the x coordinates
     */
    public void setXLocations(double[] locs) {
	// Copies only as many values as this object already holds: a shorter locs throws, and extra
	// values in a longer one are ignored.
	for(int i=0; i<xlocation.length ;i++) {
	    this.xlocation[i] = locs[i];
	}
    }

    /**
     * method to retrieve all x coordinates
     * @return the x positions
     */
    public double[] getXLocations() {
	// Returns the internal array, so writes to it change this object.
	return xlocation;
    }

    /**
     * convenience method to reset y coordinates
     * @param locs the y coordinates
     */
    public void setYLocations(double[] locs) {
	for(int i=0; i<ylocation.length ;i++) {
	    this.ylocation[i] = locs[i];
	}
    }

    /**
     * convenience method to retrieve y position
     * @return the y positions 
     */
    public double[] getYLocations() {
	return ylocation;
    }

    /**
     * convenience method to retrieve number of points for the image
     * @return the number of points
     */
    public int getNumberOfLocations() {
	// Counts the x array only; a y array of another length is not checked.
	return xlocation.length; 
    }

}
