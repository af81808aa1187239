package org.peltara.gui11;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.peltara.math11.DecimalsException;
import org.peltara.math11.SMath;
import org.peltara.math11.frac;
import org.peltara.math11.longfrac;
import org.peltara.util11.StrLib;

/**
 * A NumInput is a text field that accepts only numbers.
 * <UL>
 * There are several types of numeric input available for the user
 * specify using the "setType(type)" method.  The following acceptable
 * types are available:
 * <LI> INTEGER - Any integer number.</LI>
 * <LI> POSINTEGER - Any positive integer number.</LI>
 * <LI> NEGINTEGER - Any negative integer number.</LI>
 * <LI> DOUBLE - Any number.</LI>
 * <LI> POSDOUBLE - Any positive number.</LI>
 * <LI> NEGDOUBLE - Any Negative number.</LI>
 * <LI> FRACTION - Fractions such as 3/4.</LI>
 * </UL>
 * The NumInput box also can be chained to a "previous" and "next" NumInput box.
 * Pressing "SHIFT-TAB" or "SHIFT-ENTER" moves the focus to the previous box,
 * or to the next box if there is no previous one.
 * @see TextField
 */
public class NumInput extends TextField implements KeyListener, FocusListener {
    /** KEYS for event detection
     */
    private static int DELKEY = 127;
    private static int BSKEY = 8;
    /** Specifies the type of input for the NumInput object.
     * @see #NumInput
     * @see #setType
     */
    public static int INTEGER = 1;
    public static int POSINTEGER = 2;
    public static int NEGINTEGER = 3;
    public static int DOUBLE = 4;
    public static int POSDOUBLE = 5;
    public static int NEGDOUBLE = 6;
    public static int FRACTION = 7;

    /**
     * The TAB action event carries this ID instead of ACTION_PERFORMED, so listeners can tell the
     * two apart.
     */
    public static int INPUT_EVENT = -100;

    /** The next NumInput
     */
    private NumInput next;
    /** The previous NumInput
     */
    private NumInput prev;
    /** Defines the type of NumInput box
     */
    private int type;
    /** Contains the characters that the user is allowed to input
     * for the type of NumInput box
     */
    private String okChars;

    /** Used to hold the last input into the NumInput box
     */
    private String lastText;

    /** Error messages returned for various error conditions
     */
    public static String NUMEMPTY = "You cannot have any blank values.";
    public static String NUMDECIMAL = "There cannot be decimal points for integer values.";
    public static String NUMFRAC = "Cannot convert decimal to a fraction";

    /** Constructor given text, size of display, type, and placement of next box
     *  @param std the initial text to put in the NumInput box
     *  @param sz the size of the display in chars.
     *  @param t the type of the NumInput box
     *  @param pl the next NumInput box
     */
    public NumInput(String std, int sz, int t, NumInput pl) {
        super(std, sz);
        addFocusListener(this);
        this.type    = t;
        this.next    = pl;

        // Allowed characters by type: POSDOUBLE gets digits, '.' and '+'; NEGINTEGER gets digits
        // and '-'; FRACTION gets digits and '/'. Sign position is checked separately in
        // checkInput.
        this.okChars = "0123456789";
        if ((type == DOUBLE) || (type == POSDOUBLE) || (type == NEGDOUBLE)) this.okChars += ".";
        if ((type == INTEGER) || (type == POSINTEGER) || (type == DOUBLE) || (type == POSDOUBLE)) this.okChars += "+";
        if ((type == INTEGER) || (type == NEGINTEGER) || (type == DOUBLE) || (type == NEGDOUBLE)) this.okChars += "-";
        if (type == FRACTION) this.okChars += "/";
        this.lastText = "";
        addKeyListener(this);
    }
    /** Constructor given text, size of display, type of NumInput box
     *  @param std the initial text to put in the NumInput box
     *  @param size the size of the display in chars.
     *  @param t the type of the NumInput box
     */
    public NumInput(String std, int size, int t) {
        this(std, size, t, null);
        addFocusListener(this);
    }
    /** Constructor given size of display, type of NumNumInput box,
     *  and the next NumInput box
     *  @param sz the size of the display in chars.
     *  @param t the type of the NumInput box
     *  @param pl the next NumInput box
     */
    public NumInput(int sz, int t, NumInput pl) {
        this("", sz, t, pl);
        addFocusListener(this);
    }
    /** Constructor given size of display and type of NumNumInput box.
     *  @param sz the size of the display in chars.
     *  @param t the type of the NumInput box
     */
    public NumInput(int sz, int t) {
        this("", sz, t, null);
        addFocusListener(this);
    }
    /** Constructor given text, size of display and the next NumInput box
     *  @param std the initial text to put in the NumInput box
     *  @param sz the size of the display in chars.
     *  @param pl the next NumInput box
     */
    public NumInput(String std, int sz, NumInput pl) {
        this(std, sz, DOUBLE, pl);
        addFocusListener(this);
    }
    /** Constructor given text and size of the display.
     *  @param std the initial text to put in the NumInput box
     *  @param size the size of the display in chars.
     */
    public NumInput(String std, int size) {
        this(std, size, DOUBLE, null);
        addFocusListener(this);
    }
    /** Constructor given text and the next NumInput box.
     *  @param std the initial text to put in the NumInput box
     *  @param pl the next NumInput box
     */
    public NumInput(String std, NumInput pl) {
        this(std, std.length(), DOUBLE, pl);
        addFocusListener(this);
    }
    /** Constructor given size of the display and the next NumInput box
     *  @param sz the size of the display in chars.
     *  @param pl the next NumInput box
     */
    public NumInput(int sz, NumInput pl) {
        this("", sz, DOUBLE, pl);
        addFocusListener(this);
    }
    /** Constructor given text of the display.
     *  @param std the initial text to put in the NumInput box
     */
    public NumInput(String std) {
        this(std, std.length(), DOUBLE, null);
        addFocusListener(this);
    }
    /** Constructor given size of the display.
     *  @param sz the size of the display in chars.
     */
    public NumInput(int sz) {
        this("", sz, DOUBLE, null);
        addFocusListener(this);
    }
    /** Sets the next NumInput to point to.
     *  @param p the next NumInput
     *  @see #setPrev(NumInput)
     */
    public void setNext(NumInput p) {
        this.next = p;
    }

