package org.peltara.data;

import java.awt.Color;

/**
 * <p>Holder for location data for plots of x,y data in the x,y axis system.</p>
 */

public class LineGraphData {

    /** pertinent data: */
    private int nData;
    private double[] depVariable;
    private double[] indVariable;
    private Color    functionColor;
    private int dotSize = -1;
    private boolean connected = false;
    private int lineWidth = 1;

    /**
     * constructor for data points & coordinates
     * @param nData the number of data points
     * @param indVariable the x data points
     * @param depVariable the y data points
     * @param functionColor the color of the traced function
     * @param dotSize the size of each individual data point
     * @param connected draw lines connecting data points
     * @param lineWidth the thickness of the drawn line
     */
    public LineGraphData(int nData, double indVariable[], double depVariable[],
		 Color functionColor, int dotSize, boolean connected, int lineWidth) {
	
	this.nData = nData;
	// Copies the first nData values of each array; arrays shorter than nData throw, and longer
	// ones are cut short.
	this.depVariable = new double[nData];
	this.indVariable = new double[nData];
	for (int i=0 ; i<nData; i++) {
	    this.depVariable[i] = depVariable[i];
	    this.indVariable[i] = indVariable[i];
	}
	this.functionColor = functionColor;
	this.dotSize = dotSize;
	this.connected = connected;
	this.lineWidth = lineWidth;
    }

    /**
     * constructor for data points & coordinates
     * @param nData the number of data points
     * @param indVariable the x data points
     * @param depVariable the y data points
     * @param functionColor the color of the traced function
     * @param lineWidth the thickness of the drawn line
     */
    public LineGraphData(int nData, double indVariable[], double depVariable[],
				    Color functionColor, int lineWidth) {
	// A dot size of -1 is passed, with the points connected.
	this(nData, indVariable, depVariable, functionColor, -1, true, lineWidth);
    }

    /**
     * constructor for data points & coordinates
     * @param nData the number of data points
     * @param indVariable the x data points
     * @param depVariable the y data points
     * @param functionColor the color of the traced function
     */
    public LineGraphData(int nData, double indVariable[],
			 double depVariable[], Color functionColor) {
	// Defaults to a line width of 1.
	this(nData, indVariable, depVariable, functionColor, -1, true, 1);
    }

    /**
     * constructor for data points & coordinates
     * @param nData the number of data points
     * @param indVariable the x data points
     * @param depVariable the y data points
     */
    public LineGraphData(int nData, double indVariable[],
				    double depVariable[]) {
	// Defaults to red and a line width of 1.
	this(nData, indVariable, depVariable, Color.red, -1, true, 1);
    }

    /**
     * method to retreive number data points
     * @return number of data points
     */
    public int getNData() {
	return nData;
    }

   /**
     * method to set data points
     * @param indVar double array of x points
     * @param depVar double array of y points
     */
    public void setData(double[] indVar, double[] depVar) {
	// Unequal lengths leave all data unchanged; the message goes to both error and standard
	// output.
	if(indVar.length != depVar.length) {
	    String msg = "ERROR:  You attempted to set data with " +
			    "unequal number of domain and range values.";
	    System.err.println(msg);
	    System.out.println(msg);
	    return;
	}
	// Unlike the constructor, the caller's arrays are kept rather than copied, so later changes by
	// the caller show in this object.
	this.nData = indVar.length;
	this.indVariable = indVar;
	this.depVariable = depVar;
    }

    /**
     * method to retreive x data points
     * @return x data points
     */
    public double[] getIndVariable() {
		// Returns the internal array; writes to it change the plotted data.
		return indVariable;
    }

    /**
     * method to retreive y data points
     * @return y data points
     */
    public double[] getDepVariable() {
		return depVariable;
    }

	/**
     * method to set boolean so that line graph will connect data points
     * @param bConnected whether data points are connected 
     */
    public void setConnected(boolean bConnected) {
    	this.connected = bConnected;
    }

	/**
     * method to retrieve boolean so that line graph will connect data points
     * @return whether data points are connected 
     */
    public boolean isConnected() {
		return this.connected;
    }

    /**
     * method to retreive color of traced function
     * @return functionColor color of traced function
     */
    public Color getColor()
    {
	return functionColor;
    }

    /**
     * method to set color of traced function
     * @param c color of traced function
     */
    public void setColor(Color c)
    {
	functionColor = c;
    }

    /**
     * method to retreive dot size of individual data points
     * @return dotSize dot size
     */
	public int getDotSize() {
		return this.dotSize;
    }

	/**
     * method to set dot size of individual data points
     * @param dotSize dot size
     */
	public void setDotSize(int dotSize) {
		this.dotSize = dotSize;
    }

	/**
     * method to retreive line width for line connecting data points
     * @return width of the connecting line
     */
	public int getLineWidth() {
		return this.lineWidth;
    }

	/**
     * method to set line width for line connecting data points
     * @param widthOfLine width of the connecting line
     */
    public void setLineWidth(int widthOfLine)
    {
	lineWidth = widthOfLine;
    }
	
}
