/*
 * Keeps an off-screen image the size of the canvas and has the subclass draw into it through
 * paintBuffer, so the screen only receives finished images. paint and update copy that image,
 * rebuilding it first whenever checkSize finds the size has changed.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public abstract class BufferCanvas2 extends Canvas {

  protected Image im;
  protected int imWidth=0, imHeight=0;
  protected Graphics buf;

  public BufferCanvas2() {

    checkSize();
  }

  /**
   * Skips the usual clear-then-paint; while paintBuffer is still running, it asks for another
   * repaint in 2 ms rather than copying a half-drawn image.
   */
  public void update(Graphics g) {

    if (checkSize()) {
      repaintBuffer();
    }

    if (!paintingBuffer) {
      g.drawImage(im, 0,0,this);
    } else {
      repaint(2);
    }
  }

  public abstract void paintBuffer(Graphics g);

  boolean paintingBuffer=false;
  /**
   * Clears the whole buffer to the background colour, then restores the caller's colour before the
   * subclass draws; paintingBuffer stays raised meanwhile so update holds off.
   */
  public void repaintBuffer() {

    checkSize();
    if (buf != null) {
      paintingBuffer=true;
      Color orig = buf.getColor();
      buf.setColor(getBackground());
      buf.fillRect(0,0,imWidth, imHeight);
      buf.setColor(orig);
      paintBuffer(buf);
      paintingBuffer=false;
    }
  }

  public void paint(Graphics g) {
    update(g);
  }

  /**
   * Returns true only when the size changed to a positive width and height and a new buffer was
   * made; a zero size leaves the old buffer and fields untouched.
   */
  public boolean checkSize() {

    Dimension d = getSize();

    if (imWidth == d.width && imHeight == d.height) {
      return false;
    } else {
      if (d.height > 0 && d.width > 0) {
        imWidth = d.width;
        imHeight= d.height;
        readyBuffer();
        return true;
      } else {
        return false;
      }
    }
  }

  public int getWidth() {
    return getSize().width;
  }

  public int getHeight() {
    return getSize().height;
  }

  public void readyBuffer() {
    if (buf != null) {
      buf.dispose();
    }


    im = createImage(imWidth, imHeight);
    buf = im.getGraphics();
    repaint();
  }

  /**
   * Draws the line once as given and once shifted one pixel in each of four directions, giving a
   * stroke about three pixels wide.
   */
  public void thickLine(Graphics g, int x1, int y1, int x2, int y2) {
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x1+1, y1, x2+1, y2);
    g.drawLine(x1, y1+1, x2, y2+1);
    g.drawLine(x1-1, y1, x2-1, y2);
    g.drawLine(x1, y1-1, x2, y2-1);
 }
}