    /** Sets the prev NumInput to point to.
     *  @param p the prev NumInput
     *  @see #setNext(NumInput)
     */
    public void setPrev(NumInput p) {
        this.prev = p;
    }
    /** Sets the type of the NumInput box.
     *  @param t the type of NumInput box
     *  @see NumInput
     */
    public void setType (int t) {
        // An unknown type is ignored, leaving type and okChars unchanged.
        if ((t != INTEGER) && (t != POSINTEGER) && (t != NEGINTEGER) &&
            (t != DOUBLE) && (t != POSDOUBLE) && (t != NEGDOUBLE) &&
            (t != FRACTION)) return;

        this.okChars = "0123456789";
        if ((t == DOUBLE) || (t == POSDOUBLE) || (t == NEGDOUBLE)) this.okChars += ".";
        if ((t == INTEGER) || (t == POSINTEGER) || (t == DOUBLE) || (t == POSDOUBLE)) this.okChars += "+";
        if ((t == INTEGER) || (t == NEGINTEGER) || (t == DOUBLE) || (t == NEGDOUBLE)) this.okChars += "-";
        if (t == FRACTION) this.okChars += "/";

        this.type = t;
    }
    /** Returns the type of the NumInput box.
     *  @return the type of NumInput box
     */
    public int getType() {
        return type;
    }
    /** Returns a double value of the NumInput box.  A NumberFormatException
     *  is thrown if the NumInput is empty.
     * @return the double value of the NumInput box
     * @see NumberFormatException
     * @see #getInt
     * @see #getFraction
     */
    public double getDouble() throws NumberFormatException {
        // Writes the space-stripped text back into the field. Empty text throws NUMEMPTY, and
        // malformed text throws from the Double parse.
        setText(StrLib.stripSpaces(getText()));
        if (getText().length() == 0) throw new NumberFormatException(NUMEMPTY);
        return (new Double(getText())).doubleValue();
    }
    /** Returns an integer value of the NumInput box.  A NumberFormatException
     *  is thrown if the NumInput is empty or it includes a decimal.
     * @return the integer value of the NumInput box
     * @see NumberFormatException
     * @see #getDouble
     * @see #getFraction
     */
    public int getInt() throws NumberFormatException {
        setText(StrLib.stripSpaces(getText()));
        String s = StrLib.stripSpaces(getText());
        s.trim();
        // The stripped copy s is used only for the decimal check. Parsing reads the field text
        // itself.
        if ((s.length() > 0) && (s.charAt(0) == '+')) s = s.substring(1);
        // Any decimal point is rejected, even in "3.0".
        if (s.indexOf('.') != -1) throw new NumberFormatException(NUMDECIMAL);
        return (new Integer(getText())).intValue();
    }
    /** Returns an integer value of the NumInput box.  A NumberFormatException
     *  is thrown if the NumInput is empty or it includes a decimal.
     * @return the integer value of the NumInput box
     * @see NumberFormatException
     * @see #getDouble
     * @see #getFraction
     */
    public int getIntNoFilter() throws NumberFormatException {
        setText(StrLib.stripSpaces(getText()));
        String s = StrLib.stripSpaces(getText());
        s.trim();
        if ((s.length() > 0) && (s.charAt(0) == '+')) s = s.substring(1);
        // Writes the text without a leading '+' back into the field. There is no decimal check, so
        // "3.5" fails in the Integer parse.
        setText(s);
        return (new Integer(getText())).intValue();
    }
    /** Returns an frac value of the NumInput box.  A NumberFormatException
     *  is thrown if the NumInput is not in the correct fraction format or
     *  the fraction does not reduce to the correct fraction.
     * @return the frac value of the NumInput box
     */
    public frac getFraction() throws NumberFormatException {
        setText(StrLib.stripSpaces(getText()));
        String s = StrLib.stripSpaces(getText());
        s.trim();
        // Text without '/' is read as a decimal and converted. A DecimalsException becomes
        // NUMFRAC, and the long parts are narrowed to int.
        if (s.indexOf('/') == -1) {
            double numc = 0.0;
            try {
                numc = (new Double(s)).doubleValue();
            } catch (NumberFormatException e) {
                throw e;
            }
            longfrac answer = new longfrac(0,0);
            try {
                answer = SMath.convert_to_fraction(numc,0);
            } catch (DecimalsException d) {
                throw new NumberFormatException(NUMFRAC);
            }
            return new frac((int)answer.returnNumerator(), (int) answer.returnDenominator());
        } else {
            // Text containing '/' is parsed by frac itself.
            return new frac(s);
        }
    }
    /** When focus is lost to another component, then the cursor
     *  is placed at the end of the text.
     */
    public void focusLost(FocusEvent e) {
        try {
            // An exception from setting the caret is ignored.
            setCaretPosition(getText().length());
        } catch (Exception ex) { }

        return;
    }
    /** When focus is gained by the NumInput box, then the text gets
     *  highlighted and could be "replaced" by the user.
     */
    public void focusGained(FocusEvent e) {
        // Selecting everything lets typing replace the whole value.
        selectAll();
    }

