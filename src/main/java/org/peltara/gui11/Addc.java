/*
 * Builds GridBagConstraints from the given cell, span, fill, anchor and margins in top, left,
 * bottom, right order, then adds the component with them; all other constraints keep their
 * defaults.
 */
package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a container laid out by a GridBagLayout.
 */
public class Addc {
	public static void addComponent(Container container, Component component, int gridx, int gridy,
			int gridwidth, int gridheight, int fill, int anchor, int top, int left, int bottom, int right) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.fill = fill;
		c.anchor = anchor;
		c.insets = new Insets(top, left, bottom, right);
		container.add(component, c);
	}
}
