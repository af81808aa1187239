package org.peltara.gui11;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.peltara.math11.DecimalsException;
import org.peltara.math11.Fraction;
import org.peltara.math11.LongFraction;
import org.peltara.math11.SMath;
import org.peltara.util11.StrLib;

/**
 * Special Extension to TextField; provides numeric input handling.
 */

public class NumInput extends TextField implements KeyListener, FocusListener {
  private static int DELKEY = 127;
  private static int BSKEY = 8;
  public static int INTEGER = 1;
  public static int POSINTEGER = 2;
  public static int NEGINTEGER = 3;
  public static int DOUBLE = 4;
  public static int POSDOUBLE = 5;
  public static int NEGDOUBLE = 6;
  public static int FRACTION = 7;

  /**
   * Event id of the action event fired when Tab is pressed.
   */
  public static int INPUT_EVENT = -100;

  private NumInput next, prev;
  private int type;
  private String okChars;
  private String lastText;

  public static String NUMEMPTY = "You cannot have any blank values.";
  public static String NUMDECIMAL =
      "There cannot be decimal points for integer values.";
  public static String NUMFRAC = "Cannot convert decimal to a fraction";


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text, number of columns, and type,
   *     with the specified TextField as the next field.
   */

  public NumInput(String text, int cols, int type, NumInput nextNI) {
    super(text, cols);

    this.addFocusListener(this);

    this.type = type;
    next = nextNI;
    // Allowed characters are the digits, plus '.' for the double types, '+' for every type except
    // NEGINTEGER and NEGDOUBLE, '-' for every type except POSINTEGER and POSDOUBLE, and '/' for
    // FRACTION only. For example, POSDOUBLE allows "0123456789.+".
    okChars = "0123456789";
    if (this.type == DOUBLE || this.type == POSDOUBLE
        || this.type == NEGDOUBLE)
      okChars += ".";
    if (this.type == INTEGER || this.type == POSINTEGER || this.type == DOUBLE
        || this.type == POSDOUBLE)
      okChars += "+";
    if (this.type == INTEGER || this.type == NEGINTEGER || this.type == DOUBLE
        || this.type == NEGDOUBLE)
      okChars += "-";
    if (this.type == FRACTION) {
      okChars += "/";
    }

    lastText = "";
    addKeyListener(this);
  }//constructor


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text, number of columns, and type.
   */

  public NumInput(String text, int cols, int type) {
    this(text, cols, type, null);
    this.addFocusListener(this);
  }//constructor


  /**
   * NumInput -- Constructor
   * Creates a blank TextField with the specified number of columns, type, and the specified TextField
   * as the next field.
   */

  public NumInput(int cols, int type, NumInput next) {
    this("", cols, type, next);
    this.addFocusListener(this);
  }


  /**
   * NumInput -- Constructor
   * Creates a blank TextField with the specified number of columns and type.
   */

  public NumInput(int cols, int type) {
    this("", cols, type, null);
    this.addFocusListener(this);

  }


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text and number of columns, with the specified TextField
   * as the next field, and by default, is of DOUBLE type.
   */

  public NumInput(String text, int cols, NumInput next) {
    this(text, cols, DOUBLE, next);
    this.addFocusListener(this);
  }


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text and number of columns, and defaults to DOUBLE type.
   */

  public NumInput(String text, int cols) {
    this(text, cols, DOUBLE, null);
    this.addFocusListener(this);

  }


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text, with the specified component (NumInput) as the
   * next field, and defaults to DOUBLE type.
   */

  public NumInput(String text, NumInput next) {
    this(text, text.length(), DOUBLE, next);
    this.addFocusListener(this);
  }


  /**
   * NumInput -- Constructor
   * Creates a blank TextField with the specified number of columns, with the specified TextField as the
   * next field, and defaults to DOUBLE type.
   */

  public NumInput(int cols, NumInput next) {
    this("", cols, DOUBLE, next);
    this.addFocusListener(this);
  }


  /**
   * NumInput -- Constructor
   * Creates a TextField pre-set with the specified text, and defaults to DOUBLE type.
   */

  public NumInput(String text) {
    this(text, text.length(), DOUBLE, null);
    this.addFocusListener(this);
  }


