package org.peltara.gui11;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * A window that runs an applet as an application. The parameters "title", "width" and "height"
 * give its title and size; without a size the window is packed. Closing it ends the program.
 */
public class PeltaraApplicationFrame extends Frame {
	public PeltaraApplicationFrame(Hashtable params, Applet applet, MenuBar menu) {
		super(params.get("title") != null ? (String)params.get("title") : applet.getClass().getName());
		setLayout(new BorderLayout());
		if (menu != null)
			setMenuBar(menu);
		add("Center", applet);
		// The applet must be displayable, and so have a font, before its init builds the view.
		addNotify();
		applet.init();
		applet.start();
		String width = (String)params.get("width");
		String height = (String)params.get("height");
		if (width != null && height != null)
			setSize(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
		else
			pack();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		setVisible(true);
	}
}
