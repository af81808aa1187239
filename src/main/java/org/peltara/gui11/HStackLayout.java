package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * Lays components out left to right at their preferred widths, with hgap pixels between
 * neighbours. The whole row is placed by globalPlacement, and each component is sized vertically
 * by the name it was added with.
 */
public class HStackLayout implements LayoutManager {
	/**
	 * Vertical sizing constants.
	 */
	public static final String FILL = "Fill";

	public static final String CENTER = "Center";

	public static final String TOP = "Top";

	public static final String BOTTOM = "Bottom";

	/**
	 * Global positioning constants.
	 */
	public static final String NORTH = "North";

	public static final String SOUTH = "South";

	public static final String EAST = "East";

	public static final String WEST = "West";

	public static final String NORTHEAST = "Northeast";

	public static final String NORTHWEST = "Northwest";

	public static final String SOUTHEAST = "Southeast";

	public static final String SOUTHWEST = "Southwest";

	private int hgap;

	private String globalPlacement;

	private Vector components;

	private Vector names;

	/**
	 * Creates a new HStackLayout with a horizontal gap of 2 pixels and initial
	 * component placement of CENTER.
	 */
	public HStackLayout() {
		this(2, CENTER);
	}

	/**
	 * Creates a new HStackLayout with the specified horizontal gap and initial
	 * component placement of CENTER.
	 * 
	 * @param hgap
	 *            the horizontal gap between components
	 */
	public HStackLayout(int hgap) {
		this(hgap, CENTER);
	}

	/**
	 * Creates a new HStackLayout with a horizontal gap of 2 pixels and initial
	 * component placement according to the specified global placement argument.
	 * 
	 * @param globalPlacement
	 *            the initial component placement, e.g. HStackLayout.NORTHEAST
	 */
	public HStackLayout(String globalPlacement) {
		this(2, globalPlacement);
	}

	/**
	 * Creates a new HStackLayout with the specified horizontal gap and initial
	 * component placement according to the specified global placement argument.
	 * 
	 * @param hgap
	 *            the horizontal gap between components
	 * @param globalPlacement
	 *            the initial component placement, e.g. HStackLayout.NORTHEAST
	 */
	public HStackLayout(int hgap, String globalPlacement) {
		this.hgap = hgap;
		this.globalPlacement = globalPlacement;
		components = new Vector();
		names = new Vector();
	}

	/**
	 * Adds the specified component with its corresponding vertical sizing
	 * policy to the layout.  HStackLayout.FILL specifies that the component
	 * should always take up all available vertical space.
	 * HStackLayout.CENTER specifies that the component should be vertically
	 * centered at its natural preferred size.  HStackLayout.TOP or
	 * HStackLayout.BOTTOM specifes that the component should stick to the top
	 * or bottom of the available vertical space.
	 * 
	 * @param name
	 *            the vertical sizing policy
	 * @param comp
	 *            the component to be added
	 */
	public void addLayoutComponent(String name, Component comp) {
		if (name == null) {
			// A null name becomes FILL, so a component added with no sizing policy stretches to
			// the full row height.
			name = new String(FILL);
		}

		// components and names are parallel vectors: the name at index i belongs to the component
		// at index i. Both must always be added to and removed from together.
		components.addElement(comp);
		names.addElement(name);
	}

	/**
	 * Returns the preferred dimensions for this HStackLayout.
	 * 
	 * @param target
	 *            the component which needs to be laid out.
	 * 
	 * @see java.awt.Container
	 * @see #minimumLayoutSize(java.awt.Container)
	 */
	public Dimension preferredLayoutSize(Container target) {
		Insets insets = target.getInsets();

		int ncomponents = target.getComponentCount();

		int w = 0;
		int h = 0;

		// Width is the sum of preferred widths plus hgap between neighbours only. With widths 30,
		// 40 and 50 and hgap 2, w = 124. Height is the tallest preferred height.
		for (int i = 0; i < ncomponents; i++) {
			Dimension d = target.getComponent(i).getPreferredSize();

			if (h < d.height) {
				h = d.height;
			}

			w += d.width;

			if (i != 0) {
				w += hgap;
			}
		}

		return new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
	}

