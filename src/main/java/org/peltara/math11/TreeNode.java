/*
 * Represents one node of an expression tree. A node holds an operator or function code in type and
 * its left and right children, or it is a numeric leaf. For CONST nodes the constructors parse the
 * literal text, store its double value and a TreeConstant, and derive its precision. resolution is
 * the power of ten of the last written digit, and sciResolution is the same measure for the
 * mantissa in scientific notation. setVal and getSciResolution later adjust sciResolution as the
 * value or the constant's exponent changes, unless fixScientificResolution pinned it during
 * parsing.
 */
package org.peltara.math11;

import org.peltara.util11.StrLib;

public class TreeNode {
	/**
	 * Public display-mode codes; their negative values keep them apart from the node type codes
	 * below.
	 */
	public static final int ORIGINAL = -61;
	public static final int SCIENTIFIC = -62;	
	public static final int NORMAL = -63;
	
	/**
	 * Node type codes for operators and functions; PI, VAR, CONST and PAREN start at 50, apart
	 * from this range.
	 */
	static final int PLUS  = 0;
	static final int SUB   = 1;
	static final int MULT  = 2;
	static final int DIV   = 3;
	static final int POW   = 4;
	static final int SQRT  = 5;
	static final int ABS = 6;
	static final int EXP = 7;
	static final int SIN = 8;
	static final int COS = 9;
	static final int TAN = 10;
	static final int ASIN = 11;
	static final int ACOS = 12;
	static final int ATAN = 13;
	static final int SINH = 14;
	static final int COSH = 15;
	static final int TANH = 16;
	static final int LN = 17;
	static final int LOG = 18;
	static final int NEG = 19;
	static final int PPO = 20;
	static final int STEP = 21;
	static final int DELTA = 22;
	static final int SIGN = 23;
	static final int ROUND = 24;
	static final int FLOOR = 25;
	static final int CEIL = 26;
	static final int SQUARE = 27;
	static final int SAW = 28;
	static final int PI = 50;
	static final int VAR = 51;
	static final int CONST = 52;
	static final int PAREN = 53;

	public static final double CHOP_TOLERANCE_UPPER = 0.01;
	
	public static final double CHOP_TOLERANCE_LOWER = 1e-100;
	
	public int type;
	private double val;
	public TreeConstant treeconst;
	public TreeNode larg;
	public TreeNode rarg;
	/**
	 * Power of ten of the last significant digit of a CONST literal: "3.14" gives -2, "1200" gives
	 * 2.
	 */
	public int resolution;
	/**
	 * Same measure for the mantissa when the value is written in scientific notation; setVal and
	 * getSciResolution adjust it.
	 */
	public int sciResolution;
	public int origResolution;
	public boolean isexp = false;
	/**
	 * Set when sciResolution came from the literal itself (explicit exponent or large integer); it
	 * stops setVal from changing it and makes getSciResolution follow exponent shifts instead.
	 */
	public boolean fixScientificResolution = false;
	public boolean isprivate = false; 

	public TreeNode(int type, String s, boolean isexp) throws NumberFormatException, TooManyDigitsException {
		this.type = type;
		if (this.type == CONST) {
	        // Read from the text rather than the double, so trailing zeros count: "2.50" gives -2.
	        resolution = getResolution(s);
	        origResolution = resolution;
	        sciResolution = resolution;
			val = new Double(s).doubleValue();
			try {
				treeconst = new TreeConstant(s);
				
				int eIndex = StrLib.getEIndex(s);
				if (eIndex == -1) {
					
					// large integers without a decimal point: the resolution ends at the last nonzero digit
					if (Math.abs(treeconst.getDouble()) > Math.pow(10, TreeConstant.display_sci_not + 1) - 0.9 &&
						s.indexOf('.') == -1) {

						// Scans back over trailing zeros. Minus the position of the last nonzero
						// digit becomes sciResolution, the mantissa's places, so "1200" gives -1.
						int index = s.length() - 1;
						
						char c = s.charAt(index);
						while (c == '0') {
							index--;
							c = s.charAt(index);
							if (index < 0) {
								c = '1';
							}
						}
						sciResolution = -index;
						fixScientificResolution = true;
					}
				}
				else {
					// With an explicit exponent the mantissa's places are used, so "1.20e5" gives
					// -2.
					sciResolution = getResolution(s.substring(0, eIndex));
					fixScientificResolution = true;
				}

			}
			catch (TooManyDigitsException e) {
				throw e;
			}
			catch (NumberFormatException e) { 
				throw e;
			}

			// Small decimals with more places than TreeConstant.display_sci_not take their
			// mantissa resolution from the significant digits: "0.000123" skips to '1' at index 5,
			// giving -(8-5-1) = -2, the places of 1.23.
			if (-1 * resolution > TreeConstant.display_sci_not && sciResolution == resolution) {
				int i = 0;
				while (i < s.length() && (s.charAt(i) == '0' || s.charAt(i) == '.')) {
					i++;
				}
				sciResolution = -1 * (s.length() - i - 1);
			}
	        
		}
		if (isexp) {
			this.isexp = true;
		}
		else {
			this.isexp = false;
		}
	}

