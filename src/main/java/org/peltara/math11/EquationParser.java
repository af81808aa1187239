package org.peltara.math11;

import java.util.Vector;

import org.peltara.util11.StrLib;

public class EquationParser {

    /**
     * The formed text that equation_tree was parsed from.
     */
    public String equation;

    protected TreeNode equation_tree;

    /**
     * Grows by one on every read of a constant during evaluation.
     */
    public int totconst;

    /**
     * Whether constants inside exponents are counted as parameters when the
     * nodes are listed, read or changed. The default is true; it can be changed
     * with <code>expInc()</code>.
     */
    boolean expincluded;

    /**
     * Countdown used by setres and getres to find the nth counted constant.
     */
    public int temppos;

    private char indepVariable;

    private boolean errorReported = false;

    private double old_exp_dec = 9.98e10; /*
                                           * An unlikely number, so the first
                                           * exponent is always converted
                                           */

    private longfrac old_exp_frac = new longfrac(56543, 7); /*
                                                             * An unlikely
                                                             * fraction to go
                                                             * with it
                                                             */

    /**
     * Parses the equation, using 'x' as the independent variable.
     */
    public EquationParser(String newequation) throws MEE {

        expincluded = true;

        /*
         * First, we want to get rid of all spaces, newlines and tabs.
         */
        newequation = newequation.toLowerCase();

        for (int i = 0; i < newequation.length(); i++)
            if (newequation.charAt(i) == ' ' || newequation.charAt(i) == '\n'
                    || newequation.charAt(i) == '\t') {
                newequation = newequation.substring(0, i).concat(
                        newequation.substring(i + 1, newequation.length()));
                // Step back so the character shifted into position i is also checked, e.g. with
                // two spaces in a row.
                i--;
            }

        /*
         * Since no independent variable was specified as an argument, we will
         * set it to 'x' by default.
         */
        indepVariable = 'x';

        /*
         * Bring the equation into the form the parser expects.
         */
        equation = StrLib.formEquation(newequation);

        /*
         * Now the equation is in a friendlier form.
         */
        equation_tree = parse(equation, 0, equation.length(), false);
    }

    public EquationParser(String newequation, String indep) throws MEE {
        expincluded = true;

        // A single character is required because parse compares the variable with a whole token.
        if (indep == null || indep.length() != 1)
            throw new MEE(
                    "Your independent variable must be a single character.",
                    "", -1, -1);

        /*
         * It has been set at the argument to the constructor.
         */
        indepVariable = indep.charAt(0);

        newequation = newequation.toLowerCase();

        /*
         * Removes space
         */
        for (int i = 0; i < newequation.length(); i++)
            if (newequation.charAt(i) == ' ' || newequation.charAt(i) == '\n'
                    || newequation.charAt(i) == '\t') {
                newequation = newequation.substring(0, i).concat(
                        newequation.substring(i + 1, newequation.length()));
                i--;
            }

        equation = StrLib.formEquation(newequation);

        /*
         * Now the equation is in a friendlier form.
         */
        equation_tree = parse(equation, 0, equation.length(), false);
    }

    /**
     * Used to manually enable/disable inclusion of exponents in dealing with
     * private nodes.
     */
    public void expInc(boolean inc) {
        expincluded = inc;
    }

    /**
     * Input is an array of values that you want your function evaluated at
     * (e.g. f({1,2,3})). Returned is an array of double values representing the
     * output of that function.
     */
    public double[] evaluate(double val[]) {

        double v[] = new double[val.length];

        for (int i = 0; i < val.length; i++) {
            v[i] = eval_helper(equation_tree, val[i]);
        }

        return v;
    }

    public double valueAt(double val) {
        return eval_helper(equation_tree, val);
    }

    /**
     * Evaluates the subtree at the given value of the independent variable. One-argument functions
     * read only larg, and an unknown type gives NaN.
     */
    private double eval_helper(TreeNode t, double val) {
        switch (t.type) {
        case TreeNode.PLUS:
            return (eval_helper(t.larg, val) + eval_helper(t.rarg, val));
        case TreeNode.SUB:
            return (eval_helper(t.larg, val) - eval_helper(t.rarg, val));
        case TreeNode.MULT:
            return (eval_helper(t.larg, val) * eval_helper(t.rarg, val));
        case TreeNode.DIV:
            return (eval_helper(t.larg, val) / eval_helper(t.rarg, val));
        case TreeNode.POW:
            return pow(t.larg, t.rarg, val);
        case TreeNode.SQRT:
            return Math.sqrt(eval_helper(t.larg, val));
        case TreeNode.ABS:
            return Math.abs(eval_helper(t.larg, val));
        case TreeNode.EXP:
            return Math.exp(eval_helper(t.larg, val));
        case TreeNode.SIN:
            return Math.sin(eval_helper(t.larg, val));
        case TreeNode.COS:
            return Math.cos(eval_helper(t.larg, val));
        case TreeNode.TAN:
            return Math.tan(eval_helper(t.larg, val));
        case TreeNode.ASIN:
            return Math.asin(eval_helper(t.larg, val));
        case TreeNode.ACOS:
            return Math.acos(eval_helper(t.larg, val));
        case TreeNode.ATAN:
            return Math.atan(eval_helper(t.larg, val));
        case TreeNode.SINH:
            return sinh(eval_helper(t.larg, val));
        case TreeNode.COSH:
            return cosh(eval_helper(t.larg, val));
        case TreeNode.TANH:
            return tanh(eval_helper(t.larg, val));
        case TreeNode.LN:
            return Math.log(eval_helper(t.larg, val));
        case TreeNode.LOG: // log base 10
            return log10(eval_helper(t.larg, val));
        case TreeNode.NEG:
            return (-1.0 * eval_helper(t.larg, val));
        case TreeNode.PPO:
            return SMath.ppo(eval_helper(t.larg, val));
        case TreeNode.STEP:
            return SMath.stepf(eval_helper(t.larg, val));
        case TreeNode.DELTA:
            return SMath.delta(eval_helper(t.larg, val));
        case TreeNode.SIGN:
            return SMath.sign(eval_helper(t.larg, val));
        case TreeNode.ROUND:
            return Math.round(eval_helper(t.larg, val));
        case TreeNode.FLOOR:
            return Math.floor(eval_helper(t.larg, val));
        case TreeNode.CEIL:
            return Math.ceil(eval_helper(t.larg, val));
        case TreeNode.SQUARE: // square wave
            return SMath.sign(Math.sin(eval_helper(t.larg, val)));
        case TreeNode.SAW: // saw wave
            // The fractional part lies in [0, 1): -0.25 gives 0.75.
            return eval_helper(t.larg, val)
                    - Math.floor(eval_helper(t.larg, val));
        case TreeNode.PI:
            return (Math.PI);
        case TreeNode.VAR: // independent variable
            return val;
        case TreeNode.CONST:
            // Every read of a constant adds one, including repeated reads inside pow; nothing in
            // this class resets it.
            totconst++;
            return (t.getVal());
        case TreeNode.PAREN:
            return eval_helper(t.larg, val);
        default:
            return Double.NaN;
        }
    }

