/*
 * Stand-in for com.helplets.awt.PercentLayout, a third-party layout manager that no registry
 * serves. Written for this project from its callers (NumAnimatedSlider, AnimatedGraphPaper); it
 * is not the original.
 */
package com.helplets.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Places each component by the constraint string it is added with, such as
 * "left=0, right=20, top=0, bottom=100": its left and right edges as percentages of the
 * container's width, its top and bottom as percentages of its height. A missing edge is 0 for
 * left and top, 100 for right and bottom.
 */
public class PercentLayout implements LayoutManager {
	private Hashtable edges = new Hashtable();

	public PercentLayout() {
	}

	public void addLayoutComponent(String constraints, Component comp) {
		int[] e = {0, 100, 0, 100};
		String[] names = {"left", "right", "top", "bottom"};
		StringTokenizer st = new StringTokenizer(constraints, ",");
		while (st.hasMoreTokens()) {
			String part = st.nextToken();
			int eq = part.indexOf('=');
			if (eq < 0) continue;
			String name = part.substring(0, eq).trim().toLowerCase();
			for (int i = 0; i < names.length; i++)
				if (names[i].equals(name)) e[i] = Integer.parseInt(part.substring(eq + 1).trim());
		}
		edges.put(comp, e);
	}

	public void removeLayoutComponent(Component comp) {
		edges.remove(comp);
	}

	private int[] edgesOf(Component comp) {
		int[] e = (int[])edges.get(comp);
		return e != null ? e : new int[] {0, 100, 0, 100};
	}

	/**
	 * The smallest size in which each component gets its own preferred size.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int w = 0, h = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			int[] e = edgesOf(c);
			Dimension d = c.getPreferredSize();
			if (e[1] > e[0]) w = Math.max(w, d.width * 100 / (e[1] - e[0]));
			if (e[3] > e[2]) h = Math.max(h, d.height * 100 / (e[3] - e[2]));
		}
		Insets in = parent.getInsets();
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int w = parent.getSize().width - in.left - in.right;
		int h = parent.getSize().height - in.top - in.bottom;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			int[] e = edgesOf(c);
			int x1 = in.left + w * e[0] / 100, x2 = in.left + w * e[1] / 100;
			int y1 = in.top + h * e[2] / 100, y2 = in.top + h * e[3] / 100;
			c.setBounds(x1, y1, x2 - x1, y2 - y1);
		}
	}
}
