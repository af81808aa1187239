/*
 * Tests the per-type key filter of NumInput and its typed readers. typed() fills a field, puts the
 * caret at the end and sends one key release to every key listener, which is where filtering
 * happens. It then returns whatever text the filter left.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.Test;

public class NumInputTest {
	/** Types text as a key release delivers it to the field's key listeners. */
	private static String typed(int type, String text) {
		NumInput ni = new NumInput(10, type);
		ni.setText(text);
		ni.setCaretPosition(text.length());
		// The event's own character plays no part in the result. Only the field's existing text is
		// filtered.
		KeyEvent e = new KeyEvent(ni, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
		for (KeyListener l : ni.getKeyListeners()) l.keyReleased(e);
		return ni.getText();
	}

	@Test
	public void keysAreFilteredByType() {
		// Letters, the decimal point and any minus sign after the first character are removed, so
		// "-12a.-3" becomes "-123".
		assertEquals("-123", typed(NumInput.INTEGER, "-12a.-3"));
		assertEquals("5", typed(NumInput.POSINTEGER, "-5+"));
		assertEquals("-7", typed(NumInput.NEGINTEGER, "-+7-"));
		assertEquals("-1.23", typed(NumInput.DOUBLE, "-1.2.3x"));
		assertEquals("1.5", typed(NumInput.NEGDOUBLE, "+1.5"));
		// A leading sign survives only where the type allows it. The plus sign stays for POSDOUBLE
		// but is removed for NEGDOUBLE and POSINTEGER.
		assertEquals("+2.5", typed(NumInput.POSDOUBLE, "+2.5-"));
		// A fraction keeps only its first slash and no decimal point, so "3/4/5." becomes "3/45".
		assertEquals("3/45", typed(NumInput.FRACTION, "3/4/5."));
		// Twelve digits come back as ten, so the filter also limits length.
		assertEquals("1234567890", typed(NumInput.INTEGER, "123456789012"));
	}

	@Test
	public void setTypeChangesTheFilter() {
		NumInput ni = new NumInput(10, NumInput.INTEGER);
		ni.setType(NumInput.FRACTION);
		// An unknown type code is ignored, and the previous type is kept.
		ni.setType(99);
		assertEquals(NumInput.FRACTION, ni.getType());
	}

	@Test
	public void valuesAreReadByType() {
		// Reading an integer removes the spaces in " 4 2" and writes the cleaned "42" back into
		// the field.
		NumInput ni = new NumInput(" 4 2", 5, NumInput.INTEGER);
		assertEquals(42, ni.getInt());
		assertEquals("42", ni.getText());
		ni.setText("3.0");
		try {
			ni.getInt();
			fail();
		} catch (NumberFormatException e) {
			// The exception message equals the NumInput constant for the case, here a decimal
			// point in an integer read.
			assertEquals(NumInput.NUMDECIMAL, e.getMessage());
		}
		ni.setText("+7");
		// The leading plus sign is dropped both from the value read and from the text left in the
		// field.
		assertEquals(7, ni.getIntNoFilter());
		assertEquals("7", ni.getText());
		ni.setText(" ");
		try {
			ni.getDouble();
			fail();
		} catch (NumberFormatException e) {
			assertEquals(NumInput.NUMEMPTY, e.getMessage());
		}
		ni.setText("-2.5");
		assertEquals(-2.5, ni.getDouble(), 0);
		ni.setText("0.25");
		// A decimal read as a fraction is converted, so 0.25 gives 1/4. A typed fraction keeps its
		// terms unreduced, so 6/8 stays 6/8.
		assertEquals("1/4", ni.getFraction().toString());
		ni.setText("6/8");
		assertEquals("6/8", ni.getFraction().toString());
		ni.setText("abc");
		try {
			ni.getFraction();
			fail();
		} catch (NumberFormatException e) {
		}
	}
}