	/**
	 * Lays out the entire Container in accordance with this HStackLayout.
	 * 
	 * @param target
	 *            the Container that needs to be laid out
	 */
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();

		int x = 0;
		int y = 0;

		Dimension dIn = target.getSize();

		int w = dIn.width;
		int h = dIn.height;

		// The row always uses its preferred size, never the container size. pw and ph remove the
		// insets again to get the bare content size.
		Dimension d = preferredLayoutSize(target);

		int pw = d.width - insets.left - insets.right;
		int ph = d.height - insets.top - insets.bottom;

		int ncomponents = target.getComponentCount();

		// The centred axes take half of the leftover space. A container 224 wide with zero insets
		// and pw 124 gives x = 50. A container smaller than preferred gives a negative leftover.
		if (globalPlacement.equals(NORTH)) {
			x = insets.left + ((w - insets.left - insets.right - pw) / 2);
			y = insets.top;
		} else if (globalPlacement.equals(SOUTH)) {
			x = insets.left + ((w - insets.left - insets.right - pw) / 2);
			y = h - insets.bottom - ph;
		} else if (globalPlacement.equals(EAST)) {
			x = w - insets.right - pw;
			y = insets.top + ((h - insets.top - insets.bottom - ph) / 2);
		} else if (globalPlacement.equals(WEST)) {
			x = insets.left;
			y = insets.top + ((h - insets.top - insets.bottom - ph) / 2);
		} else if (globalPlacement.equals(NORTHEAST)) {
			x = w - insets.right - pw;
			y = insets.top;
		} else if (globalPlacement.equals(NORTHWEST)) {
			x = insets.left;
			y = insets.top;
		} else if (globalPlacement.equals(SOUTHEAST)) {
			x = w - insets.right - pw;
			y = h - insets.bottom - ph;
		} else if (globalPlacement.equals(SOUTHWEST)) {
			x = insets.left;
			y = h - insets.bottom - ph;
		} else {
			x = insets.left + ((w - insets.left - insets.right - pw) / 2);
			y = insets.top + ((h - insets.top - insets.bottom - ph) / 2);
		}

		for (int i = 0; i < ncomponents; i++) {
			Component c = target.getComponent(i);
			d = c.getPreferredSize();

			// cph is the component's height limited to the row height.
			int cph = Math.min(d.height, ph);

			// Components never passed to addLayoutComponent are not in the vector and get FILL,
			// matching the null-name default.
			int ci = components.indexOf(c);
			String sizing = null;

			if (ci != -1) {
				sizing = (String) names.elementAt(ci);
			} else {
				sizing = FILL;
			}

			if (sizing.equals(FILL)) {
				c.setBounds(x, y, d.width, ph);
			} else if (sizing.equals(TOP)) {
				c.setBounds(x, y, d.width, cph);
			} else if (sizing.equals(BOTTOM)) {
				c.setBounds(x, y + (ph - cph), d.width, cph);
			} else { // CENTER
				// The offset uses the preferred height. With ph 40 and a preferred height of 20,
				// the component starts 10 pixels down.
				c.setBounds(x, y + ((ph - d.height) / 2), d.width, cph);
			}

			// Advances by the same width plus gap that preferredLayoutSize summed.
			x += (d.width + hgap);
		}
	}

	/**
	 * Returns the preferred dimensions for this HStackLayout. This method has
	 * just the same effect as preferredLayoutSize(target) in this case.
	 * 
	 * @param target
	 *            the component which needs to be laid out
	 * 
	 * @see java.awt.Container
	 * @see #preferredLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container target) {
		// The minimum equals the preferred size, so this layout never reports a smaller size.
		return preferredLayoutSize(target);
	}

	/**
	 * Removes the specified component from the layout.
	 * 
	 * @param comp
	 *            the component to be removed
	 */
	public void removeLayoutComponent(Component comp) {
		int chk = components.indexOf(comp);

		if (chk != -1) {
			components.removeElementAt(chk);
			names.removeElementAt(chk);
		}
	}
}