    /**
     * Raises the base to the exponent with a sign rule for negative bases. The exponent becomes a
     * reduced fraction p/q, and the parities of p and q decide between the plain root, its
     * negative, or NaN. A parenthesised base with no variable found near its top goes to oldpow
     * instead.
     */
    private double pow(TreeNode larg, TreeNode rarg, double val) {
        double exp = 0, den = 0;
        boolean exponent_rational = false, exponent_integer = false, exponent_denominator_integer = false;

        double base = eval_helper(larg, val);

        /*
         * Checking to see if the base depends on x
         */

        boolean baseDependsOnX = false;

        // Only the base itself and its left child are checked for the variable; a variable further
        // down is not seen by this test.
        if (larg.type == TreeNode.VAR)
            baseDependsOnX = true;
        else if (larg.larg != null && larg.larg.type == TreeNode.VAR)
            baseDependsOnX = true;

        /*
         * If there are parentheses around the base, we walk down the left
         * branch inside them and look for x's close to it. If the base in
         * parentheses does not depend on x, 'oldpow' is used instead.
         */
        boolean par_set = false;
        // For a parenthesised base, the left spine of operator, function and variable nodes is
        // collected. Then each collected node's children, and the children of any operator child,
        // are checked for the variable.
        if (!baseDependsOnX && larg.type == TreeNode.PAREN) {

            par_set = true;

            Vector branch = new Vector();

            TreeNode t = larg.larg;

            while (t != null && (isOperator(t) || t.type == TreeNode.VAR || isFunction(t))) {

                branch.addElement(t);

                if (t.larg != null)
                    t = t.larg;
                else
                    t = null;
            }

            /*
             * Now we go through all of the nodes in the 'branch' and find if
             * there are any operators
             */

            TreeNode e;

            for (int i = 0; i < branch.size(); i++) {
                e = (TreeNode) branch.elementAt(i);

                /*
                 * The variable may be directly underneath, on either side.
                 */
                if (e.larg != null && e.larg.type == TreeNode.VAR) {
                    baseDependsOnX = true;
                    break;
                } else if (e.rarg != null && e.rarg.type == TreeNode.VAR) {
                    baseDependsOnX = true;
                    break;
                }

                /*
                 * If the right child is an operator, check whether it has the
                 * variable directly below it.
                 */
                if (e.rarg != null && isOperator(e.rarg)) {
                    TreeNode b = e.rarg;

                    if (b.larg != null && b.larg.type == TreeNode.VAR) {
                        baseDependsOnX = true;
                        break;
                    } else if (b.rarg != null && b.rarg.type == TreeNode.VAR) {
                        baseDependsOnX = true;
                        break;
                    }

                }

                /*
                 * Same for the left child.
                 */
                if (e.larg != null && isOperator(e.larg)) {
                    TreeNode b = e.larg;

                    if (b.larg != null && b.larg.type == TreeNode.VAR) {
                        baseDependsOnX = true;
                        break;
                    } else if (b.rarg != null && b.rarg.type == TreeNode.VAR) {
                        baseDependsOnX = true;
                        break;
                    }
                }
            }
        }

        if (!baseDependsOnX && par_set) {
            return oldpow(larg, rarg, val);
        }

        // Checking to see if the exponent is rational
        if (rarg.type == TreeNode.PAREN && rarg.larg.type == TreeNode.DIV) {
            exponent_rational = true;

            /*
             * We are curious to see if the numerator and denominator happen to
             * be integers
             */

            exp = eval_helper(rarg.larg.larg, val);
            den = eval_helper(rarg.larg.rarg, val);

            /*
             * Checking to see if these are roughly integers
             */

            if (Math.abs(Math.round(exp) - exp) < .000001)
                exponent_integer = true;

            if (Math.abs(Math.round(den) - den) < .000001)
                exponent_denominator_integer = true;

        }

        double expon = 0.0;

        expon = eval_helper(rarg, val);

        /*
         * For the subsequent statements to work, the exponent must be finite
         */

        if (expon == Double.POSITIVE_INFINITY || expon == Double.NEGATIVE_INFINITY)
            return Double.NaN;

        if (!exponent_rational
                || (exponent_rational && (!exponent_integer || !exponent_denominator_integer))) {
            expon = eliminateRoundoff(expon);
        }

        longfrac frac = new longfrac(0, 1);

        // The last decimal exponent and its fraction act as a one-entry cache, matched within
        // 1e-5. Repeated evaluations with the same exponent then skip the conversion.
        if (!exponent_rational || !exponent_integer || !exponent_denominator_integer) {
            /*
             * If the current decimal is close enough to the previous one, we
             * reuse the previous fraction; otherwise we convert it to a
             * fraction.
             */
            if (Math.abs(expon - old_exp_dec) < .00001) {
                frac = new longfrac(old_exp_frac.returnNumerator(), old_exp_frac.returnDenominator());
            } else {
                // If conversion fails, frac keeps 0/1 and that value is cached for this exponent.
                // The message is printed once per parser, because nothing here sets errorReported
                // back to false.
                try {
                    frac = SMath.convert_to_fraction(expon, 0);
                } catch (DecimalsException e) {

                    if (!errorReported) {
                        System.out.println("ERROR: Cannot convert " + expon + " to a fraction.");
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                        errorReported = true;
                    }
                }

                old_exp_dec = expon;
                old_exp_frac = new longfrac(frac.returnNumerator(), frac.returnDenominator());
            }

        } else {
            // Both parts are within 1e-6 of integers here, so rounding gives the written fraction,
            // e.g. (2/3) gives 2/3.
            frac = new longfrac(Math.round(exp), Math.round(den));
        }

        // Reducing matters for parity: 2/6 becomes 1/3, whose odd denominator allows a negative
        // result.
        frac.reduce();

        /*
         * When the larg (base) is positive, the answer is positive.
         * 
         * When the larg is negative, we have to consider the denominator and
         * numerator of the fraction
         */

        double totalAns;

        // Without the variable found in the base, both parities count as below. A base of -8 with
        // exponent 1/3 gives 8^(1/3) = 2, negated to -2; 2/3 gives 4; an even denominator gives NaN.
        if (!baseDependsOnX) {

            totalAns = Math.pow(Math.abs(base), expon);

            if (base >= 0) {
                return totalAns;
            } else {
                /*
                 * If the fraction is odd in the denominator, the numerator's
                 * parity gives the sign. If it is even, we have to return NaN
                 */

                if (!isEven(frac.returnDenominator()))
                    return isEven(frac.returnNumerator()) ? totalAns : (-1.0 * totalAns);
                else
                    return Double.NaN;

            }
        } else {
            /*
             * For a negative base: if the numerator is even and the
             * denominator odd, return positive; if both are odd, return
             * negative; otherwise, return NaN
             */
            totalAns = Math.pow(Math.abs(base), expon);

            if (base >= 0) {
                return totalAns;
            } else {
                // With the variable in the base, both parities count. At x = -8, exponent 2/3
                // gives 8^(2/3) = 4, kept positive; 1/3 gives -2; 1/2 gives NaN.
                if (isEven(frac.returnNumerator()) && !isEven(frac.returnDenominator()))
                    return totalAns;
                else if (!isEven(frac.returnNumerator()) && !isEven(frac.returnDenominator()))
                    return (-1.0 * totalAns);
                else
                    return Double.NaN;

            }

        }
    }