    // TAB fires an input event; SHIFT with TAB or ENTER moves the focus back.
    public void keyPressed(KeyEvent e) {
        if ((e.getKeyCode() == KeyEvent.VK_TAB) || (e.getKeyCode() == KeyEvent.VK_ENTER)) {
            // TAB delivers an action event with the INPUT_EVENT ID to registered action listeners.
            if (e.getKeyCode() == KeyEvent.VK_TAB) processActionEvent(new ActionEvent(this, NumInput.INPUT_EVENT, ""));
            // SHIFT moves focus to prev, or to next when prev is null. ENTER alone does nothing
            // here.
            if (e.isShiftDown()) {
                if (prev != null) prev.requestFocus();
                else
                    if (next != null) next.requestFocus();
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        checkInput();
    }

    public void keyTyped(KeyEvent e) {
        return;
    }
    // check input
    private void checkInput() {
        // Filters only when nothing is selected.
        if ((lastText != getText()) && (getSelectionStart() == getSelectionEnd())) {
            int numDec = 0;
            int numSym = 0;
            int loc = getCaretPosition();
            String t = getText();
            String newt = "";
            int minusloc = 0;
            // firstly check the string for length if integer or positive integer or negative integer.
            if ((type == INTEGER) || (type == POSINTEGER) || (type == NEGINTEGER)) {
                // Limit is the 10 digits of Integer.MAX_VALUE, or 11 when a sign is present.
                String largest = new String(String.valueOf(Integer.MAX_VALUE));
                if ((t.indexOf('+') != -1) || (t.indexOf('-') != -1)) largest = "+" + largest;
                // the number is too long, so take off digits before
                // the current caret position.
                while (t.length() > largest.length()) {
                    if (loc > 0) {
                        t = t.substring(0,loc-1) + t.substring(loc);
                        loc--;
                    } else {
                        t = t.substring(0,t.length()-1);
                    }
                }
            }
            // check each part of the string for correctness---as always have to make sure the first entries
            // have to be correct, or else adjust the field.
            for (int i = 0; i < t.length(); i++) {
                boolean goodchar = true;
                // checks that the character is a valid character.
                if ((okChars.indexOf(t.charAt(i)) == -1)) {
                    goodchar = false;
                } else if (t.charAt(i) == '+') {
                    // '+' and '-' are kept only at index 0.
                    if ((i != 0)) {
                        goodchar = false;
                    }
                } else if (t.charAt(i) == '-') {
                    if (i != 0) {
                        goodchar = false;
                    }
                } else if (t.charAt(i) == '.') {
                    // Only the first '.' is kept. Later ones are dropped.
                    if (numDec != 0) {
                        goodchar = false;
                    } else {
                        numDec = 1;
                    }
                } else if (t.charAt(i) == '/') {
                    // Only the first '/' is kept.
                    if (numSym != 0) {
                        goodchar = false;
                    } else {
                        numSym = 1;
                    }
                }
                if (goodchar) newt += t.charAt(i);
                else
                    if (i < loc) minusloc++;
            }
            lastText = newt;
            setText(newt);
            try {
                // Math.max keeps the caret from going below 0.
                setCaretPosition(Math.max(0,loc-minusloc));
            } catch (Exception e) {}
        }
    }

}
