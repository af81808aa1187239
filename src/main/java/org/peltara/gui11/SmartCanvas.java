package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * This class allows double buffering.  Only the Image that
 * is passed to this buffer will be drawn.
**/
public class SmartCanvas extends Canvas{

   // the image drawn into our buffer
   public Image im;

   /**
    * Pass in the Image to buffer
    *
    * @param im the image to buffer
   **/
   public void initGrafBuf(Image im) {
      // Only the reference is stored. Nothing is repainted until the caller asks for it.
      this.im = im;
   }

   /**
    * Since we are doing custom graphics for this component, we
    * don't want the whole component redrawn in the background color
    * before any painting so this override is simply a call to the
    * paint method.
    *
    * @param g the <code>Graphics</code> context to paint to
   **/
   public void update(Graphics g){
      paint(g);
   }

   /**
    * Called to draw the component to the screen.
    *
    * @param g the <code>Graphics</code> context to paint to
   **/
   public void paint(Graphics g) {
      if (im != null) {
         // Drawn unscaled at the origin. With no image, nothing is drawn, and update() never
         // clears, so earlier pixels stay on screen.
         g.drawImage(im, 0, 0, this);
      }
   }

}
