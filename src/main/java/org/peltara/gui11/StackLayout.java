package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * A simple layout manager that, like FlowLayout, will stack components vertically.
 * It is similar to BorderLayout in that different components can be anchored
 * in different positions.  Components anchored with FILL take the full width
 * of the stack.  The CENTER option will attempt to center components only if they can fit.
 * <p>
 * The vertical and horizontal location of the stack can be changed if any one of the 
 * components needs to be anchored on anything other than centered.
**/
public class StackLayout implements LayoutManager {
    
    // constants
    public static final String FILL = "Fill";
    public static final String CENTER = "Center";
    public static final String LEFT = "Left";
    public static final String RIGHT = "Right";
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String EAST = "East";
    public static final String WEST = "West";
    public static final String NORTHEAST = "Northeast";
    public static final String NORTHWEST = "Northwest";
    public static final String SOUTHEAST = "Southeast";
    public static final String SOUTHWEST = "Southwest";
    
    
    private int vgap;
    private String globalPlacement;
    private Vector components;
    private Vector names;
    
    /**
     * Initialize a new <code>StackLayout</code> object with a
     * vertical gap of two pixels and a stack placement of
     * <code>CENTER</code>.
     */
    public StackLayout() {
        this(2, CENTER);
    }

    /**
     * Initialize a new <code>StackLayout</code> object with the specified
     * vertical gap and a stack placement of <code>CENTER</code>.
     *
     * @param vgap The vertical gap to put between components.
     */
    public StackLayout(int vgap) {
        this(vgap, CENTER);
    }
    
    /**
     * Initialize a new <code>StackLayout</code> object with a vertical gap
     * of two pixels and the specified stack placement.
     *
     * @param placement The placement of the stack.  Must
     *  be one of <code>CENTER</code>, <code>NORTH</code>,
     *  <code>SOUTH</code>, <code>EAST</code>,
     *  <code>WEST</code>, <code>NORTHEAST</code>,
     *  <code>NORTHWEST</code>, <code>SOUTHEAST</code>, or
     *  <code>SOUTHWEST</code>.
     */
    public StackLayout(String placement) {
        this(2, placement);
    }

    /**
     * Initialize a new <code>StackLayout</code> object with the specified
     * vertical gap and the specified stack placement.
     *
     * @param vgap The vertical gap to place between components.
     * @param placement The placement of the stack.  Must be one of 
     *  <code>CENTER</code>, <code>NORTH</code>,
     *  <code>SOUTH</code>, <code>EAST</code>, <code>WEST</code>,
     *  <code>NORTHEAST</code>, <code>NORTHWEST</code>,
     *  <code>SOUTHEAST</code>, or <code>SOUTHWEST</code>.
     */
    public StackLayout(int vgap, String placement) {
        this.vgap = vgap;
        this.globalPlacement = placement;
        this.components = new Vector();
        this.names = new Vector();
    }
    
    /**
     * A null name is stored as FILL. The names vector stays index-aligned with components, and
     * removeLayoutComponent depends on that.
     */
    public void addLayoutComponent(String name, Component comp) {
        if (name == null)
            name = new String(FILL);
            
        // If the same component is added twice, indexOf finds the first entry, so the first name
        // wins.
        components.addElement(comp);
        names.addElement(name);
    }
    
