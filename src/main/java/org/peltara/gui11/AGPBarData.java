package org.peltara.gui11;

import java.awt.Color;

/**
 * AnimatedGraphPaper reads indVariable[0] and indVariable[n-1] as a bar's extremes and
 * interpolates between neighbours. There n must be at least 2 and indVariable should ascend.
 */
class AGPBarData 
    {
    int n;
    Color color;
    double[] indVariable;
    double[] depVariable;
    String label;
    // This class stores the independent and dependent values of the data
    // points, together with other information relevant to one of the bars
    // in the AnimatedGraphPaper

    public AGPBarData(int newN)
	{
	// Constructor has one argument, the desired number of
	// data points for which space must be reserved within the
	// class lest an overflow occur
	n = newN;
	// The arrays start zero-filled. The label stays null until setAGPBarData gives one.
	color = Color.black;
	depVariable = new double[n];
	indVariable = new double[n];
	} 

    public AGPBarData(int newN, Color newColor, 
		       double[] newIndVariable, double[] newDepVariable)
	{
	// Constructor has four arguments, the number of data points,
	// the color the user wishes the bar to be painted with, and
	// the arrays containing the data.  The first newN elements of
	// these arrays are copied; no label is attached.
        this(newN, newColor, newIndVariable, newDepVariable, null);
	} 

    public AGPBarData(int newN, Color newColor, 
		       double[] newIndVariable, double[] newDepVariable,
		       String newLabel)
	{
	// Constructor has five arguments, the number of data points,
	// the color the user wishes the bar to be painted with, the
	// arrays containing the data, and a string containing the label
	// the user wishes to attach to the bar (may be null).  The first
	// newN elements of the data arrays are copied.
	n = newN;
	color = newColor;
	indVariable      = new double[n];
	depVariable      = new double[n];
        // Both source arrays must hold at least newN entries, or this throws
        // ArrayIndexOutOfBoundsException. Copying means later edits to the caller's arrays do not
        // reach the bar.
        for (int i=0; i<n; i++)
             {
             indVariable[i] = newIndVariable[i];
		 	 depVariable[i] = newDepVariable[i];
	     	 }
        if (newLabel != null) label = new String(newLabel);
	} 

    public void setAGPBarData(int newN, Color newColor, 
		       double[] newIndVariable, double[] newDepVariable,
		       String newLabel)
	{
	// Instantiating all the above variables.
	// Labels are optional, others required.
	n = newN;
	color = newColor;
	indVariable      = new double[n];
	depVariable      = new double[n];
        for (int i=0; i<n; i++)
             {
             indVariable[i] = newIndVariable[i];
		 	 depVariable[i] = newDepVariable[i];
	     	 }
        // A null label leaves any earlier label in place rather than clearing it.
        if (newLabel != null) label = new String(newLabel);
	} 

	} // end class AGPBarData