    /**
     * Types 0 to 3 are +, -, * and /.
     */
    private boolean isOperator(TreeNode t) {
        if (t.type >= TreeNode.PLUS && t.type <= TreeNode.DIV) {
            return true;
        }

        return false;
    }

    /**
     * Types 4 to 49 count as functions, which includes the power node, type 4.
     */
    private boolean isFunction(TreeNode t) {
        if (t.type > TreeNode.DIV && t.type < TreeNode.PI) {
            return true;
        }

        return false;
    }

    /*
     * This function knows that the left argument doesn't depend on 'x' at all.
     */
    private double oldpow(TreeNode larg, TreeNode rarg, double val) {
        double the_num, the_den;
        the_num = the_den = 0;
        boolean use_pow = false;

        boolean exponent_denominator_integer, exponent_numerator_integer;

        exponent_denominator_integer = exponent_numerator_integer = false;

        /*
         * This method is used whenever the left argument does not depend upon
         * 'x'. Otherwise, pow is used.
         */

        double base = eval_helper(larg, val);

        // Checking to see if the exponent is rational
        if (rarg.type == TreeNode.PAREN) {
            // Only an exponent written as (p/q) gets special handling. Any other exponent goes
            // straight to Math.pow, which gives NaN for a negative base with a non-integer
            // exponent.
            if (rarg.larg.type == TreeNode.DIV) {
                the_num = eval_helper(rarg.larg.larg, val);
                the_den = eval_helper(rarg.larg.rarg, val);

                // The cast test counts a value as an integer only if it fits in an int and has no
                // fractional part.
                if ((int) the_num == the_num)
                    exponent_numerator_integer = true;

                if ((int) the_den == the_den)
                    exponent_denominator_integer = true;

                // An even integer denominator leaves the work to Math.pow, so a negative base
                // gives NaN. Otherwise, for a base at or below zero with integer p and q, the q-th
                // root of |base| is negated and raised to p: base -8 with (2/3) gives (-2)^2 = 4.
                if (exponent_denominator_integer && (the_den % 2 == 0))
                    use_pow = true;
                else if (base <= 0 && exponent_numerator_integer && exponent_denominator_integer)
                    use_pow = false;
                else
                    use_pow = true;

            } else
                use_pow = true;
        } else
            use_pow = true;

        /*
         * Otherwise take the negative root of the absolute base first, then
         * raise it to the numerator.
         */
        if (use_pow)
            return Math.pow(base, eval_helper(rarg, val));
        else
            return Math.pow(((-1.0) * Math.pow(Math.abs(base), 1.0 / the_den)), the_num);
    }