	public TreeNode(int type, String s) throws NumberFormatException, TooManyDigitsException {
		this(type, s, false);
	}

	/**
	 * Integer constant with resolution fixed at -1; if TreeConstant rejects the digits, the
	 * message is printed and treeconst stays null.
	 */
	public TreeNode(int type, int n) {
		this.type = type;
		if (this.type == CONST) {		
			try {
				treeconst = new TreeConstant(String.valueOf(n));
			}
			catch (TooManyDigitsException e) {
				System.out.println("Need to Report:  Too Many Digits " + e.getMessage());
			}
	        resolution = -1;
	        sciResolution = -1;
			origResolution = -1;
			val = n;
		}
	}
	
	/**
	 * Node with no literal, such as an operator or variable; its value starts at 0 and its
	 * resolutions stay 0.
	 */
	public TreeNode(int type) {
		this.type = type;
		val = 0;
	}
	
    /**
     * Returns the count of trailing zeros for integers (a positive result) or minus the count of
     * decimal places (a negative result); an empty string gives 0. Exponent forms are first
     * expanded with StrLib.convertToNonSciNotation, so the count applies to the plain digits.
     */
    public static int getResolution(String s) {
    	String tempStr = s;
    	int res = -1;
        //look and see if there is an "E" in the string - if so, get rid of it for now
    	boolean is_sci = (StrLib.getEIndex(s) == -1) ? false : true;
    	if (is_sci && s.indexOf('.') == -1) { //no decimal but has an 'e'
    		tempStr = StrLib.convertToNonSciNotation(s);
    	}
        if (tempStr.length() == 0) {
    		res = 0;
    	} 
        else if ((tempStr.indexOf('.')) == -1) {
        	res = 0;
        	// Stops at the last nonzero digit: "1200" gives 4-1-1 = 2, and all zeros leave 0.
        	for (int i = tempStr.length() - 1; i >= 0; i--) {
                if (tempStr.charAt(i) != '0') {
                    res = (tempStr.length() - i - 1);
                    break;
                }
            }
        } 
        else {
        	if (is_sci) {
        		res = getResolution(StrLib.convertToNonSciNotation(s));
        	}
        	else {
        		res = -1 * (tempStr.length() - (tempStr.indexOf('.')) - 1);
        	}
        }
        return res;
    }
	
	public TreeConstant getConstant() {
		return treeconst;
	}
	
	public boolean isexp() {
		return isexp;
	}

	/**
	 * For unfixed nodes, a value at or above the same threshold the constructor uses lowers a
	 * nonnegative sciResolution by display_sci_not + 1 places.
	 */
	public void setVal(double d) {
		this.val = d;
		if (!fixScientificResolution) {
			if (this.sciResolution >= 0) {
				if (d >= Math.pow(10, TreeConstant.display_sci_not + 1) - 0.9) {
					this.sciResolution -= TreeConstant.display_sci_not + 1;
				}
			}
		}
	}
	
	public double getVal() {
		return val;
	}
	
	/**
	 * When the resolution was fixed from the literal, each place the constant's exponent has grown
	 * past its original exponent removes one mantissa place: exponent 5 against an original of 3
	 * lowers it by 2.
	 */
	public int getSciResolution() {
		int sciRes = this.sciResolution;
	  	TreeConstant treeconst = getConstant();
		    if (fixScientificResolution) {
	                int diff = (treeconst.getExponent() - treeconst.getOriginalExponent());
	                if (diff > 0) {
	                    sciRes -= diff;
	                }
		    }
		return sciRes;
	}
	
}
