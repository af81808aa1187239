package org.peltara.data;

import java.awt.Color;

import org.peltara.math11.EquationParser;

/**
 * <p>For storage of function data to make Graphs using open architecture.</p>
 *
 * @see java.awt.Color
 */

public class FunctionData {

    /** pertinent data:  function, color */
    private EquationParser fn;
    private Color fnColor;

    /**
     * constructor with function and color
     * @param fn the function
     * @param fnColor the color of the function
     */
    public FunctionData(EquationParser fn, Color fnColor) {
	// Stores the parser reference as given; later changes to that parser show through getFunction.
	this.fn = fn;
	this.fnColor = fnColor;
    }

    /**
     * convenience method to reset function
     * @param fn the function
     */
    public void setFunction(EquationParser fn) {
	// Only the reference changes; the colour is kept.
	this.fn = fn; 
    }

    /**
     * convenience method to retrieve function
     * @return the function
     */
    public EquationParser getFunction() {
	return fn; 
    }

    /**
     * convenience method to reset color
     * @param fnColor the color of the function
     */
    public void setColor(Color fnColor) {
	this.fnColor = fnColor; 
    }

    /**
     * convenience method to retrieve color
     * @return the color
     */
    public Color getColor() {
	return fnColor; 
    }

}
