package org.peltara.gui11;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A history window: a text area of lines under the column headings taHead1 and taHead2, with
 * Clear and Close buttons. A subclass sets the fields, calls doAdministrativeStuff(), then builds
 * the window. Close hides it and tells the ActionListeners in acts, with ID as the event id.
 */
public class Windowhist extends Frame implements ActionListener {
	protected Vector acts;
	protected String[] taHead1, taHead2;
	protected String pTitle;
	protected boolean showClear, showClose;
	protected int w, h, ID;
	protected BorderPanel pGuess;
	protected TextArea taGuess;
	protected Button bClear, bClose;
	/** space[0] is the gap between two columns. */
	protected String[] space;

	public Windowhist() {
	}

	protected void doAdministrativeStuff() {
		space = new String[] {"         "};
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * Empties the list, leaving the headings.
	 */
	public void reset() {
		taGuess.setText("");
		if (taHead1 != null) addGuess(columns(taHead1), true);
		if (taHead2 != null) addGuess(columns(taHead2), true);
	}

	/**
	 * Appends text to the list; with endLine true it ends the line.
	 */
	public void addGuess(String guess, boolean endLine) {
		taGuess.append(guess);
		if (endLine && !guess.endsWith("\n")) taGuess.append("\n");
	}

	/**
	 * One line of cells, each padded to the width of its column's first heading.
	 */
	protected String columns(String[] cells) {
		String line = "";
		for (int i = 0; i < cells.length; i++) {
			String cell = cells[i];
			if (i < cells.length - 1) {
				while (taHead1 != null && i < taHead1.length && cell.length() < taHead1[i].length()) cell += " ";
				cell += space[0];
			}
			line += cell;
		}
		return line;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bClear) {
			reset();
		} else if (e.getSource() == bClose) {
			setVisible(false);
			for (int i = 0; i < acts.size(); i++)
				((ActionListener)acts.elementAt(i)).actionPerformed(new ActionEvent(this, ID, "Close"));
		}
	}
}
