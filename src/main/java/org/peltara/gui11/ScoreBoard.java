package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listing labels under a title, with a line "out of N possible" below them. With
 * showClose a Close button hides it and goes to the listener given.
 */
public class ScoreBoard extends Frame {
	private int numberPossible;
	private Label possible = new Label("", Label.CENTER);

	public ScoreBoard(String[] labels, String title, boolean showClose) {
		this(labels, title, showClose, null, null);
	}

	/**
	 * @param applet the applet the board belongs to
	 */
	public ScoreBoard(String[] labels, String title, boolean showClose, Applet applet, ActionListener listener) {
		super(title);
		setLayout(new GridLayout(0, 1));
		add(new Label(title, Label.CENTER));
		for (int i = 0; i < labels.length; i++) add(new Label(labels[i], Label.CENTER));
		add(possible);
		if (showClose) {
			Button bClose = new Button("Close");
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
			if (listener != null) bClose.addActionListener(listener);
			add(bClose);
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		updateDisplay();
		pack();
	}

	public void setNumberPossible(int n) {
		numberPossible = n;
	}

	/** Brings the "out of N possible" line up to date before the board is shown. */
	public void setVisible(boolean b) {
		if (b) updateDisplay();
		super.setVisible(b);
	}

	/** Shows the current number possible. */
	protected void updateDisplay() {
		possible.setText("out of " + numberPossible + " possible");
	}
}