  /**
   * NumInput -- Constructor
   * Creates a blank TextField with the specified number of columns, and defaults to DOUBLE type.
   */

  public NumInput(int cols) {
    this("", cols, DOUBLE, null);
    this.addFocusListener(this);
  }


  /**
   * setNext -- Setter Method
   * Sets the next numinput field, which gets focus when 'Shift' and 'Return' or 'Shift' and 'Tab'
   * are pressed and no previous field is set.
   */

  public void setNext(NumInput nextNI) {
    next = nextNI;
  }


  /**
   * setPrev -- Setter Method
   * Sets the previous numinput field from which to give focus to when 'Shift' and 'Return' or 'Shift' and 'Tab'
   * are pressed.
   */

  public void setPrev(NumInput prevNI) {
    prev = prevNI;
  }


  /**
   * setType -- Setter Method
   * Sets the type of numerical input that this object will allow.
   */

  public void setType(int newType) {
    // An unknown type is ignored and leaves the type and allowed characters unchanged. Text
    // already in the field is not re-checked.
    if (newType == INTEGER || newType == POSINTEGER || newType == NEGINTEGER
        || newType == DOUBLE || newType == POSDOUBLE || newType == NEGDOUBLE
        || newType == FRACTION) {
      okChars = "0123456789";
      if (newType == DOUBLE || newType == POSDOUBLE
          || newType == NEGDOUBLE)
        okChars += ".";
      if (newType == INTEGER || newType == POSINTEGER
          || newType == DOUBLE || newType == POSDOUBLE)
        okChars += "+";
      if (newType == INTEGER || newType == NEGINTEGER
          || newType == DOUBLE || newType == NEGDOUBLE)
        okChars += "-";
      if (newType == FRACTION) {
        okChars += "/";
      }
      type = newType;
    }
  }


  /**
   * getType -- Getter Method
   * Returns the type of numerical input that this object allows.
   */

  public int getType() {
    return type;
  }


  /**
   * getDouble -- Getter Method
   * Returns the value of this object as a double.
   * @exception NumberFormatException If object has no text.
   */

  public double getDouble() throws NumberFormatException {
    // Side effect: the field text is replaced by its space-stripped form before parsing.
    String temptext = StrLib.stripSpaces(getText());
    setText(temptext);
    if (getText().length() == 0)
      throw new NumberFormatException(NUMEMPTY);

    return (new Double(getText())).doubleValue();
  }


  /**
   * getInt -- Getter Method
   * Returns the value of this object as an int.
   * @exception NumberFormatException If object has no text, contains a non-numeric character, or the value has a decimal point.
   */

  public int getInt() throws NumberFormatException {
    String temptext = StrLib.stripSpaces(getText());
    setText(temptext);
    String s2 = StrLib.stripSpaces(getText());

    s2.trim();

    //check to see if starts with + sign
    if (s2.length() > 0 && s2.charAt(0) == '+')
      s2 = s2.substring(1);

    // Decimal text is rejected with NUMDECIMAL before parsing is tried.
    if (s2.indexOf('.') != -1)
      throw new NumberFormatException(NUMDECIMAL);
    return (new Integer(getText())).intValue();
  }


  /**
   * getIntNoFilter -- Getter Method
   * Returns the value of this object as an int without checking for a decimal point,
   * removing a leading + sign from the field.
   */

  public int getIntNoFilter() throws NumberFormatException {
    String temptext = StrLib.stripSpaces(getText());
    setText(temptext);
    String s2 = StrLib.stripSpaces(getText());

    s2.trim();

    //check to see if starts with + sign
    if (s2.length() > 0 && s2.charAt(0) == '+')
      s2 = s2.substring(1);

    // Side effect: the field keeps the text without its leading '+'.
    setText(s2);

    return (new Integer(getText())).intValue();
  }


  /**
   * getFraction -- Getter Method
   * Returns the value of this object as a fractional number.
   * @exception NumberFormatException If object has no text, contains a non-numeric character, or is not a valid fraction.
   */

