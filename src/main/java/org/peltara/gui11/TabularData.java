/*
 * Keeps rows of cells in a Windowhist text area, each shown as one padded line beneath the
 * headings. The constructor fills the inherited fields, builds the window, then calls reset to
 * show the headings. Removing a row redraws the whole text from the stored rows.
 */
package org.peltara.gui11;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A window showing rows of values under column headers, at most maxRows of them.
 */
public class TabularData extends Windowhist {
	private Vector rows = new Vector();
	private int maxRows;

	/**
	 * @param unused always null
	 */
	public TabularData(String title, boolean showClear, boolean showClose, int w, int h,
			int maxRows, String[] headers, String[] unused) {
		acts = new Vector();
		setTitle(title);
		taHead1 = headers;
		this.showClear = showClear;
		this.showClose = showClose;
		this.w = w;
		this.h = h;
		// A maxRows of 0 or below becomes 1.
		this.maxRows = Math.max(1, maxRows);
		// Must run before reset, because columns pads with space[0], which this sets.
		doAdministrativeStuff();
		setSize(w, h);
		setLayout(new BorderLayout());
		// Rows and columns come from the pixel size: w 400, h 300 gives 15 rows of 40 columns.
		taGuess = new TextArea(h / 20, w / 10);
		taGuess.setEditable(false);
		taGuess.setFont(new Font("monospaced", Font.PLAIN, 12));
		add("Center", taGuess);
		Panel pButtons = new Panel();
		bClear = new Button("Clear");
		bClear.addActionListener(this);
		if (showClear) pButtons.add(bClear);
		bClose = new Button("Close");
		bClose.addActionListener(this);
		if (showClose) pButtons.add(bClose);
		add("South", pButtons);
		reset();
	}

	public void addActionListener(ActionListener l) {
		acts.addElement(l);
	}

	public int getNumRows() {
		return rows.size();
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void addRow(String[] row) {
		// Copies the array so later changes to the caller's array leave the stored row alone.
		String[] copy = new String[row.length];
		System.arraycopy(row, 0, copy, 0, row.length);
		rows.addElement(copy);
		addGuess(columns(copy), true);
	}

	public void removeRowAt(int i) {
		rows.removeElementAt(i);
		// The superclass reset clears the text and rewrites the headings, but keeps the stored
		// rows.
		super.reset();
		for (int r = 0; r < rows.size(); r++)
			addGuess(columns((String[])rows.elementAt(r)), true);
	}

	/**
	 * Removes every row.
	 */
	public void reset() {
		rows.removeAllElements();
		super.reset();
	}
}
