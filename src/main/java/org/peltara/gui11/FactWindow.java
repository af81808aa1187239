package org.peltara.gui11;

import java.applet.Applet;
import java.awt.event.ActionListener;

/**
 * The scoreBoard extended to allow it to become a display
 * for students progress when they are trying to solve a set
 * of facts.
 */
public class FactWindow extends ScoreBoard {

    protected int numPossible;

    public FactWindow( String[] labels, String title, int numPossible) {
	super( labels, title, false);
	this.numPossible=numPossible;
    }

    public FactWindow( String[] labels, String title) {
	super( labels, title, false);
	// Constructors without a count start at 0 possible.
	this.numPossible=0;
    }

    public FactWindow( String[] labels, String title, Applet a, ActionListener listener) {
	super( labels, title, false, a, listener);
	this.numPossible=0;
    }

    /**
     * Pushes numPossible before every redisplay so the inherited display always shows the current
     * count.
     */
    protected void updateDisplay() {
	    setNumberPossible( numPossible );
	    super.updateDisplay();
    }

    /**
     * Changing the count redraws at once.
     */
    public void setNumPossible( int num) {
	    numPossible=num;
	    updateDisplay();
    }

}