    /**
     * The width is the widest preferred width. The height is the sum of heights plus vgap between
     * neighbours, so heights 30 and 20 with a gap of 2 give 52.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int nmembers = parent.getComponentCount();
        Dimension tsize = new Dimension(0, 0);
        for (int i=0; i<nmembers; i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            if (tsize.width < d.width)
                tsize.width = d.width;
            tsize.height += d.height;
            if (i != 0)
                tsize.height += vgap;
        }
        return new Dimension(insets.left + insets.right + tsize.width, insets.top + insets.bottom + tsize.height);
    }
    
    public void layoutContainer(Container parent) {
    
        Insets insets = parent.getInsets();
        
        // keep track of sizes of various parts
        Dimension d;
        Dimension layoutsize;

        
        // get the size of the container and the total size required by its' components
        d = parent.getSize();
        // This size includes the insets, which are subtracted again below so that both sizes
        // measure content only.
        layoutsize = preferredLayoutSize(parent);
        
        // get the overall size minus insets
        d.width -= (insets.left + insets.right);
        d.height -= (insets.top + insets.bottom);
        // get the size of the complete layout minus insets
        layoutsize.width -= (insets.left + insets.right);
        layoutsize.height -= (insets.top + insets.bottom);
        
        int nmembers = parent.getComponentCount();
        
        int x;
        int y;
        
        // initialize the location of the stack based on global placement
        if (globalPlacement.equals(NORTH)) {
            // When the container is smaller than the stack, this offset goes negative and the
            // stack is clipped on both sides.
            x = insets.left + (d.width - layoutsize.width) / 2;
            y = insets.top;
        } else if (globalPlacement.equals(SOUTH)) {
            x = insets.left + (d.width - layoutsize.width) / 2;
            y = insets.top + d.height - layoutsize.height;
        } else if (globalPlacement.equals(EAST)) {
            x = insets.left + d.width - layoutsize.width;
            y = insets.top + (d.height - layoutsize.height) / 2;
        } else if (globalPlacement.equals(WEST)) {
            x = insets.left;
            y = insets.top + (d.height - layoutsize.height) / 2;
        } else if (globalPlacement.equals(NORTHEAST)) {
            x = insets.left + d.width - layoutsize.width;
            y = insets.top;
        } else if (globalPlacement.equals(NORTHWEST)) {
            x = insets.left;
            y = insets.top;
        } else if (globalPlacement.equals(SOUTHEAST)) {
            x = insets.left + d.width - layoutsize.width;
            y = insets.top + d.height - layoutsize.height;
        } else if (globalPlacement.equals(SOUTHWEST)) {
            x = insets.left;
            y = insets.top + d.height - layoutsize.height;
        } else {
            // default is centering the placement
            x = insets.left + (d.width - layoutsize.width) / 2;
            y = insets.top + (d.height - layoutsize.height) / 2;
        }
        
        for (int i=0; i<nmembers; i++) {
        
            Component cmp = parent.getComponent(i);
            
            // get preferred size of this component and limit its
            // width to the width of the stack
            Dimension pref = cmp.getPreferredSize();
            int compwidth = Math.min(pref.width, layoutsize.width);
            
            // placement of current component
            String placement;
            
            // get the placement of this component in the stack
            int index = components.indexOf(cmp);
            // With a plain LayoutManager, AWT calls addLayoutComponent only for String or null
            // constraints. A component added with other constraints, or added before this layout
            // was set, is not registered and falls back to FILL.
            if (index != -1)
                placement = (String)names.elementAt(index);
            else
                placement = FILL;
            
            // if this component is anchored with fill, then stretch it to the width of the stack
            if (placement.equals(FILL)) {
                // FILL stretches a component to the stack's width, not the container's.
                cmp.setBounds(x, y, layoutsize.width, pref.height);
            }
            // if this component is anchored left or right, we need to adjust placement
            else if (placement.equals(LEFT)) {
                cmp.setBounds(x, y, compwidth, pref.height);
            }
            else if (placement.equals(RIGHT)) {
                cmp.setBounds(x + layoutsize.width - compwidth, y, compwidth, pref.height);
            }
            // this component is anchored with center
            else {
                // CENTER and any other unrecognised name, including the compass constants, end up
                // here.
                cmp.setBounds(x + (layoutsize.width - pref.width) / 2, y, compwidth, pref.height);
            }
            
            // Each component keeps its preferred height; spare vertical space goes to the stack's
            // position, not to the components.
            y += pref.height + vgap;
        }
    }
    
    public Dimension minimumLayoutSize(Container parent) {
        // The minimum equals the preferred size, so the layout never reports that it can shrink
        // below the preferred size.
        return preferredLayoutSize(parent);
    }
    
    public void removeLayoutComponent(java.awt.Component comp) {
        // Both vectors are trimmed at the same index so they stay aligned.
        int index = components.indexOf(comp);
        if (index != -1) {
            components.removeElementAt(index);
            names.removeElementAt(index);
        }
    }
}
