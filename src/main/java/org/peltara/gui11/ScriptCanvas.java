package org.peltara.gui11;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import org.peltara.math11.MEE;

/**
 * One line of equation text whose characters are each normal, subscript or superscript
 * (ScriptPanel.NORMAL, SUBSCRIPT, SUPERSCRIPT), aligned left (0), right (1) or centred (2).
 */
public class ScriptCanvas extends PeltaraCanvas {
	private Vector eqnChars = new Vector();
	private int mode = ScriptPanel.NORMAL;
	private int align;
	private int yoffset;

	public ScriptCanvas(String s, int width, int height, int align) {
		super(width, height);
		this.align = align;
		for (int i = 0; i < s.length(); i++) addCharacter(s.charAt(i));
	}

	public void setYOffset(int yoff) {
		yoffset = yoff;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/** Adds a character at the end, in the current mode, without redrawing. */
	public void addCharacter(char c) {
		eqnChars.addElement(new EquationChar(c, mode));
	}

	/** Inserts a character at an index, in the current mode, and redraws. */
	public void addCharacter(char c, int index) {
		eqnChars.insertElementAt(new EquationChar(c, mode), Math.min(index, eqnChars.size()));
		drawAll();
	}

	public void clearCanvas() {
		clearCanvas(true);
	}

	public void clearCanvas(boolean redraw) {
		eqnChars.removeAllElements();
		if (redraw) drawAll();
	}

	/**
	 * Replaces the content with the text of the equation field: 'n', a '-' after it and a digit
	 * after "n-" are subscripts, as ScriptPanel types them; the rest is normal.
	 */
	public void setCharacters(String s) {
		eqnChars.removeAllElements();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean sub = c == 'n' || (c == '-' && i > 0 && s.charAt(i - 1) == 'n')
					|| (c >= '1' && c <= '9' && i > 1 && s.charAt(i - 1) == '-' && s.charAt(i - 2) == 'n');
			eqnChars.addElement(new EquationChar(c, sub ? ScriptPanel.SUBSCRIPT : ScriptPanel.NORMAL));
		}
		drawAll();
	}

	/**
	 * The relation as RecursionParser reads it: depVar with subscript n-1 becomes x, a
	 * superscript becomes a power, and other characters stay as they are.
	 * @exception MEE when depVar with subscript n-1 does not appear
	 */
	public String convertToEquation(char depVar) throws MEE {
		String text = "", eqn = "";
		boolean found = false;
		for (int i = 0; i < eqnChars.size(); i++) text += charAt(i).c;
		for (int i = 0; i < eqnChars.size(); i++) {
			EquationChar e = charAt(i);
			if (e.charType == ScriptPanel.SUPERSCRIPT) {
				String power = run(i, ScriptPanel.SUPERSCRIPT);
				eqn += "^(" + power + ")";
				i += power.length() - 1;
			} else if (e.c == depVar && e.charType == ScriptPanel.NORMAL && run(i + 1, ScriptPanel.SUBSCRIPT).equals("n-1")) {
				eqn += "x";
				found = true;
				i += 3;
			} else {
				eqn += e.c;
			}
		}
		if (!found)
			throw new MEE("The relation has no " + depVar + " with subscript n-1.", text, 0, text.length());
		return eqn;
	}

	private EquationChar charAt(int i) {
		return (EquationChar)eqnChars.elementAt(i);
	}

	/** The characters of one mode from index i on. */
	private String run(int i, int mode) {
		String s = "";
		for (; i < eqnChars.size() && charAt(i).charType == mode; i++) s += charAt(i).c;
		return s;
	}

	public void drawAll() {
		if (buf == null) return;
		buf.setColor(Color.white);
		buf.fillRect(0, 0, getSize().width, getSize().height);
		Font font = new Font("monospaced", Font.PLAIN, 12);
		Font small = new Font("monospaced", Font.PLAIN, 9);
		FontMetrics fm = buf.getFontMetrics(font);
		int width = 0;
		for (int i = 0; i < eqnChars.size(); i++) width += fm.charWidth(charAt(i).c);
		int x = align == 1 ? getSize().width - width - 1 : (align == 2 ? (getSize().width - width) / 2 : 1);
		buf.setColor(Color.black);
		for (int i = 0; i < eqnChars.size(); i++) {
			EquationChar e = charAt(i);
			int y = fm.getAscent() + yoffset;
			if (e.charType == ScriptPanel.SUBSCRIPT) y += fm.getMaxDescent();
			if (e.charType == ScriptPanel.SUPERSCRIPT) y -= fm.getAscent() / 2;
			buf.setFont(e.charType == ScriptPanel.NORMAL ? font : small);
			buf.drawString(e.c + "", x, y);
			x += fm.charWidth(e.c);
		}
		repaint();
	}
}
