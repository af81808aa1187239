/*
 * Draws a push button on a Canvas by rendering into an offscreen image and copying that image to
 * the screen. setBounds creates the image and its Graphics, and drawAll paints into them: a
 * rounded background, then either the centred label or the selected image, then an optional
 * border. paint only copies the finished image. Setters change state and most call drawAll to
 * re-render. A mouse press on an enabled button sends an ActionEvent to every registered listener
 * in the order they were added.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class PeltaraButton extends Canvas implements MouseListener {

    Image im;
    Graphics buf;
    Color bg;
    Color fg;
    Font buttonFont;
    int selectedIndex;
    /**
     * Also controls drawing: when false the background is light gray and custom-coloured text uses
     * bg instead of fg.
     */
    boolean bEnabled = true;
    boolean boldIt = false;
    String mLabel = "";
    /**
     * When true the label is drawn in black whatever fg holds.
     */
    boolean defaultColors = false;
    Vector als;
    /**
     * When non-null, drawAll draws images[selectedIndex] instead of the label, so selectedIndex
     * must be a valid index into it.
     */
    Image[] images;
    private boolean isShowing = true;
    private boolean DEBUG = false;
    private boolean border = true;
    /**
     * A positive value gives the image's size as a fraction of the button's size; any other value
     * fits the image to the button with its aspect ratio kept.
     */
    private double imgScale = -1.0;
    /**
     * Static, so it is shared by every button, and setArcSize changes the corners of all of them
     * from their next drawAll.
     */
    public static int ARC_SIZE = 3;

    public PeltaraButton(String label, Color background, Color foreground, int width, int height) {
        bg = background;
        fg = foreground;
        mLabel = label;
        setSize(width, height);
        addMouseListener(this);
        als = new Vector();
        defaultColors = false;
        images = null;

    }

    public PeltaraButton(String label, int width, int height) {
        bg = Color.white;
        fg = Color.black;
        mLabel = label;
        setSize(width, height);
        addMouseListener(this);
        als = new Vector();
        defaultColors = true;
        images = null;

    }

    public PeltaraButton(String label, int width, int height, Image[] imgs, int selectIndex, ActionListener al) {
        this(label, width, height, imgs, selectIndex, true, al);
    }

    public PeltaraButton(String label, int width, int height, Image[] imgs, int selectIndex, boolean border, ActionListener al) {
        bg = Color.white;
        fg = Color.black;
        mLabel = label;
        setSize(width, height);
        addMouseListener(this);
        als = new Vector();
        defaultColors = true;
        images = imgs;
        selectedIndex = selectIndex;
        this.border = border;
        addActionListener(al);

    }

    public PeltaraButton(String label, int width, int height, Image[] imgs, int selectIndex, boolean border, double scale) {
        bg = Color.white;
        fg = Color.black;
        mLabel = label;
        setSize(width, height);
        addMouseListener(this);
        als = new Vector();
        defaultColors = true;
        images = imgs;
        selectedIndex = selectIndex;
        this.border = border;
        // Example: scale 3 gives 0.5, so on a 60x40 button the image is drawn 30x20, centred.
        imgScale = scale / 6;
    }

    public void setEnabled(boolean enable) {
        bEnabled = enable;
        drawAll();
    }

    /**
     * Hiding also disables the button, so presses fire no events until it is shown again.
     */
    public void setIsVisible(boolean isVis) {
        bEnabled = isVis;
        this.isShowing = isVis;
        drawAll();
    }

    public void setBold(boolean bold) {
        // Does not redraw; the bold font is used from the next drawAll.
        boldIt = bold;
    }

    public void setText(String s) {
        mLabel = s;
        drawAll();
    }

    public void setArcSize(int size) {
        ARC_SIZE = size;
    }

    public void addActionListener(ActionListener al) throws
            NullPointerException {
        if (al == null) {
            throw new NullPointerException("Adding a null actionlistener");
        }

        als.addElement(al);

    }

    /**
     * Listeners fire on press, not release, with an event id of 0 and an empty command string.
     */
    public void mousePressed(MouseEvent evt) {

        if (bEnabled) {

            for (int i = 0; i < als.size(); i++) {
                ((ActionListener) als.elementAt(i)).actionPerformed(new ActionEvent(this, 0, ""));
            }

        } else {
            return;
        }
    }

    public void mouseClicked(MouseEvent evt) {

    }

    public void mouseReleased(MouseEvent evt) {

    }

    public void mouseEntered(MouseEvent evt) {

    }

    public void mouseExited(MouseEvent evt) {

    }

    public void setBounds(int x, int y, int w, int h) {

        super.setBounds(x, y, w, h);

        // A zero width or height leaves the previous buffer in place and skips drawing.
        if (w == 0 || h == 0) {
            return;
        }


        // Have to create an image for offscreen drawing.

        im = createImage(w, h);

        // createImage can return null while the component has no peer, so the buffer stays unset
        // and drawAll does nothing until a later setBounds.
        if (im != null) {
            buf = im.getGraphics();
        }

        if (buf != null) {
            drawAll();
            repaint();
        }

    }

    /**
     * The default update clears the area to the background before painting; drawing the buffer
     * straight over it avoids that clear.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {

        if (im != null) {
            g.drawImage(im, 0, 0, this);
        }

    }

    public void drawAll() {

        // no offscreen buffer until the component has a size and a peer
        if (buf == null) {
            return;
        }

        if (bEnabled) {
            buf.setColor(bg);
        } else {
            buf.setColor(java.awt.Color.lightGray);
        }

        // if we are not showing this 
        // then I do not need to draw it 
        // the old drawing is cleared away
        if (!isShowing) {
            // Fills with the component's background colour so the button vanishes into its
            // container.
            buf.setColor(getBackground());
            buf.fillRect(0, 0, getSize().width, getSize().height);
            repaint();
            return;
        }

        buf.fillRoundRect(0, 0, getSize().width,
                getSize().height, ARC_SIZE, ARC_SIZE);

        if (images == null) {
            if (defaultColors == false) {
                if (!bEnabled) {
                    // Disabled custom-coloured text is drawn in the background colour over the
                    // light gray fill.
                    buf.setColor(this.bg);
                } else {
                    buf.setColor(this.fg);
                }
            } else {
                buf.setColor(Color.black);
            }
            Font fnt = getFont();

            // Caches the component font in buttonFont and falls back to that cached font when
            // getFont returns null.
            if (fnt != null) {
                buttonFont = getFont();
            } else {
                fnt = buttonFont;
            }

            // set the font as  bold
            if (boldIt) {
                fnt = new Font(fnt.getName(), Font.BOLD, fnt.getSize());
            }

            FontMetrics fm = getFontMetrics(fnt);

            buf.setFont(fnt);


            // The x centres the text width; the y is the baseline. Example: height 30 and font
            // height 14 give baseline 22.
            buf.drawString(mLabel, (getSize().width - fm.stringWidth(mLabel)) / 2,
                    (getSize().height + fm.getHeight()) / 2);
        } else {

            int yCord = 0;
            int xCord = 0;
            int w, h;
            if (imgScale > 0) {
                w = (int) (getSize().width * imgScale);
                h = (int) (getSize().height * imgScale);
            } else {
                // fit the image into the button, keeping its aspect ratio
                double ar = (double)images[selectedIndex].getWidth(this) / images[selectedIndex].getHeight(this);
                // Compares image and button aspect ratios to choose which side fills the button.
                // Example: a 200x100 image (ratio 2) in an 80x60 button (ratio 1.33) gives w=80
                // and h=40, so yCord is 10.
                if (ar > (double)getSize().width / getSize().height) {
                    h = (int) (getSize().width / ar);
                    w = getSize().width;
                } else {
                    w = (int) (getSize().height * ar);
                    h = getSize().height;
                }
                if (DEBUG) {
                    System.out.println("component width = " + getSize().width);
                    System.out.println("component height = " + getSize().height);
                    System.out.println("image width = " + w);
                    System.out.println("image height = " + h);
                }
            }
            yCord = (getSize().height - h) / 2;
            xCord = (getSize().width - w) / 2;
            buf.drawImage(images[selectedIndex], xCord, yCord, w, h, this);
        }
        buf.setColor(java.awt.Color.black);
        if (border) {
            buf.drawRoundRect(1, 1, getSize().width - 2,
                    getSize().height - 2, ARC_SIZE, ARC_SIZE);
        }

        repaint();
    }

    public void setSelectedImageIndex(int ind) {
        selectedIndex = ind;
    }

    public Image getSelectedImage() {
        if (images == null) {
            return null;
        } else {
            return images[selectedIndex];
        }
    }
}
