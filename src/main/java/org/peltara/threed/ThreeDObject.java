package org.peltara.threed;

import java.awt.Graphics;

/**
 * An interface representing a 3 Dimensional object.
 */
public interface ThreeDObject 
{
    /**
     * Returns this object as its current position, after applying
     * the given <code>Transformation</code>.
     * @param t the <code>Transformation</code> applied to the object
     * @return a new <code>ThreeDObject</code> representing this, with
     *         the given <code>Transformation</code> applied to it.  Any
     *         subclasses must perform a deep copy to ensure that
     *         actions on the copy will not alter this original object:
     *         so, for example, if a <code>ThreeDObject</code> is a
     *         <code>Prism</code> and it calls method 
     *<pre>
     *          Prism rotatedPrism = (Prism)prism.transform(someTranslation);
     *</pre>
     *         any changes to <code>rotatedPrism</code>'s
     *         dimensions will not change <code>prism</code>'s.
     * @see org.peltara.threed.Rotation
     * @see org.peltara.threed.Translation
     * @see org.peltara.threed.Scaling
     * @see org.peltara.threed.Transformation
     */
    public ThreeDObject transform(Transformation t);

    /**
     * Returns the "depth" of the object, which is used to properly 
     * compose the picture in a <code>ThreeDWindow</code>.  For 
     * example, if object A has a depth of 20 and object B has a
     * depth of 40, then in the finished product, A will lie over (in
     * <code>ThreeDWindow</code>'s coordinate system) B.  The depth is
     * calculated automatically by the object as simply the z-
     * coordinate of the object's center.
     * @return this object's depth, as described earlier
     */
    public double getDepth();

    /**
     * Draws this object on the specified <code>Graphics</code> object.
     * The way this is drawn depends on the <code>Graphics</code>
     * object's clipping and transform matrices, as well as the
     * current viewport.  To produce a three-dimensional view, 
     * <code>draw()</code> must be called in an order based on the
     * results of <code>getDepth()</code>- that is, from highest to
     * lowest depth.  See the documentation for <code>getDepth()</code>
     * for more details.
     * @param g the <code>Graphics</code> object on which to draw
     * @param vp the <code>ThreeDViewport</code> specifying the
     *           viewport into which this object is being drawn
     */
    public void draw(Graphics g, ThreeDViewport vp);
}
