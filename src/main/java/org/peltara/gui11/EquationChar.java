/*
 * Pairs one character with an integer type code in public fields.
 */
package org.peltara.gui11;

public class EquationChar {

   public int charType;
   public char c;

   public EquationChar( char ch, int type) {
      charType=type;
      c=ch;
   }
}
