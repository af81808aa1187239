/*
 * Holds a rational number as an int numerator and denominator, or, for decimal text, keeps the
 * original string with isFraction false. Constructors go through setfraction, which keeps the
 * denominator positive, or through setFracFromString. setFracFromString splits "a/b" and mixed "w
 * a/b" text and falls back to decimal mode. reduce, lowestTerms and addFraction act only in
 * fraction mode, while returnDecimal, returnStringDecimal and toString read either the pair or the
 * stored string according to isFraction.
 */
package org.peltara.math11;

import org.peltara.util11.StrLib;

/**  This class handles fractional manipulations.  It deals with both fractions and decimals. 
 *  The class allows for addition and reduction of fractions.  
 */
public class frac {
	
	 private int numerator;
	 private int denominator;
	 private String fracString;
	 /**
	  * True when numerator and denominator hold the value; false means fracString holds it.
	  */
	 private boolean isFraction;
	 
	 public frac(int num, int den, boolean reduced) {
		 setfraction(num, den, reduced);
	 }
	 
	 public frac(int num, int den) {
		 setfraction(num, den, true);
	 }
	 
	 public frac(int whole, int num, int den) {
		 setfraction(whole, num, den);
	 }
	 
	 public frac(String s) throws NumberFormatException {
		 String newS = s.trim();
		 fracString = newS;
		 setFracFromString(fracString);
	 }
	 
	 public void setfraction(int num, int den) { setfraction(num, den, true); }

	 /**
	  * Moves any sign onto the numerator so the denominator is positive. The reduced flag does not
	  * divide out common factors; it only decides whether a zero numerator or denominator becomes
	  * 0/1 or is kept as given.
	  */
	 public void setfraction(int num, int den, boolean reduced) {
		 if (num < 0 && den < 0) {
			 num = num * -1;
			 den = den * -1;
		 }
		 else if (den < 0) {
			 num = num * -1;
			 den = den * -1;
		 }						 		 
		 
		 if (num==0 || den==0) {
			 if(reduced) {
				 this.numerator = 0;this.denominator = 1;
			 }
			 else {
				 this.numerator = num;
				 this.denominator = den;
			 }
		 }
		 else {
			 this.numerator = num;
			 this.denominator = den;
		 }
		 isFraction=true;			 
	 }
	 
	 /**
	  * Builds a mixed number from magnitudes, with the sign taken from whole: (-2, 1, 3) gives -(6
	  * + 1)/3 = -7/3. When whole is 0, the signs of num and den are used instead.
	  */
	 public void setfraction(int whole, int num, int den) {
		if (whole==0) setfraction(num, den);
		else {
			if (whole < 0) setfraction(-1*Math.abs(Math.abs(whole* den) + Math.abs(num)), Math.abs(den));
			else setfraction(Math.abs(Math.abs(whole* den) + Math.abs(num)), Math.abs(den));
		}
	 }	
 
	 public void reset() {
		 this.numerator =1;
		 this.denominator = 1;
		 isFraction = true;
	 }
	 
