/*
 * Lays out a container's children in a grid, row by row in child order. Each column is as wide as
 * its widest child and each row as tall as its tallest. preferredLayoutSize works out the row and
 * column counts and fills the widths and heights arrays, which layoutContainer then reads; with
 * expand set, setDimensions first spreads spare space over those arrays. A global placement string
 * positions the whole grid in the container, and a per-component name recorded by
 * addLayoutComponent positions each child inside its cell.
 */
package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class FlexGridLayout implements LayoutManager {
    /**
     * FILL stretches a child over its whole cell, the HFILL names stretch only its width and the
     * VFILL names only its height; every other name keeps the child's preferred size.
     */
    public static final String FILL = "Fill";
    public static final String CENTER = "Center";
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String EAST = "East";
    public static final String WEST = "West";
    public static final String NORTHEAST = "Northeast";
    public static final String NORTHWEST = "Northwest";
    public static final String SOUTHEAST = "Southeast";
    public static final String SOUTHWEST = "Southwest";
    public static final String HFILLNORTH = "Hfillnorth";
    public static final String HFILLSOUTH = "Hfillsouth";
    public static final String HFILLCENTER = "Hfillcenter";
    public static final String VFILLEAST = "Vfilleast";
    public static final String VFILLWEST = "Vfillwest";
    public static final String VFILLCENTER = "Vfillcenter";
    private boolean expand = false;
    /**
     * rows and cols are recomputed from the preferred counts on every preferredLayoutSize call,
     * and widths and heights are sized to match them.
     */
    private int hgap, vgap, preferredRows, preferredCols, 
        rows, cols;
    private String globalPlacement;
    private int[] widths, heights;
    /**
     * Parallel lists: names.elementAt(k) is the placement for components.elementAt(k).
     */
    private Vector components, names;

    public FlexGridLayout(int rows, int cols) {
	this(rows, cols, 2, 2, false, CENTER);
    }

    public FlexGridLayout(int rows, int cols, String globalPlacement) {
	this(rows, cols, 2, 2, false, globalPlacement);
    }

    public FlexGridLayout(int rows, int cols, boolean expand) {
	this(rows, cols, 2, 2, expand, CENTER);
    }

    public FlexGridLayout(int rows, int cols, boolean expand, 
			    String globalPlacement) {
	this(rows, cols, 2, 2, expand, globalPlacement);
    }

    public FlexGridLayout(int rows, int cols, int hgap, int vgap) {
	this(rows, cols, hgap, vgap, false, CENTER);
    }

    public FlexGridLayout(int rows, int cols, int hgap, int vgap, 
			    boolean expand, String globalPlacement) {
	// With both counts zero, the grid becomes one row whose column count follows the number of
	// children, so preferredLayoutSize never divides by zero.
	if (rows == 0 && cols == 0) {
	    rows = 1;
	}
	this.preferredRows = rows;
	this.preferredCols = cols;

	this.hgap = hgap;
	this.vgap = vgap;

	this.expand = expand;

	this.globalPlacement = globalPlacement;

	components = new Vector();
	names = new Vector();
    }
    
    /**
     * A null name means FILL. Adding the same component twice appends a second entry, but lookups
     * use indexOf, so the first name keeps applying.
     */
    public void addLayoutComponent(String name, Component comp) {
	if (name == null) {
	    name = new String(FILL);
	}
	components.addElement(comp);
	names.addElement(name);
    }
    
    public Dimension preferredLayoutSize(Container parent) {
	Insets insets = parent.getInsets();
	int ncomponents = parent.getComponentCount();
	int i = 0;
	
	// A zero count is derived from the other one: preferredRows 0, cols 3 and 7 children give rows
	// = ceil(7/3) = 3. If both counts are set but too small, the columns grow: 2 x 3 with 8
	// children gives cols = ceil(8/2) = 4.
	if (preferredRows == 0) {
	    rows = (int) Math.ceil((double) ncomponents/(double) 
				   preferredCols);
	    cols = preferredCols;
	} else if (preferredCols == 0) {
	    cols = (int) Math.ceil((double) ncomponents/(double) preferredRows);
	    rows = preferredRows;
	} else {
	    if (preferredRows*preferredCols < ncomponents) {
		cols = (int) Math.ceil((double) ncomponents/(double) 
                                       preferredRows);
		rows = preferredRows;
	    } else {
		cols = preferredCols;
		rows = preferredRows;
	    }
	}
	
	widths = new int[cols];
	for (int c = 0; c < cols; c++) {
	    widths[c] = 0;
	}

	heights = new int[rows];
	for (int r = 0; r < rows; r++) {
	    heights[r] = 0;
	}

	// The child index is r*cols + c. The inner break stops at the last child and the outer check
	// then ends the scan, so unreached rows and columns stay at 0.
	for (int r = 0; r < rows; r++) {
	    for (int c = 0; c < cols; c++) {
		i = r*cols + c;
		if (i >= ncomponents) {
		    break; // INNER LOOP
		}
		Dimension d = parent.getComponent(r*cols + c).
		     getPreferredSize();
		if (widths[c] < d.width) {
		    widths[c] = d.width;
		}
		if (heights[r] < d.height) {
		    heights[r] = d.height;
		}
	    }
	    if (i >= ncomponents) {
		break;  // OUTER FOR LOOP
	    }
	}

	int cWidth = 0;
	for (int c = 0; c < cols; c++) {
	    cWidth = cWidth + widths[c];
	}

	int cHeight = 0;
	for (int r = 0; r < rows; r++) {
	    cHeight = cHeight + heights[r];
	}

	// Adds the column widths, one gap between each neighbouring pair, and the insets: widths 30
	// and 50 with hgap 2 give 82 plus insets.
	return new Dimension(insets.left + insets.right + cWidth + (cols - 1)*hgap, 
			     insets.top + insets.bottom + cHeight + (rows - 1)*vgap);
    }
    
    /**
     * Sizes the grid, offsets it inside the container by globalPlacement, then sets each child's
     * bounds within its cell.
     */
    public void layoutContainer(Container parent) {
	Insets insets = parent.getInsets();
	int ncomponents = parent.getComponentCount();
	int i = 0;

	Dimension d = parent.getSize();
	int cwidth = d.width - insets.left - insets.right;
	int cheight = d.height - insets.top - insets.bottom;

	// Must run before setDimensions and the loops, because it refreshes rows, cols, widths and
	// heights for the current children.
	Dimension pref = preferredLayoutSize(parent);
	int preferredWidth = pref.width - insets.left - insets.right;
	int preferredHeight = pref.height - insets.top - insets.bottom;

	setDimensions(parent, pref); // Set values for widths and heights based on this one.

	int layoutWidth = 0, layoutHeight = 0;
	// A grid that does not fit keeps its preferred size. One that fits takes all the space only
	// when expand is set, which matches the widths that setDimensions enlarged.
	if (preferredWidth > cwidth) {
	    // We have  no choice here
	    layoutWidth = preferredWidth;
	} else {
	    if (expand) {
		// We have the potential to expand
		layoutWidth = cwidth;
	    } else {
		// Either we don't want to expand, or we don't have 
                // anywhere to expand to
		layoutWidth = preferredWidth;
	    }
	}
	
	if (preferredHeight > cheight) {
	    // We have  no choice here
	    layoutHeight = preferredHeight;
	} else {
	    if (expand) {
		// We have the potential to expand
		layoutHeight = cheight;
	    } else {
		// Either we don't want to expand, or we don't have 
                // anywhere to expand to
		layoutHeight = preferredHeight;
	    }
	}

	int left_start, top_start;
	// When the grid is larger than the space, (cwidth - layoutWidth) is negative, so centred and
	// far-side placements start the grid before the inset edge. Any string not listed here, CENTER
	// included, centres the grid on both axes.
	if (globalPlacement.equals(NORTH)) {
	    left_start = insets.left + (cwidth - layoutWidth)/2;
	    top_start = insets.top;
	} else if (globalPlacement.equals(SOUTH)) {
	    left_start = insets.left + (cwidth - layoutWidth)/2;
	    top_start = insets.top + cheight - layoutHeight;
	} else if (globalPlacement.equals(EAST)) {
	    left_start = insets.left + cwidth - layoutWidth;
	    top_start = insets.top + (cheight - layoutHeight)/2;
	} else if (globalPlacement.equals(WEST)) {
	    left_start = insets.left;
	    top_start = insets.top + (cheight - layoutHeight)/2;
	} else if (globalPlacement.equals(NORTHEAST)) {
	    left_start = insets.left + cwidth - layoutWidth;
	    top_start = insets.top;
	} else if (globalPlacement.equals(NORTHWEST)) {
	    left_start = insets.left;
	    top_start = insets.top;
	} else if (globalPlacement.equals(SOUTHEAST)) {
	    left_start = insets.left + cwidth - layoutWidth;
	    top_start = insets.top + cheight - layoutHeight;
	} else if (globalPlacement.equals(SOUTHWEST)) {
	    left_start = insets.left;
	    top_start = insets.top + cheight - layoutHeight;
	} else /* (globalPlacement.equals(CENTER)) */ {
	    left_start = insets.left + (cwidth - layoutWidth)/2;
	    top_start = insets.top + (cheight - layoutHeight)/2;
	}

	// h resets to the left edge for each row and moves right by the column width plus hgap; v
	// moves down by the row height plus vgap.
	int h = left_start;
	int v = top_start;
	for (int r = 0; r < rows; r++) {
	    h = left_start;
	    int component_h = heights[r];
	    for (int c = 0; c < cols; c++) {
		int component_w = widths[c];
		i = r*cols + c;
		if (i >= ncomponents) {
		    break;   // INNER FOR LOOP
		}
		
		Component comp = parent.getComponent(r*cols + c);
		Dimension compPref = comp.getPreferredSize();
		String placement;
		// A child with no recorded name is placed as FILL.
		int index = components.indexOf(comp);
		if (index != -1) {
		    placement = (String) names.elementAt(index);
		} else {
		    placement = new String(FILL);
		}
		if (placement.equals(FILL)) {
		    comp.setBounds(h, v, component_w, component_h);
                } else if (placement.equals(CENTER)) {
		    // The offsets centre the preferred size in the cell: width 40 in a 60-wide cell starts
		    // 10 pixels in. A child larger than its cell gets a negative offset and spills out on
		    // both sides.
		    comp.setBounds(h + (component_w - compPref.width)/2, 
				   v + (component_h - compPref.height)/2, 
				   compPref.width, compPref.height);
		} else if (placement.equals(NORTH)) {
		    comp.setBounds(h + (component_w - compPref.width)/2, 
				   v, compPref.width, compPref.height);
		} else if (placement.equals(SOUTH)) {
		    comp.setBounds(h + (component_w - compPref.width)/2, 
				   v + component_h - compPref.height, 
				   compPref.width, compPref.height);
		} else if (placement.equals(EAST)) {
		    comp.setBounds(h + component_w - compPref.width, 
				   v + (component_h - compPref.height)/2, 
				   compPref.width, compPref.height);
		} else if (placement.equals(WEST)) {
		    comp.setBounds(h, v + (component_h - compPref.height)/2, 
				   compPref.width, compPref.height);
		} else if (placement.equals(NORTHEAST)) {
		    comp.setBounds(h + component_w - compPref.width, v, 
				   compPref.width, compPref.height);
		} else if (placement.equals(NORTHWEST)) {
		    comp.setBounds(h, v, compPref.width, compPref.height);
		} else if (placement.equals(SOUTHEAST)) {
		    comp.setBounds(h + component_w - compPref.width, 
				   v + component_h - compPref.height, 
				   compPref.width, compPref.height);
		} else if (placement.equals(SOUTHWEST)) {
		    comp.setBounds(h, v + component_h - compPref.height, 
				   compPref.width, compPref.height);
		} else if (placement.equals(HFILLNORTH)) {
		    comp.setBounds(h, v, component_w, compPref.height);
		} else if (placement.equals(HFILLSOUTH)) {
		    comp.setBounds(h, v + component_h - compPref.height, 
				   component_w, compPref.height);
		} else if (placement.equals(HFILLCENTER)) {
		    comp.setBounds(h, v + (component_h - compPref.height)/2, 
				   component_w, compPref.height);
		} else if (placement.equals(VFILLEAST)) {
		    comp.setBounds(h + component_w - compPref.width, v, 
				   compPref.width, component_h);
		} else if (placement.equals(VFILLWEST)) {
		    comp.setBounds(h, v, compPref.width, component_h);
		} else   { // VFILLCENTER.
		    comp.setBounds(h + (component_w - compPref.width)/2, 
				   v, compPref.width, component_h);
		}
		h = h + component_w + hgap;
	    }
	    v = v + component_h + vgap;
	    
	    if (i >= ncomponents) {
		break; // OUTER FOR LOOP
	    }
	}
    }
    
    /**
     * Enlarges widths and heights in place when expand is set, so it changes the arrays that
     * preferredLayoutSize has just filled.
     */
    private void setDimensions(Container c, Dimension prefSize) {
	Insets insets = c.getInsets();
	int cwidth = c.getSize().width - insets.left - insets.right;
	int cheight = c.getSize().height - insets.top - insets.bottom;
	
	// The preferred size includes the insets, which cwidth and cheight leave out.
	int pwidth = prefSize.width - insets.left - insets.right;
	int pheight = prefSize.height - insets.top - insets.bottom;
	
	// Gaps are taken out of both the available and the preferred figures, so only the space that
	// cells share is compared.
	cwidth = cwidth - (cols - 1)*hgap;
	cheight = cheight - (rows - 1)*vgap;
	
	pwidth = pwidth - (cols - 1)*hgap;
	pheight = pheight - (rows - 1)*vgap;
	
	if (!expand) {
	    return; // No changes necessary
	}
	
	// No columns or rows, as in an empty grid, take no spare space.
	if (cwidth > pwidth && cols > 0) {
	    // Gives one extra pixel to each column per pass, starting at column 0, until the spare
	    // space is used up: 7 spare pixels over 3 columns give +3, +2, +2.
	    int i = cwidth - pwidth;
	    while (i > 0) {
		for (int col = 0; col < cols; col++) {
		    widths[col]++;
		    i--;
		    if (i <= 0) {
			break;
		    }
		}
	    }
	}
	if (cheight > pheight && rows > 0) {
	    // Rows share spare height the same way, with earlier rows getting any remainder.
	    int i = cheight - pheight;
	    while (i > 0) {
		for (int row = 0; row < rows; row++) {
		    heights[row]++;
		    i--;
		    if (i <= 0) {
			break;
		    }
		}
	    }
	}
    }
    
    /**
     * The grid never shrinks below its preferred size, so the minimum size equals it.
     */
    public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
    }
    
    /**
     * Both lists drop the same index so they stay aligned; a component that was never named is
     * ignored.
     */
    public void removeLayoutComponent(Component comp) {
	int index = components.indexOf(comp);
	if (index != -1) {
	    components.removeElementAt(index);
	    names.removeElementAt(index);
	}
    }
}
