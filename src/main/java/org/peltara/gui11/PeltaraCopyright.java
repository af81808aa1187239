package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Label;

/**
 * The maker's copyright line, shown at the foot of an applet.
 */
public class PeltaraCopyright extends Label {
	public PeltaraCopyright(Applet applet) {
		super("Copyright (c) Acme Learning Group");
		setBackground(applet.getBackground());
	}
}
