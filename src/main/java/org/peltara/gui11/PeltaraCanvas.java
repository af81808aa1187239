package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A canvas that draws into an off-screen image and copies it to the screen. Subclasses draw into
 * buf in drawAll(); im and buf exist once the canvas is displayable and has a non-zero size.
 */
public class PeltaraCanvas extends Canvas {
  protected Image im;
  protected Graphics buf;
  private Dimension preferred;

  public PeltaraCanvas(int width, int height) {
    preferred = new Dimension(width, height);
    setSize(width, height);
  }

  public Dimension getPreferredSize() {
    return preferred;
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    if (width != 0 && height != 0) {
      // createImage returns null until the component is displayable.
      Image image = createImage(width, height);
      if (image != null) {
        im = image;
        buf = im.getGraphics();
        drawAll();
      }
    }
  }

  /**
   * Draws the whole canvas into buf. Subclasses override it.
   */
  public void drawAll() {
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (im != null)
      g.drawImage(im, 0, 0, this);
  }
}