  public Fraction getFraction() throws NumberFormatException {
    String temptext = StrLib.stripSpaces(getText());
    setText(temptext);
    String s2 = StrLib.stripSpaces(getText());

    s2.trim();

    // Text without a slash is parsed as a decimal and converted; text with a slash goes straight
    // to the Fraction constructor.
    if (s2.indexOf('/') == -1) {
      double number = 0;
      try {
        number = (new Double(s2)).doubleValue();
      }
      catch (NumberFormatException ex) {
        throw ex;
      }
      // initialize result as a long (because it might overflow)
      LongFraction result = new LongFraction(0L, 0L);
      try {
        result = SMath.convert_to_fraction(number, 0);
      }
      catch (DecimalsException exception) {
        // Converted so callers handle just one exception type.
        throw new NumberFormatException(NUMFRAC);
      }
      int numerator = (int) result.returnNumerator();
      int denominator = (int) result.returnDenominator();
      return new Fraction(numerator, denominator);
    }
    else
      return new Fraction(s2);
  }


  /**
   * focusLost -- Method
   * Tells the TextField not to highlight when it loses focus and to set the cursor at the end of the field.
   */

  public void focusLost(FocusEvent evt) {
    try {
      // Any exception from moving the caret is ignored.
      int caretPos = getText().length();
      setCaretPosition(caretPos);
    }
    catch (Exception ex) {
    }
  }


  /**
   * focusGained -- Method
   * When this TextField gains focus, any content in it should be highlighted (completely selected).
   */

  public void focusGained(FocusEvent evt) {
    // Selecting everything makes the next keystroke replace the old value.
    selectAll();

  }


  /**
   * keyPressed -- Method
   * Handles when a key has been pressed.
   */

  public void keyPressed(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_TAB
        || evt.getKeyCode() == KeyEvent.VK_ENTER) {
      // Only Tab fires the INPUT_EVENT action event; Enter does not.
      if (evt.getKeyCode() == KeyEvent.VK_TAB)
        processActionEvent(new ActionEvent(this, INPUT_EVENT, ""));
      // Focus moves only with Shift held. It goes to prev if set, otherwise to next.
      if (evt.isShiftDown()) {
        if (prev != null)
          prev.requestFocus();
        else if (next != null)
          next.requestFocus();
      }
    }
  }


  /**
   * keyReleased -- Method
   * Does nothing.
   */

  public void keyReleased(KeyEvent evt) {
  }


  /**
   * keyTyped -- Method
   * Does nothing.
   */

  public void keyTyped(KeyEvent evt) {
  }


  /**
   * checkInput -- Method
   * Checks the input, verifying that it is valid.
   */

  private void checkInput() {

    if (lastText != getText() && getSelectionStart() == getSelectionEnd()) {
      boolean pointFound = false;
      boolean slashFound = false;
      int cursor = getCaretPosition();
      String text = getText();
      String newText = "";
      int cursorAdjust = 0;
      if (type == INTEGER || type == POSINTEGER || type == NEGINTEGER) {
        String maxText = new String("" + Integer.MAX_VALUE);
        if (text.indexOf('+') != -1 || text.indexOf('-') != -1)
          maxText = "+" + maxText;
        while (text.length() > maxText.length()) {
          if (cursor > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor);
            cursor -= 1;
          }
          else {
            text = text.substring(0, text.length() - 1);
          }
        }
      }
      for (int i = 0; i < text.length(); i++) {
        boolean goodChar = true;
        char ch = text.charAt(i);
        if (okChars.indexOf(ch) == -1)
          goodChar = false;
        else if (ch == '+' && i != 0)
          goodChar = false;
        else if (ch == '-' && i != 0)
          goodChar = false;
        else if (ch == '.') {
          if (pointFound)
            goodChar = false;
          else
            pointFound = true;
        }
        else if (ch == '/') {
          if (slashFound)
            goodChar = false;
          else
            slashFound = true;
        }
        if (goodChar) {
          newText += ch;
        }
        else if (i < cursor) {
          // removed characters before the cursor move it back
          cursorAdjust += 1;
        }
      }//for

      lastText = newText;
      setText(newText);

      try {
        setCaretPosition(Math.max(0, cursor - cursorAdjust));
      }
      catch (Exception ex) {}
    }
  }
}//NumInput