    /*
     * Rounds the number to more and more decimal places until it is within
     * 10^tolerence of the original, in effect eliminating the effects of
     * internal roundoff errors.
     */
    public static double eliminateRoundoff(double number, int tolerence) {

        String astr = String.valueOf(number);

        // Fewer than six characters after the point in the string form returns the number
        // unchanged. That covers 0.5, and also exponent forms such as 1.0E-7.
        if (astr.length() - astr.indexOf('.') - 1 < 6)
            return number;

        int sig = 0;

        double ret = 0.0;

        do {

            try {
                ret = new Double(round(number, sig));
            } catch (NumberFormatException e) {
                System.out.println("Cannot round " + number + " to " + sig + " places.");
                return ret;
            }

            sig++;
        } while (Math.abs(number - ret) > Math.pow(10.0, tolerence));

        return ret;
    }

    public static double eliminateRoundoff(double number) {
        return eliminateRoundoff(number, -5);
    }

    private boolean isEven(int i) {
        return (i % 2 == 0);
    }

    private boolean isEven(long l) {
        return (l % 2 == 0);
    }

    /**
     * Rebuilds equation text from the tree. Constants are wrapped in pipes, which getParam counts,
     * except exponent constants when expincluded is false. A private constant shows as '-'.
     */
    public String eval_helper2(TreeNode t, String s) {
        switch (t.type) {
        case TreeNode.PLUS:
            return (eval_helper2(t.larg, s) + "+" + eval_helper2(t.rarg, s));
        case TreeNode.SUB:
            return (eval_helper2(t.larg, s) + "-" + eval_helper2(t.rarg, s));
        case TreeNode.MULT:
            String opp = "*";
            // A private product is written without a '*'.
            if (t.isprivate) {
                opp = "";
                return (eval_helper2(t.larg, s) + opp + eval_helper2(t.rarg, s));
            } else
                return (eval_helper2(t.larg, s) + opp + eval_helper2(t.rarg, s));
        case TreeNode.DIV:
            return (eval_helper2(t.larg, s) + "/" + eval_helper2(t.rarg, s));
        case TreeNode.POW:
            return (eval_helper2(t.larg, s) + "^" + eval_helper2(t.rarg, s));
        case TreeNode.SQRT:
            return "sqrt(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.ABS:
            return "abs(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.EXP:
            return "exp(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.SIN:
            return "sin(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.COS:
            return "cos(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.TAN:
            return "tan(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.ASIN:
            return "asin(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.ACOS:
            return "acos(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.ATAN:
            return "atan(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.SINH:
            return "sinh(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.COSH:
            return "cosh(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.TANH:
            return "tanh(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.LN:
            return "ln(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.LOG:
            return "log(" + eval_helper2(t.larg, s) + ")";
        case TreeNode.NEG:
            return ("-1" + eval_helper2(t.larg, s));
        case TreeNode.PPO:
            return ("ppo(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.STEP:
            return ("step(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.DELTA:
            return ("delta(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.SIGN:
            return ("sign(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.ROUND:
            return ("round(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.FLOOR:
            return ("floor(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.CEIL:
            return ("ceil(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.SQUARE:
            return ("square(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.SAW:
            return ("saw(" + eval_helper2(t.larg, s) + ")");
        case TreeNode.PI:
            return ("pi");
        case TreeNode.VAR:
            return ((new Character(indepVariable)).toString());
        case TreeNode.CONST:
            String answer = "";

            /*
             * If it is private, return a "-". If it is not private, check its
             * resolution, and return the value rounded out to that resolution
             * (taking into account the exponent resolution).
             */
            if (t.isprivate) {
                answer = "-";

                /*
                 * Taking care of when it is an exponent
                 */
                if (t.isexp() && !expincluded)
                    return answer;
                else
                    return "|" + answer + "|";
            } else {
                // A negative resolution r asks for -r decimal places; zero or a positive value
                // asks for none.
                answer = t.getConstant().outString(Math.max(0, -1 * t.getSciResolution()),
                        Math.max(0, -1 * t.resolution));

                /*
                 * Put the decimal place in the string anyway
                 */
                if (StrLib.getEIndex(answer) == -1 && t.resolution < 0 && answer.indexOf('.') == -1) {
                    answer += '.';
                    int i = 0;
                    while (i < -1 * t.resolution) {
                        answer += '0';
                        i++;
                    }
                }

                /*
                 * Pad with zeros up to the resolution
                 */
                if (answer.indexOf('.') != -1 && StrLib.getEIndex(answer) == -1) {
                    int dp = answer.length() - answer.indexOf('.') - 1;

                    if (dp < -1 * t.resolution && t.resolution < 0) {
                        int i = 0;
                        while (i < -1 * t.resolution - dp) {
                            answer += '0';
                            i++;
                        }
                    }
                }
                /*
                 * Putting into the right pipes provided that the expincluded is
                 * true.
                 */
                if (t.isexp() && !expincluded)
                    return answer;
                else
                    return ("|" + answer + "|");
            }
        case TreeNode.PAREN:
            return "(" + eval_helper2(t.larg, s) + ")";
        default:
            return "";
        }
    }

    /**
     * Sets the value of the given equation parameter.
     * 
     * @param param
     *            The parameter number, starting from 0.
     * @param value
     *            The value it takes.
     */
    public void setParam(int param, double value) {
        // the +1 is there because this starts from zero
        changeval(equation_tree, param + 1, value);
    }

    /**
     * Counts constants in preorder, left before right, which is their order in the text. Exponent
     * constants count only when expincluded is true. Callers pass index + 1 so the decrement
     * reaches zero on the wanted constant.
     */
    int changeval(TreeNode t, int param, double val) {
        if (t == null)
            return param;

        /*
         * If it isn't an exponent, or if we are counting the exponents anyway,
         * decrement the param; the node where it reaches zero is changed.
         */

        if (t.type == TreeNode.CONST && (!t.isexp() || (t.isexp() && expincluded))) {
            param--;

            if (param == 0) {
                try {
                    t.setVal(val);
                    t.getConstant().setConstant(String.valueOf(val));
                } catch (TooManyDigitsException tmde) {
                    System.out.println("Too Many Digits");
                } catch (NumberFormatException nfe) {
                    System.out.println("NFE");
                }
                // -1 tells callers the change is done, and further decrements move it away from
                // zero, so no other constant is changed. A failed update also ends the walk.
                return -1;
            }
        }

        param = changeval(t.larg, param, val);
        param = changeval(t.rarg, param, val);

        return param;
    }

    /**
     * Provides a method to generate a String with the equation from the
     * internal tree.
     * 
     * @param inc_brackets
     *            You want to see the parameters enclosed in pipes.
     * @return You get a String.
     */
    public String outstring(boolean inc_brackets) {
        return outstring(inc_brackets, false);
    }

    /**
     * This method is able to compress the equation if you ask it to. A flag can
     * be specified, but use of this should probably be reserved for display
     * purposes only. Parameter options are as follows:
     * 
     * @param      inc_brackets You want it *with* brackets.
     * @param compression Compression on
     */
    public String outstring(boolean inc_brackets, boolean compression) {

        String temp = eval_helper2(equation_tree, new String(""));

        if (compression) {
            /*
             * Collapsing doubled private markers
             */
            String pattern = "-|-|x";
            // Each match loses its first two characters, "-|", and the search restarts from the
            // beginning: -|-|x becomes -|x.
            int pos = temp.indexOf(pattern);
            while (pos != -1) {
                temp = temp.substring(0, pos) + temp.substring(pos + 2, temp.length());
                pos = temp.indexOf(pattern);
            }

            pattern = "-|-|(";
            pos = temp.indexOf(pattern);
            while (pos != -1) {
                temp = temp.substring(0, pos) + temp.substring(pos + 2, temp.length());
                pos = temp.indexOf(pattern);
            }

        }

        if (!inc_brackets)
            temp = removeChar(temp, '|');

        return temp;
    }

    private String removeChar(String s, char c) {
        String ret = "";
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) != c)
                ret += s.charAt(i);

        return ret;
    }

    /**
     * Returns the number of constants in the tree
     */
    public int getconstantcount() {
        return getconstant(equation_tree, 0, true);
    }

    /**
     * Returns the number of constants that are not in exponents
     */
    public int getconstantexp() {
        return getconstant(equation_tree, 0, false);
    }

    /**
     * Returns the number of constants in the tree. This is used in internal
     * calculations only.
     */
    private int getconstant(TreeNode t, int tot, boolean inc) {
        if (t == null)
            return tot;

        // Independent of expincluded: inc true counts every constant, false only those outside
        // exponents.
        if (t.type == TreeNode.CONST) {
            if (inc)
                tot++;
            else if (!inc && !t.isexp()) // this means that it isn't in
                                            // an exponent
                tot++;
        }

        tot = getconstant(t.larg, tot, inc);
        tot = getconstant(t.rarg, tot, inc);

        return tot;
    }

    /**
     * Reads the value of a parameter from the piped output string.
     * 
     * @param param
     *            Node (starting from 0, not '1');
     * @return Value of the node. If the node was private, then a
     *         PrivateNodeException is thrown.
     * @throws PrivateNodeException
     */
    public double getParam(int param) throws PrivateNodeException {
        // Reads from the piped text, so numbering matches changeval and setres: the nth pair of
        // pipes holds parameter n.
        String temp = outstring(true);

        int start, end;
        start = end = 0;

        int bars = 0;

        // e.g. for |2|*x+|3| and param 1, bars 3 and 4 enclose 3.
        for (int i = 0; i < temp.length(); i++) {
            if (temp.charAt(i) == '|') {
                bars++;
                if (bars == 2 * param + 1) {
                    start = i + 1;
                }
                if (bars == 2 * param + 2) {
                    end = i;
                    break;
                }
            }
        }

        // an empty value or "-" means that it was a private node
        if (temp.substring(start, end).length() == 0 || temp.substring(start, end).equals("-"))
            throw new PrivateNodeException("Node " + param
                    + " is private.  See TreeNode documentation for details.", temp, start, end);
        else
            return (new Double(temp.substring(start, end))).doubleValue();

    }

    /**
     * Sets the resolution of the node.
     * 
     * @param param
     *            Value of the parameter, w/ param starting from 0.
     * @param res
     *            Resolution (to nth place)
     */
    public void setResolution(int param, int res) {
        // temppos is a field shared by setres and getres, so walks on one parser must not overlap.
        temppos = param + 1;
        setres(equation_tree, res);
    }

    private void setres(TreeNode t, int res) {
        if (t == null)
            return;

        if (t.type == TreeNode.CONST && (!t.isexp() || (t.isexp() && expincluded))) {
            temppos--;

            // Returning skips only this node's children. Sibling walks keep decrementing temppos
            // below zero and never match again.
            if (temppos == 0) {
                t.resolution = res;
                return;
            }

        }

        setres(t.larg, res);
        setres(t.rarg, res);

        return;
    }

    /**
     * Returns the resolution set to a parameter. Starts from 0 for the
     * parameter.
     */
    public int getResolution(int param) {
        return getResolution(param, TreeNode.NORMAL);
    }

    /**
     * Returns the resolution set to a parameter. Starts from 0. This function
     * also offers the ability to get the original resolution for the parameter,
     * which may be a negative number.
     * 
     * @param flag
     *            TreeNode.ORIGINAL for the original resolution, TreeNode.SCIENTIFIC for the scientific
     *            resolution, anything else for the current resolution
     * @param param
     *            starting from 0.
     */
    public int getResolution(int param, int flag) {
        temppos = param + 1;
        return getres(equation_tree, -1, flag);
    }

    /**
     * Gives -1 if no counted constant has the index. Once found, the result travels on as param
     * while the rest of the walk runs without matching.
     */
    int getres(TreeNode t, int param, int flag) {
        if (t == null)
            return param;

        if (t.type == TreeNode.CONST && (!t.isexp() || (t.isexp() && expincluded))) {
            temppos--;

            if (temppos == 0) {
                if (flag == TreeNode.ORIGINAL) // the original resolution *could
                                 // be* negative
                    return t.origResolution;
                else if (flag == TreeNode.SCIENTIFIC) // you want to display it in
                                      // scientific format (e.g.
                                      // 10^8)
                    return t.getSciResolution();
                else
                    return t.resolution;
            }

        }

        param = getres(t.larg, param, flag);
        param = getres(t.rarg, param, flag);

        return param;
    }

    /*
     * Recursive descent parser: the lowest precedence operator found outside
     * of parentheses splits the range into a left and a right subtree.
     */

    protected TreeNode parse(String eqn, int start_pos, int end_pos, boolean exp)
            throws MEE {
        // Each scan below keeps its own paren depth and splits only at depth zero. The first
        // operator class found wins, so + and - bind loosest and ^ binds tightest.
        int paren = 0;
        int last_leftp = 0;
        int i = 0;

        /*
         * First let's look for a "+" going across.
         */

        for (i = start_pos; i < end_pos; i++) {
            if (eqn.charAt(i) == '+') {
                if (paren == 0) {
                    if (i == end_pos - 1)
                        throw new MEE("Can't understand equation", eqn, end_pos, end_pos);
                    /*
                     * A '+' at the start or directly after another operator
                     * (like x*+3) is a unary plus and is dropped.
                     */
                    if (i != start_pos && "*/-+".indexOf(eqn.charAt(i - 1)) == -1) {
                        TreeNode n = new TreeNode(TreeNode.PLUS);
                        n.larg = parse(eqn, start_pos, i, exp);
                        n.rarg = parse(eqn, i + 1, end_pos, exp);
                        return n;
                    }
                    // Dropping the unary plus shifts the rest of the text left, so end_pos shrinks
                    // by one to keep covering the same text, and i steps back to read the
                    // character shifted into position i.
                    eqn = eqn.substring(0, i) + eqn.substring(i + 1, eqn.length());
                    end_pos--;
                    i--;
                }
            } else if (eqn.charAt(i) == '(') {
                paren++;
                last_leftp = i;
            } else if (eqn.charAt(i) == ')') {
                paren--;
                if (paren < 0) {
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
                }
            }
        }

        /*
         * ok, next let's look for "-" between the two. 1-2-3 should be the
         * same as (1-2)-3, so the subtraction is searched from right to left.
         */
        for (i = end_pos - 1; i >= start_pos; i--) {
            // Checking to see whether it is "-" and not
            // anything like 2.0e-5
            if (eqn.charAt(i) == '-' && i - 1 >= 0 && eqn.charAt(i - 1) != 'e') {
                if (paren == 0) {
                    if (i == end_pos - 1)
                        throw new MEE("Can't understand equation", eqn, end_pos, end_pos);
                    // A '-' at the start or right after an operator is not a subtraction. It is
                    // left for the negation step or for number parsing, so 2*-3 becomes 2 times
                    // the constant -3.
                    if (i != start_pos && "*/-+".indexOf(eqn.charAt(i - 1)) == -1) {
                        TreeNode n = new TreeNode(TreeNode.SUB);
                        n.larg = parse(eqn, start_pos, i, exp);
                        n.rarg = parse(eqn, i + 1, end_pos, exp);
                        return n;
                    }
                }
            } else if (eqn.charAt(i) == ')') {
                // Scanning backwards, ')' opens a level and '(' closes it.
                paren++;
                last_leftp = i;
            } else if (eqn.charAt(i) == '(') {
                paren--;
                if (paren < 0)
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
            }
        }

        /*
         * A single "*" is multiplication; "**" is a power and is handled
         * further down. "*#" marks a private multiplication, and the "#" is
         * skipped.
         */
        for (i = start_pos; i < end_pos; i++) {
            if (eqn.charAt(i) == '*') {
                if (paren == 0) {
                    if (i == start_pos || i == end_pos - 1) {
                        throw new MEE(
                                "Can't understand equation", eqn, i, i);
                    }
                    // i is below end_pos - 1 here, so reading i + 1 stays in range. The second '*'
                    // of "**" is skipped so that powers are not split as products.
                    if (eqn.charAt(i + 1) != '*') {
                        TreeNode n = new TreeNode(TreeNode.MULT);

                        int extra = 0;

                        /*
                         * Judging to see whether it is private
                         */
                        if (eqn.charAt(i + 1) == '#') {
                            n.isprivate = true;
                            extra = 1;
                        }

                        n.larg = parse(eqn, start_pos, i, exp);
                        // The '#' marker is not part of the right operand.
                        n.rarg = parse(eqn, i + 1 + extra, end_pos, exp);
                        return n;
                    } else {
                        i++;
                        continue;
                    }
                }
            } else if (eqn.charAt(i) == '(') {
                paren++;
                last_leftp = i;
            } else if (eqn.charAt(i) == ')') {
                paren--;
                if (paren < 0)
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
            }
        }

        /*
         * next let's look for the "/" operator, going right to left so that
         * a/b/c is (a/b)/c.
         */
        for (i = end_pos - 1; i >= start_pos; i--) {
            if (eqn.charAt(i) == '/') {
                if (paren == 0) {
                    if (i == start_pos || i == end_pos - 1)
                        throw new MEE("Can't understand equation", eqn, i, i);

                    TreeNode n = new TreeNode(TreeNode.DIV);
                    n.larg = parse(eqn, start_pos, i, exp);
                    n.rarg = parse(eqn, i + 1, end_pos, exp);
                    return n;
                }
            } else if (eqn.charAt(i) == ')') {
                paren++;
                last_leftp = i;
            }
            else if (eqn.charAt(i) == '(') {
                paren--;
                if (paren < 0)
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
            }
        }

        /*
         * next let's look for the "**" operator, which is a power just like
         * "^". The right side is parsed as an exponent.
         */
        for (i = start_pos; i < end_pos; i++) {
            if (eqn.charAt(i) == '*' && eqn.charAt(i + 1) == '*') {
                if (paren == 0) {
                    // i + 1 == end_pos - 1 means nothing follows the "**".
                    if (i == start_pos || i + 1 == end_pos - 1) {
                        throw new MEE(
                                "Can't understand equation", eqn, i, i);
                    }
                    TreeNode n = new TreeNode(TreeNode.POW);
                    n.larg = parse(eqn, start_pos, i, exp);
                    // Passing true marks every constant built inside the exponent as an exponent
                    // constant, which the parameter counters may skip.
                    n.rarg = parse(eqn, i + 2, end_pos, true);
                    checkNegs(n); /*
                                   * Moves a negated base outside the power
                                   */
                    return n;
                }
            } else if (eqn.charAt(i) == '(') {
                paren++;
                last_leftp = i;
            } else if (eqn.charAt(i) == ')') {
                paren--;
                if (paren < 0) {
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
                }
            }
        }

        /*
         * OK. Finally, let's look for the ^ operator. The first one found
         * splits, so a^b^c is a^(b^c).
         */
        for (i = start_pos; i < end_pos; i++) {
            if (eqn.charAt(i) == '^') {
                if (paren == 0) {
                    if (i == start_pos || i == end_pos - 1) {
                        throw new MEE(
                                "Can't understand equation", eqn, i, i);
                    }
                    TreeNode n = new TreeNode(TreeNode.POW);
                    n.larg = parse(eqn, start_pos, i, exp);
                    n.rarg = parse(eqn, i + 1, end_pos, true);
                    checkNegs(n); /*
                                   * Same story as above
                                   */
                    return n;
                }
            } else if (eqn.charAt(i) == '(') {
                paren++;
                last_leftp = i;
            }
            else if (eqn.charAt(i) == ')') {
                paren--;
                if (paren < 0)
                    throw new MEE("Parentheses do not balance", eqn, last_leftp, i);
            }
        }

        /*
         * A leading "-" in front of something that is not a number becomes a
         * negation node.
         */
        if (eqn.charAt(start_pos) == '-'
                && (start_pos - 1 < 0
                || eqn.charAt(start_pos - 1) != 'e')) {
            if (start_pos + 1 >= end_pos) {
                throw new MEE("Can't understand equation", eqn, start_pos,
                        end_pos);
            }

            // A digit after '-' means a negative literal. -5 stays one constant node, and so one
            // parameter, rather than a negation of 5.
            if (!isDigit(eqn.charAt(start_pos + 1))) {
                /*
                 * The rest becomes the child of the negation node.
                 */
                TreeNode n = new TreeNode(TreeNode.NEG);
                n.larg = parse(eqn, start_pos + 1, end_pos, exp);
                checkNegs(n);
                return n;
            }
        }

        /*
         * ok, now it's time to take care of parentheses.
         */
        if (eqn.charAt(start_pos) == '(') { /*
                                             * We know that there is no more
                                             * junk around.
                                             */
            if (start_pos + 1 >= end_pos) {
                throw new MEE("Can't understand equation", eqn, start_pos,
                        end_pos);
            }
            // With no operator left at depth zero, a range starting with '(' must end with ')' to
            // be one group.
            if (eqn.charAt(end_pos - 1) == ')') {
                TreeNode n = new TreeNode(TreeNode.PAREN);
                n.larg = parse(eqn, start_pos + 1, end_pos - 1, exp);
                checkNegs(n);
                return n;
            } else {
                throw new MEE("Parentheses don't balance", eqn, start_pos, end_pos);
            }
        }

        /*
         * Ok, if it made it here, there are no more operators, and there is no
         * more junk. We are left with either a number, a variable or a
         * function.
         * 
         * We will also confirm that it doesn't take the 'p' from the "ppo" and
         * [erroneously] translate that as 'pi'.
         */
        if (isAlpha(eqn.charAt(start_pos)) && eqn.charAt(start_pos) != indepVariable
                && (eqn.charAt(start_pos) != 'p' || ((start_pos + 3 < eqn.length() && eqn.substring(start_pos, start_pos + 3).equals("ppo"))))) {

            // A function call must end with ')'. Its name is read up to the first '('.
            if (eqn.charAt(end_pos - 1) != ')') {
                throw new MEE(
                        "Parentheses don't balance", eqn, start_pos, end_pos);
            }

            String ft = "";
            int paren_pos = start_pos;
            while (paren_pos < end_pos && eqn.charAt(paren_pos) != '(')
                ft += eqn.charAt(paren_pos++);

            TreeNode n;

            if (ft.equals("sqrt")) {
                n = new TreeNode(TreeNode.SQRT);
            } else if (ft.equals("abs")) {
                n = new TreeNode(TreeNode.ABS);
            } else if (ft.equals("exp")) {
                n = new TreeNode(TreeNode.EXP);
            } else if (ft.equals("sin")) {
                n = new TreeNode(TreeNode.SIN);
            } else if (ft.equals("cos")) {
                n = new TreeNode(TreeNode.COS);
            } else if (ft.equals("tan")) {
                n = new TreeNode(TreeNode.TAN);
            } else if (ft.equals("asin")) {
                n = new TreeNode(TreeNode.ASIN);
            } else if (ft.equals("acos")) {
                n = new TreeNode(TreeNode.ACOS);
            } else if (ft.equals("atan")) {
                n = new TreeNode(TreeNode.ATAN);
            } else if (ft.equals("ln")) {
                n = new TreeNode(TreeNode.LN);
            } else if (ft.equals("ppo")) {
                n = new TreeNode(TreeNode.PPO);
            } else if (ft.equals("step")) {
                n = new TreeNode(TreeNode.STEP);
            } else if (ft.equals("delta")) {
                n = new TreeNode(TreeNode.DELTA);
            } else if (ft.equals("log")) {
                n = new TreeNode(TreeNode.LOG);
            } else if (ft.equals("sinh")) {
                n = new TreeNode(TreeNode.SINH);
            } else if (ft.equals("cosh")) {
                n = new TreeNode(TreeNode.COSH);
            } else if (ft.equals("tanh")) {
                n = new TreeNode(TreeNode.TANH);
            } else if (ft.equals("sign")) {
                n = new TreeNode(TreeNode.SIGN);
            } else if (ft.equals("round")) {
                n = new TreeNode(TreeNode.ROUND);
            } else if (ft.equals("floor")) {
                n = new TreeNode(TreeNode.FLOOR);
            } else if (ft.equals("ceil")) {
                n = new TreeNode(TreeNode.CEIL);
            } else if (ft.equals("square")) {
                n = new TreeNode(TreeNode.SQUARE);
            } else if (ft.equals("saw")) {
                n = new TreeNode(TreeNode.SAW);
            } else {
                // The error span covers the unknown name.
                throw new MEE(
                        "Bad function name", eqn, start_pos, paren_pos);
            }

            n.larg = parse(eqn, paren_pos + 1, end_pos - 1, exp);

            return n;
        } else if ((new Character(indepVariable)).toString().equals(eqn.substring(start_pos, end_pos))) {
            return new TreeNode(TreeNode.VAR);
        } else if ("pi".equals(eqn.substring(start_pos, end_pos))) {
            return new TreeNode(TreeNode.PI);
        }

        /*
         * OK, so now we have either a number or something that cannot be
         * parsed. We will try to make an MEE message if need be. If there is a
         * # at the end, it will be a private node. We can determine this before
         * we rip it out.
         */

        boolean isprivate = false;

        try {
            String ss;

            // A trailing '#' marks a private constant and is stripped before the number is read.
            if (eqn.charAt(end_pos - 1) == '#') {
                ss = eqn.substring(start_pos, end_pos - 1);
                isprivate = true;
            } else {
                ss = eqn.substring(start_pos, end_pos);
            }

            // The TreeNode constructor reads the number; its format errors become an MEE carrying
            // this token's span.
            TreeNode n = new TreeNode(TreeNode.CONST, ss, exp);
            n.isprivate = isprivate;
            return n;
        }
        catch (NumberFormatException nfe) {
            if (nfe.getMessage().equals(""))
                throw new MEE("Bad number format", eqn, start_pos, end_pos);
            else
                throw new MEE(nfe.getMessage(), eqn, start_pos, end_pos);
        }

        catch (TooManyDigitsException tmde) {
            throw new MEE(tmde.getMessage(), eqn, start_pos, end_pos);
        }

    }

    /**
     * If the base of a power node is a negation, the negation is moved above
     * the power, so that -x^2 is evaluated as -(x^2).
     */
    void checkNegs(TreeNode tn) {
        // Swaps roles in place. The negation node becomes the power, keeping its child as the base
        // and taking the exponent, and tn turns into the negation above it. For -x^2,
        // power(neg(x), 2) becomes neg(power(x, 2)). Nodes that are not powers are left unchanged.
        if (tn.larg != null && tn.larg.type == TreeNode.NEG && tn.type == TreeNode.POW) {
            tn.larg.type = tn.type;
            tn.larg.rarg = tn.rarg;
            tn.type = TreeNode.NEG;
            tn.rarg = null;
        }
    }

    // helper functions
    double log10(double d) {
        return Math.log(d) / Math.log(10.0);
    }

    double sinh(double x) {
        return (Math.exp(x) - Math.exp(-x)) / 2.0;
    }

    double cosh(double x) {
        return (Math.exp(x) + Math.exp(-x)) / 2.0;
    }

    double tanh(double x) {
        return sinh(x) / cosh(x);
    }

    boolean isDigit(char c) {
        if (c >= '0' && c <= '9')
            return true;
        else
            return false;
    }

    boolean isAlpha(char c) {
        // Only lowercase letters count, which relies on the constructors lowercasing the equation.
        if (c >= 'a' && c <= 'z')
            return true;
        else
            return false;
    }

    /**
     * Rounds a number to a given number of decimal places, using StrLib.round
     */
    public static String round(double d, int sig) {
        return StrLib.round(d, sig);
    }

}
