package org.peltara.gui11;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * This element allows for automatically sized text.  Note that the text is written to a temporary
 * canvas before being output to the applet's canvas.  Various methods are also provided to control
 * the appearance of this object, including background color and specific font.
 */

public class TextCanvas extends PeltaraCanvas {
  /**
   * One entry per line of text, drawn from the top down in horizontal orientation.
   */
  String strs[];
  Font textFont, hardFont = null;
  /**
   * An align value other than LEFT, RIGHT or CENTER is used directly as the x position in pixels.
   * A vAlign other than TOP, BOTTOM or MIDDLE is used as the first baseline y.
   */
  protected int align = 0, vAlign = 0;
  protected Color textColor, bgColor = Color.white;
  int id = 0;
  protected int orientation = HORIZONTAL;
  private boolean drawRedOutline = false;

  public static final int LHEIGHT = 30;
  public static final int LWIDTH = 50;

  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int CENTER = 2;

  public static final int TOP = 0;
  public static final int BOTTOM = 1;
  public static final int MIDDLE = 2;

  /**
   * Kept apart from the alignment values 0 to 2.
   */
  public static final int HORIZONTAL = 20;
  public static final int VERTICAL = 21;


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas, defaulting the width and height to 50 and 30 respectively.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s) {
    super(LWIDTH, LHEIGHT);
    strs = new String[1];
    strs[0] = s;
    align = LEFT;
    vAlign = TOP;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, and a default height of 30.  The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width) {
    super(width, LHEIGHT);
    strs = new String[1];
    strs[0] = s;
    align = LEFT;
    vAlign = TOP;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width and height.  The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String[] s, int width, int height) {
    super(width, height);
    // Keeps the caller's array itself, so later changes to it show on the next drawAll().
    strs = s;
    align = LEFT;
    vAlign = TOP;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width and height.  The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height) {
    super(width, height);
    strs = new String[1];
    strs[0] = s;
    align = LEFT;
    vAlign = TOP;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width and height, and alignment.  The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height, int horAlign) {
    super(width, height);
    strs = new String[1];
    strs[0] = s;
    align = horAlign;
    vAlign = TOP;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, height, horizontal alignment and vertical alignment.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height, int horAlign, int vertAlign) {
    super(width, height);
    strs = new String[1];
    strs[0] = s;
    align = horAlign;
    vAlign = vertAlign;
    textColor = Color.black;
    bgColor = Color.white;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas with a default width of 50, a default height of 30, and a sample background color.
   * The orientation is set to HORIZONTAL
   */

  public TextCanvas(String s, Color c) {
    this(s, LWIDTH, LHEIGHT, LEFT, TOP);
    bgColor = c;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, a default height of 30, and a sample background color.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, Color c) {
    this(s, width, LHEIGHT, LEFT, TOP);
    bgColor = c;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, height, and background color.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height, Color c) {
    this(s, width, height, LEFT, TOP);
    bgColor = c;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, height, horizontal alignment, and background color.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height, int horAlign, Color c) {
    this(s, width, height, horAlign, TOP);
    bgColor = c;
    orientation = HORIZONTAL;
  }


  /**
   * TextCanvas -- Constructor
   * Constructs a TextCanvas to the sample width, height, horizontal and vertical alignment, and background color.
   * The orientation is set to HORIZONTAL.
   */

  public TextCanvas(String s, int width, int height, int horAlign,
      int vertAlign, Color c) {
    this(s, width, height, horAlign, vertAlign);
    bgColor = c;
    orientation = HORIZONTAL;
  }


  /**
   * setString -- Setter Method
   * Sets a particular corresponding string in this TextCanvas to a new string and then redraws it.
   */

  public void setString(int which, String s) {
    setString(which, s, true);
  }


  /**
   * setText -- Setter Method
   * Sets the text of this TextCanvas to a new string and then redraws it.
   */

  public void setText(String s) {
    setString(0, s, true);
  }


  /**
   * getTextArray -- Getter Method
   * Returns a list of all the text strings in this TextCanvas in the form of an array of Strings.
   */

  public String[] getTextArray() {
    // Returns the internal array, not a copy.
    return strs;
  }


  /**
   * getText -- Getter Method
   * Returns the text string set to display the zero index component in the object.
   */

  public String getText() {
    return strs[0];
  }


  /**
   * setTextColor -- Setter Method
   * Sets the color of the text.
   */

  public void setTextColor(Color c) {
    textColor = c;
  }


  /**
   * setOrientation -- Setter Method
   * Sets the orientation of this TextCanvas.
   * This orientation will not be redrawn until drawAll() is called.
   */

  public void setOrientation(int newOri) {
    orientation = newOri;
  }


  /**
   * setHardFont -- Setter Method
   * Sets a hard font for this TextCanvas to load parameters from.
   */

  public void setHardFont(Font f) {
    hardFont = f;
  }


  /**
   * setFontSize -- Setter Method
   * Sets the font size to s and then redraws it.
   */

  public void setFontSize(int s) {
    // A hard font, when set, takes precedence, so it is the one resized. Otherwise the component
    // font is resized.
    if (hardFont != null) {
      String fname = hardFont.getName();
      int fstyle = hardFont.getStyle();
      hardFont = new Font(fname, fstyle, s);
      drawAll();
    }
    else {
      Font fnt = getFont();
      String fname = fnt.getName();
      int fstyle = fnt.getStyle();
      setFont(new Font(fname, fstyle, s));
      drawAll();
    }
  }


  /**
   * setString -- Setter Method
   * Sets a particular text string in this TextCanvas, as specified by its index and then draws it.
   */

  public void setString(int i, String str, boolean flag) {
    // Only replaces an existing entry; the index must lie within the array.
    strs[i] = str;
    if (flag)
      drawAll();
  }


  /**
   * drawAll -- Method
   * Displays all of the contents of this TextCanvas.
   */

  public void drawAll() {
    // With no buffer nothing is drawn, but the stored text and settings are used by the next
    // drawAll().
    if (buf == null)
      return;

    if (bgColor == null)
      bgColor = Color.white;
    buf.setColor(bgColor);
    buf.fillRect(0, 0, this.getSize().width, this.getSize().height);

    if (drawRedOutline) {
      buf.setColor(Color.red);
      // Inset by one pixel, so the outline is 4 px smaller than the canvas in each direction.
      buf.drawRect(1, 1, this.getSize().width - 4, this.getSize().height - 4);
    }

    FontMetrics fm = setTextFont();
    int y = 0, x = 1, lineSkip = 0;

    buf.setColor(textColor);
    if (orientation == HORIZONTAL) {
      if (vAlign == MIDDLE) {
        // Centers the first baseline. For example, height 30 and font height 14 give y = 22.
        y = (this.getSize().height + fm.getHeight()) / 2;
      }
      else if (vAlign == BOTTOM) {
        y = this.getSize().height - 2;
      }
      else if (vAlign == TOP) {
        y = fm.getHeight() + 2;
      }
      else {
        y = vAlign;
      }

      for (int i = 0; i < strs.length; i++) {
        if (align == LEFT) {
          x = 1;
        }
        else if (align == CENTER) {
          // For example, width 50 and text width 30 give x = 10.
          x = (this.getSize().width - fm.stringWidth(strs[i])) / 2;
        }
        else if (align == RIGHT) {
          x = this.getSize().width - fm.stringWidth(strs[i]);
        }
        else {
          x = align;
        }

        buf.drawString(strs[i], x, y);
        // lineSkip is always 0, so lines are spaced by exactly the font height.
        y += fm.getHeight() + lineSkip;
      }
    }
    else {
      // Vertical orientation draws only the first string, one centered character per slot. For
      // example, height 30 and 3 characters give dy = 10.
      String st = strs[0];
      // dy - height of each character
      int dy = (int) Math.floor((double) this.getSize().height / st.length());
      for (int i = 0; i < st.length(); i++) {
        String st2 = "" + st.charAt(i);
        buf.drawString(st2, (this.getSize().width - fm.stringWidth(st2)) / 2,
            (dy + fm.getHeight()) / 2 + i * dy);
      }
    }
    repaint();
  }


  /**
   * setTextFont -- Method
   * Sets the font of the text in this TextCanvas and then verifies that it fits inside the specified bounds
   * by reducing the font as necessary and recalculating the corresponding FontMetrics.
   */

  protected FontMetrics setTextFont() {
    FontMetrics fm;

    textFont = getFont();
    if (hardFont != null)
      textFont = hardFont;
    buf.setFont(textFont);
    fm = buf.getFontMetrics();

    // A hard font is never shrunk. Otherwise the size drops 1 point at a time until every line
    // fits in the width minus 2. The shrink carries over from line to line, but restarts from
    // getFont() on each call.
    if (hardFont == null && orientation == HORIZONTAL) {
      // check width only for a horizontal text orientation
      for (int i = 0; i < strs.length; i++) {
        while (fm.stringWidth("" + strs[i]) > this.getSize().width - 2) {
          Font f = buf.getFont();
          String font = f.getName();
          int style = f.getStyle();
          int size = f.getSize();
          Font fNew = new Font(font, style, size - 1);
          buf.setFont(fNew);
          fm = buf.getFontMetrics();
          textFont = fNew;
        }
      }
    }
    return fm;
  }


  /**
   * isDrawRedOutline -- Method
   * Determines whether or not the TextCanvas will display a red outline of itself.
   */

  public boolean isDrawRedOutline() {
    return drawRedOutline;
  }


  /**
   * setDrawRedOutline -- Setter Method
   * Sets whether or not the TextCanvas will display a red outline of itself.
   */

  public void setDrawRedOutline(boolean v) {
    drawRedOutline = v;
  }

}//TextCanvas Class