	 private String clean(String s) {
		String ret = new String();
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '/' || s.charAt(i) == '-' || Character.isWhitespace(s.charAt(i))) {
				ret = ret + s.charAt(i);
			}
		}
		return ret;
	 }
	 
	 /**
	  * Strings that StrLib rejects as fractions are accepted only if Double can parse them.
	  */
	 private void setFracFromString(String s) throws NumberFormatException {
		 if (!StrLib.isLegalFraction(s)) {
			 //try to see if it is a legal decimal
			 try {
				 new Double(s);
			 }
			 catch (NumberFormatException e) {
				 throw new NumberFormatException("The string " + s + " does not represent a fraction.");
			 }
		 }
		 
		 String num = new String();
		 String den = new String();
		 String whole = new String();
		 int slash = -1;
		 int whiteSpace = 0;
		 // Records the last slash and the last whitespace; since the constructor trims the text,
		 // whitespace at 0 means there is no whole part.
		 for (int i = 0; i < s.length(); i ++) {
			 if (s.charAt(i)=='/') {
				 slash = i;
			 }
			 if (Character.isWhitespace(s.charAt(i))) {
				 whiteSpace = i;
			 }
		 }
		 if (slash!=-1) {
			 for (int i=0; i < whiteSpace; i++) {
			   whole = whole + s.charAt(i);
			 }
			 // num starts at the whitespace character, which Double.valueOf ignores, so "2 1/3"
			 // yields whole 2, num 1 and den 3, that is 7/3.
			 for (int i = whiteSpace; i < slash; i++) {
				 num = num + s.charAt(i);	
			 }
			 for (int i = slash+1; i < s.length(); i ++) {
			     den = den + s.charAt(i);	
			 }
			 if (whiteSpace==0) {
				 //just a normal fraction
				 if (num.length() !=0 && den.length() != 0) {
					 // Each piece is parsed as a double and cast, so any fractional part of a
					 // piece is truncated.
					 setfraction((int)Double.valueOf(num).doubleValue(), (int)Double.valueOf(den).doubleValue());
				 }
				 else {
					 throw new NumberFormatException();
				 }
			 }
			 else {
				 if (num.length() !=0 && den.length() != 0 && whole.length() !=0) {
					 setfraction((int)Double.valueOf(whole).doubleValue(), (int)Double.valueOf(num).doubleValue(),(int)Double.valueOf(den).doubleValue());
				 }
				 else {
					 throw new NumberFormatException();
				 }
			 }
		 }
		 else { //it is a decimal or an integer
		 	// Integer text becomes n/1; text with a point or an exponent is kept as a decimal
		 	// string.
		 	if (s.indexOf('.') == -1 && s.toLowerCase().indexOf('e') == -1) { // it is just an integer
		 		try {
		 			setfraction(Integer.parseInt(fracString), 1);
		 		}
		 		catch (NumberFormatException e) {
		 			isFraction = false;
		 			throw e;
		 		}
			}
		    else {
			   if (fracString.length()==0) {
				  throw new NumberFormatException();
			   }
			   isFraction = false;
		    }
		 }
	 }
		
	 /**
	  * Fraction mode divides in double, so a zero denominator kept with reduced false yields
	  * infinity or NaN rather than an exception.
	  */
	 public double returnDecimal() {
		 if (this.isFraction()) {
		    return ((double)numerator/denominator);
		 }
		 else {
			 if (fracString.length() == 0) {
				throw new NumberFormatException();
			 }
			 else  {
				return Double.valueOf(fracString).doubleValue();
			 }
		 }
	 }
	 
	 public String returnStringDecimal(int digit) {
		 if (isFraction) {
			 return (SMath.round((double)numerator/(double)denominator, digit));
		 }
		 else {
			 if (fracString.length() == 0) {
				 throw new NumberFormatException();
			 }
			 else {
				 return SMath.round((Double.valueOf(fracString).doubleValue()), digit);
			 }
		 }
	 }
	 
	 public String returnFraction(){	
		return toString();
	 }
	 
	 public String toString() {
		 if (isFraction) {
				if (denominator ==1) {
					return (""+numerator);
				}
				return (numerator + "/" + denominator );
		 }
		 else {
			 return fracString;
		 }
	 }
	 
	 public boolean isFraction() { return isFraction; }
	 
	 public boolean isZero() {
		 if (this.numerator==0 || this.denominator==0) {
			 return true;
		 }
		 else {
			 return false;
		 }
	 }
	 
	 public int returnNumerator() {
		 return numerator;
	 }
	 
	 public int returnDenominator() {
		 return denominator;
	 }

	 /**
	  * Divides both parts by their gcd, so 6/8 becomes 3/4; decimals are left unchanged.
	  */
	 public void reduce() {
		 if (!lowestTerms()) {
			 if (this.isFraction()) {
				 int gcd = SMath.gcd(Math.abs(numerator), Math.abs(denominator));
				 numerator = numerator/gcd;
				 denominator = denominator/gcd;
			 }
		 }
	 }
 
	 
	 
	 /**
	  * Decimal mode always reports false, which reduce then ignores because it checks isFraction
	  * again.
	  */
	 public boolean lowestTerms() {
		 int gcd = SMath.gcd(Math.abs(numerator), Math.abs(denominator));
		 if (this.isFraction()) {
			 if (gcd > 1) {
				 return false;
			 }
			 return true;
		 }
		 else {			 
			 return false;
		 }
	 }
	 
	 /**
	  * Cross-multiplies without reducing: 1/2 + 1/3 gives (3 + 2)/6 = 5/6. A zero left side copies
	  * the argument, and nothing changes unless both operands are fractions. int products wrap on
	  * overflow.
	  */
	 public void addFraction(frac fract) {
		 if (this.isFraction() && fract.isFraction()) {
			 if (this.isZero()) {
				 this.numerator = fract.returnNumerator();
				 this.denominator = fract.returnDenominator();
			 }
			 else {
				 this.numerator = this.numerator*fract.returnDenominator() + fract.returnNumerator()*this.denominator;
				 this.denominator = this.denominator*fract.returnDenominator();
			 }
		 }
	 }

}
