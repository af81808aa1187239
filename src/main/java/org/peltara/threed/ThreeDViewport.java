/*
 * Holds the screen size and the two distances that ThreeDPoint.flatten uses for perspective, f =
 * povToVp / (vpDist + z). The width and height can change later, while the two distances are fixed
 * at construction.
 */
package org.peltara.threed;

import java.awt.Dimension;

public class ThreeDViewport
{
    /**
     * The constructor copies the given width and height into this object's own Dimension, so later
     * changes to the caller's Dimension don't affect the viewport.
     */
    private Dimension dim = new Dimension(0,0);
    
    private double pov_to_vp;
    private double vp_dist;
    
    public ThreeDViewport(Dimension d)
    {
        // With these defaults a point at z = 0 is scaled by 300 / 400 = 0.75.
        this(d, 300d, 400d);
    }
    
    public ThreeDViewport(Dimension d, double pov_viewport,
                          double viewport_zero)
    {
        this.setWidth(d.width);
        this.setHeight(d.height);
        this.pov_to_vp = pov_viewport;
        this.vp_dist = viewport_zero;
    }
    
    public double getPovToVp()
    {
        return pov_to_vp;
    }
    
    public double getVpDist()
    {
        return vp_dist;
    }

    public int getWidth()
    {
        return dim.width;
    }

    public int getHeight()
    {
        return dim.height;
    }

    public void setWidth(int d)
    {
        dim.width = d;
    }

    public void setHeight(int d)
    {
        dim.height = d;
    }

    public String toString()
    {
        return new StringBuffer().append("Dim: w=").append(dim.width)
                                 .append(", h=").append(dim.height)
                                 .append("; pov_to_vp=").append(pov_to_vp)
                                 .append("; vp_dist=").append(vp_dist)
                                 .toString();
    }
}
