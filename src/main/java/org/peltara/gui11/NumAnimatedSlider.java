package org.peltara.gui11;

import com.helplets.awt.PercentLayout;

import java.awt.AWTEventMulticaster;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import org.peltara.util11.StrLib;

/**
 * The NumAnimatedSlider is an AnimatedSlider with a NumInput box next to it.
 * It encapsulates the slider and the numinput box into one function call.
 */

public class NumAnimatedSlider extends Panel implements ActionListener,
		AdjustmentListener {
	protected ActionListener actionListener;
	protected AnimatedSlider theSlider;
	protected NumInput theInput;

	// The number of significant digits to display from the non-
	// text box.
	protected int sigDigits = 3;

	/**
	 * The text box takes the left 20 percent and the slider takes 21 to 100 percent, leaving a 1
	 * percent gap.
	 */
	public NumAnimatedSlider(double value, double min, double max) {
		theSlider = new AnimatedSlider(value, min, max);
		theInput = new NumInput(new String(String.valueOf(value)), 10,
				NumInput.DOUBLE);
		setLayout(new PercentLayout());
		add("left=0, right=20, top=0, bottom=100", theInput);
		add("left=21, right=100, top=0, bottom=100", theSlider);

		theInput.addActionListener(this);
		theSlider.addAdjustmentListener(this);
	}

	public NumAnimatedSlider() {
		this(0.0, 0.0, 10.0);
	}

	/**
	 * Updates both widgets and notifies listeners. The text is not rounded to sigDigits here.
	 */
	public void setRealValue(double value) {
		theInput.setText(String.valueOf(value));
		theSlider.setRealValue(value);
		postNumAnimatedSliderChanged();
	}

	public double getRealValue() {
		return theInput.getDouble();
	}

	public void setRealMax(double value) {
		theSlider.setRealMax(value);
	}

	public double getRealMax() {
		return theSlider.getRealMax();
	}

	public void setRealMin(double value) {
		theSlider.setRealMin(value);
	}

	public double getRealMin() {
		return theSlider.getRealMin();
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {

		// Only reformat if it is an actual slider event.
		if (event.getAdjustable() == theSlider) {
			theInput.setText(StrLib.round(theSlider.getRealValue(), sigDigits));
		}

		postNumAnimatedSliderChanged();
	}

	public void actionPerformed(ActionEvent event) {
		// The text field has changed. The value of the slider
		// should be changed.
		if (event.getSource() == theInput) {
			// setRealValue already posts an event, so listeners get two per entry from the box.
			// Empty or unparseable text leaves the slider and the listeners alone.
			try {
				setRealValue(theInput.getDouble());
			} catch (NumberFormatException e) {
				return;
			}
		}
		postNumAnimatedSliderChanged();
	}

	public void addActionListener(ActionListener listen) {
		// The multicaster chains listeners, starting from a null field.
		actionListener = AWTEventMulticaster.add(actionListener, listen);
	}

	public void postNumAnimatedSliderChanged() {
		if (actionListener != null) {
			// The event source is this panel, not the inner slider or box.
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "NumAnimatedSlider Changed");
			actionListener.actionPerformed(event);
		}
	}
}
