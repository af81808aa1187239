/*
 * Shows a non-modal dialog with a word-wrapped message above a centred row of buttons, and reports
 * which button was pressed. Each button sends its click to actionPerformed, which fires an
 * ActionEvent to the listeners added through addActionListener; the event's id is that button's
 * entry in buttonID. It then hides and disposes the dialog. The plain constructor numbers buttons
 * by position, and the factory methods overwrite those ids with YES, NO, OK and CANCEL. The labels
 * and layout are built only when setVisible(true) is called.
 */
package org.peltara.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

public class DlgWindow extends Dialog implements ActionListener {

    private ActionListener listener;

    private String message;

    private Button[] buttons;
    /**
     * Parallel to buttons: holds the event id sent when the button at the same index is pressed.
     */
    private int[] buttonID;

    /**
     * These values overlap the position ids from the plain constructor; there the first button
     * reports 0, the same value as YES.
     */
    public static final int YES=0;
    public static final int NO=1;
    public static final int OK=2;
    public static final int CANCEL=3;

    private void fireActionEvent(ActionEvent e) {
	if (listener != null) {
	    listener.actionPerformed(e);
	}
    }

    /**
     * Walks up the parent chain until it finds a Frame; c must be a Component with a Frame
     * ancestor, otherwise the walk ends in an exception.
     */
    public static Frame getFrame(Object c) {
	Object o = c;
	while (!(o instanceof Frame)) {
	    o = ((Component) o).getParent();
	}
	return ((Frame) o);
    }

    public DlgWindow(Frame f, String title, String message, 
		     String[] buttonLabels) {
	super(f, title, false);
	setBackground(Color.white);

	// Get rid of any newlines.
	int indx = 0;
	// Each pass replaces the first remaining newline with a space, so "a\nb" becomes "a b" and the
	// wrapping in setVisible sees only spaces.
	while ((indx = message.indexOf('\n')) != -1) {
	    message = message.substring(0, indx) + " " +
		message.substring(indx + 1, message.length());
	}

	this.message = message;

	// A null or empty label array yields a single OK button, so the dialog always has at least one
	// button.
	if (buttonLabels == null || buttonLabels.length == 0) {
	    // One default button.
	    buttons =new Button[1];
	    buttons[0] = new Button("OK");
	    buttons[0].addActionListener(this);
	} else {
	    buttons = new Button[buttonLabels.length]; 
	    for (int i = 0; i < buttons.length; i++) {
		buttons[i] = new Button(buttonLabels[i]);
		buttons[i].addActionListener(this);
	    }
	}
	// Ids start as button positions; the factory methods overwrite them after construction.
	buttonID = new int[buttons.length];
	for (int i = 0; i < buttonID.length; i++) {
	    buttonID[i] = i;
	}
	
        // pack makes the dialog displayable, and setVisible relies on that when it asks
        // getGraphics for font metrics.
        pack();
        validate();
    }

    public static DlgWindow okCancelDialog(Frame f, String title, 
					   String message) {
	String[] s = new String[2];
	s[0] = "OK";
	s[1] = "Cancel";
	DlgWindow w = new DlgWindow(f, title, message, s);
	w.buttonID[0] = OK;
	w.buttonID[1] = CANCEL;
	return w;
    }

    public static DlgWindow yesNoDialog(Frame f, String title, 
					 String message) {
	String[] s = new String[2];
	s[0] = "Yes";
	s[1] = "No";
	DlgWindow w = new DlgWindow(f, title, message, s);
	w.buttonID[0] = YES;
	w.buttonID[1] = NO;
	return w;
    }
    
    public static DlgWindow yesNoCancelDialog(Frame f, String title, 
					       String message) {
	String[] s = new String[3];
	s[0] = "Yes";
	s[1] = "No";
	s[2] = "Cancel";
	DlgWindow w = new DlgWindow(f, title, message, s);
	w.buttonID[0] = YES;
	w.buttonID[1] = NO;
	w.buttonID[2] = CANCEL;
	return w;
    }

    public void setVisible(boolean b) {
	if (!b) {
	    super.setVisible(b);
	    return;
	}

	// Words are added with a trailing space until the line reaches 200 pixels in the current font.
	// The word that crosses the limit stays on that line, so a line can be wider than 200.
	int lineWidth = 200;
	Graphics g = getGraphics();
	FontMetrics fm = g.getFontMetrics();
	g.dispose();

	Vector lines = new Vector();
	String line = new String("");
	StringTokenizer st = new StringTokenizer(message, " ", false);
	while (st.hasMoreTokens()) {
	    String element = st.nextToken();
	    line = line + element + " ";
	    if (fm.stringWidth(line) >= lineWidth) {
		lines.addElement(new String(line));
		line = new String("");
	    }
	}
	// A leftover partial line becomes the last label; an empty message gives no label rows.
	if (!line.equals("")) {
	    lines.addElement(line);
	}
	
	int numLines = lines.size();
	
	setLayout(new GridBagLayout());
	int i = 0;
	// Each line becomes a left-aligned label in row i spanning ten columns; the loop leaves i at
	// numLines, so the button panel goes in the next row.
	for (; i < numLines; i++) {
            Addc.addComponent(this, new Label((String) lines.elementAt(i),
                                              Label.LEFT),
                                 0, i, 10, 1,
                                 GridBagConstraints.HORIZONTAL,
                                 GridBagConstraints.WEST, 1, 10, 1, 10);
	}

	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.CENTER));
	for (int n = 0; n < buttons.length; n++) {
	    p.add(buttons[n]);
	}
        Addc.addComponent(this, p, 0, i, 10, 1,
                          GridBagConstraints.NONE, GridBagConstraints.CENTER,
                          1, 10, 1, 10);

	pack();
	// Focus goes to the first button, which exists because the constructor always makes at least
	// one.
	buttons[0].requestFocus();
	super.setVisible(b);
    }

    public void addActionListener(ActionListener l) {
	listener = AWTEventMulticaster.add(listener, l);
    }

    public void removeActionListener(ActionListener l) {
	listener = AWTEventMulticaster.remove(listener, l);
    }

    /**
     * Only button sources are handled, and the index of the matching button picks the id. The
     * dialog then closes whether or not any listener is registered.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof Button) {
	    for (int i = 0; i < buttons.length; i++) {
		if (buttons[i] == e.getSource()) {
		    fireActionEvent(new ActionEvent(this, buttonID[i], ""));
		    break; // INNER LOOP
		}
	    }
	    setVisible(false);
	    dispose();
	}
    }
}
