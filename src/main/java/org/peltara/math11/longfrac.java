/*
 * Long-valued counterpart of frac: a rational number as a long numerator and denominator, or a
 * decimal kept as text with isFraction false. setfraction normalizes every pair, turning any zero
 * part into 0/1 and leaving the denominator positive. setFracFromString parses "a/b", mixed "w
 * a/b" and integer text into it. reduce, lowestTerms and addFraction work on the long pair, and
 * the output methods choose between the pair and the stored string through isFraction.
 */
package org.peltara.math11;

import org.peltara.util11.StrLib;

/**  This class handles fractional manipulations with long values.  It deals with both fractions and decimals. 
 *  The class allows for addition and reduction of fractions.  
 */
public class longfrac {
	
	 private long numerator;
	 private long denominator;
	 private String fracString;
	 private boolean isFraction;
	 
	 public longfrac(long num, long den) {
		 setfraction(num, den);
	 }
	 
	 public longfrac(long whole, long num, long den) {
		 setfraction(whole, num, den);
	 }
	 
	  
	 /**
	  * Any zero part becomes 0/1. Otherwise the numerator is negative exactly when the two signs
	  * differ, and the denominator is made positive, so 3/-4 becomes -3/4.
	  */
	 public void setfraction(long num, long den) {
		 if (num==0 || den==0) {
			this.numerator = 0;this.denominator = 1;
		 }
		 else {
			 this.numerator = num;
			 this.denominator = den;
		 }
		 this.numerator = (this.numerator < 0) != (this.denominator < 0) ?
				 	-1 * Math.abs(this.numerator) : Math.abs(this.numerator); 
		 this.denominator = Math.abs(this.denominator); 
		 
		 isFraction=true;			 
	 }
	 
	 /**
	  * Builds a mixed number from magnitudes with the sign taken from whole: (-2, 1, 3) gives
	  * -7/3.
	  */
	 public void setfraction(long whole, long num, long den) {
		if (whole==0) {
			setfraction(num, den);
		}
		else {
			if (whole < 0) {
				setfraction(-1*Math.abs(Math.abs(whole* den) + Math.abs(num)), Math.abs(den));
			}
			else {
				setfraction(Math.abs(Math.abs(whole* den) + Math.abs(num)), Math.abs(den));
			}
		}
	 }
	 
	 public longfrac(String s) throws NumberFormatException {
		 String newS = s.trim();
		 fracString = newS;
		 setFracFromString(fracString);
	 }
	 
	 public void reset() {
		 this.numerator = 1;
		 this.denominator = 1;
		 isFraction = true;
	 }
	 
	 private String clean(String s) {
		 String ret = new String();
		 for (int i = 0; i < s.length(); i++) {
			 if (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '/' || s.charAt(i) == '-' || Character.isWhitespace(s.charAt(i)))
				 ret = ret + s.charAt(i);
		 }
		 return ret;
	 }
	 
	 private void setFracFromString(String s) throws NumberFormatException {
		 // Unlike frac, text that StrLib does not accept as a fraction is rejected here, with no
		 // decimal fallback.
		 if (!StrLib.isLegalFraction(s))
				 throw new NumberFormatException("The string " + s + " does not represent a fraction.");

		 String num = new String();
		 String den = new String();
		 String whole = new String();
		 int slash = -1;
		 int whiteSpace = 0;
		 // Last slash and last whitespace positions; after trimming, whitespace at 0 means there
		 // is no whole part.
		 for (int i = 0; i < s.length(); i ++) {
			 if (s.charAt(i)=='/')
				 slash = i;
			 if (Character.isWhitespace(s.charAt(i)))
				 whiteSpace = i;
		 }
		 if (slash!=-1) {
			 for (int i=0; i < whiteSpace; i++) {
			   whole = whole + s.charAt(i);
			 }
			 for (int i = whiteSpace; i < slash; i++) {
				 num = num + s.charAt(i);	
			 }
			 for (int i = slash+1; i < s.length(); i ++) {
			     den = den + s.charAt(i);	
			 }
			 if (whiteSpace==0) {
				 //just a normal fraction
				 if (num.length() !=0 && den.length() != 0) {
					 // Each piece is parsed as a double and cast, which truncates any fraction and
					 // keeps only double precision for very large longs.
					 setfraction((long)Double.valueOf(num).doubleValue(), (long)Double.valueOf(den).doubleValue());
				 }
				 else {
					 throw new NumberFormatException();
				 }
			 }
			 else {
				 if (num.length() !=0 && den.length() != 0 && whole.length() !=0) {
					 setfraction((long)Double.valueOf(whole).doubleValue(), (long)Double.valueOf(num).doubleValue(),(long)Double.valueOf(den).doubleValue());
				 }
				 else {
					 throw new NumberFormatException();
				 }
			 }
		 }
		 else { //it is a decimal or an integer
		 	// Only a missing point sends text to Long.parseLong; a failed parse switches to
		 	// decimal mode before rethrowing.
		 	if (s.indexOf('.') == -1) { // it is just an integer
		 		try {
		 			setfraction(Long.parseLong(fracString), 1);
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
	  * Divides in double; for decimals the stored text is parsed again on each call.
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
	 
	 public long returnNumerator() {
		 return numerator;
	 }
	 
	 public long returnDenominator() {
		 return denominator;
	 }

	 /**
	  * Divides by SMath.gcdLong of the magnitudes, so 6/8 becomes 3/4.
	  */
	 public void reduce() {
		 if (!lowestTerms()) {
			 if (this.isFraction()) {
				 long gcd = SMath.gcdLong(Math.abs(numerator), Math.abs(denominator));
				 numerator = numerator/gcd;
				 denominator = denominator/gcd;
			 }
		 }
	 }
 
	 
	 
	 public boolean lowestTerms() {
		 long gcd = SMath.gcdLong(Math.abs(numerator), Math.abs(denominator));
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
	  * Adds an int-based frac using long arithmetic: 1/2 + 1/3 gives 5/6, unreduced. A zero left
	  * side copies the argument, and a decimal operand leaves this unchanged.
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
