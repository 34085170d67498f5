package app.log;

/**
 * DecimalDigits holds a decimal value expressed in digits plus a
 * decimal exponent.
 *
 * @see NumberFormatter
 **/
final class DecimalDigits
{
    /**The digits of the min long value without sign.*/
    private static final char[] MIN_LONG_DIGITS =
            "9223372036854775808".toCharArray();

    /**The digit array.*/
    public char[] digitChars;

    /**The decimal exponent.*/
    public int exponent;

    /**
     * Appends a digit to the number; digits beyond 19 are ignored.
     * @param digit the digit character.
     */
    public final void append2(char digit)
    {
        // 19 slots hold every digit of a long; digits beyond that are dropped, not rounded.
        if (length < 19) {
            digitChars[length++] = digit;
        }
    }

    /**
     * Sets the digits from the given double.
     * @param d the double value.
     * @param maxFracDigits the maximum fraction digits.
     */
    void setFromDouble(double d, int maxFracDigits)
    {
        // Load the digits value.
        char[] value = Double.toString(d == 0.0? 0.0: d).toCharArray();

        // Remove leading zeros and set the exponent using the string form
        // of the double.
        int exp = 0;
        // -1 marks that no point has been seen yet. The d == 0.0 test above also turns -0.0 into
        // 0.0, since -0.0 == 0.0 is true.
        exponent = -1;
        length = 0;
        boolean digits = false;
        int fzeros = 0;
        for(int pos = 0; pos < value.length; pos++)
        {
            // Continue appending digits until the maximum limit is reached.
            char c = value[pos];
            if (c == '.')
            {
                // Counts the digits kept before '.', leading zeros excluded: 123.4 gives 3, 0.05
                // gives 0.
                exponent = length;
            }
            else if (c != 'e' && c != 'E')
            {
                if (length < 19)
                {
                    // Count the zeros after the decimal point that come
                    // before the first significant digit.
                    if (!digits)
                    {
                        digits = c != '0'? true: false;
                        // fzeros counts zeros after the point that come before the first non-zero
                        // digit: "0.005" gives 2.
                        fzeros = !digits && exponent != -1?
                                fzeros + 1: fzeros;
                    }
                    if (digits) {
                        digitChars[length++] = c;
                    }
                }
            }
            else
            {
                // Parse an exponent value; note that the exponent values from
                // the double extremes should fit in an integer.
                boolean nexp = false;
                // Double.toString writes very large and very small values as, for example,
                // "1.2345E-5"; the sign and digits after 'E' become exp.
                if (value[pos + 1] == '-')
                {
                    nexp = true;
                    pos = pos + 1;
                }
                else if (value[pos + 1] == '+')
                {
                    pos = pos + 1;
                }

                for(int p = pos + 1; p < value.length; p++)
                {
                    c = value[p];
                    if (c >= '0' && c <= '9')
                    {
                        exp = exp * 10 + (c - '0');
                        continue;
                    }
                    break;
                }
                if (nexp)
                {
                    exp = -exp;
                }
                break;
            }
        }

        // Adjust the exponent based on exact digits for values that are larger
        // than zero; this uses the exact exponent value as parsed from the
        // initial value.
        if (exponent == -1)
        {
            exponent = length;
        }

        if (digits)
        {
            // The value is 0.<digits> x 10^exponent: "1.2345E-5" gives digits 12345 and exponent 1
            // - 5 = -4.
            exponent = exp - fzeros + exponent;
        }

        // Ignore all digits when the cut-off due to format exceeds the values
        // given in the double representation.
        if (-exponent > maxFracDigits)
        {
            // The first digit lies at least two places past the last kept fraction digit, so the
            // value rounds to zero.
            length = 0;
        }
        // Handle the special case where the first digit lies just behind the
        // cut-off point: the value becomes either zero or one unit.
        else if (-exponent == maxFracDigits)
        {
            // The first digit sits just past the cut: 0.0007 with 3 fraction digits becomes digits
            // "1", exponent -2, i.e. 0.001.
            if (needsRounding(0))
            {
                length = 1;
                exponent = exponent + 1;
                digitChars[0] = '1';
            }
            else
            {
                length = 0;
            }
        }
        else
        {
            // Remove all trailing zeros and adjust the exponent decrementally.
            for(; length > 1 && digitChars[length - 1] == '0'; length--) {
                ;
            }

            // Check whether the value starts outside the the cut-off point and
            // adjust the exponent instance value accordingly.
            fzeros = maxFracDigits + exponent;
            // fzeros now counts the digits kept before the cut: 3.14159 with 2 fraction digits
            // keeps 3 digits and tests the '1'.
            if (fzeros >= 0 && fzeros < length)
            {
                if (needsRounding(fzeros))
                {
                    // Round up all the digits in the number until all digits
                    // to the cut-off point up to the previous digit.
                    int idx;
                    for(idx = fzeros - 1;; idx--)
                    {
                        if (idx < 0)
                        {
                            // All digits are '9' and there is a carry up to the
                            // previous unchecked decimal slot.
                            digitChars[0] = '1';
                            // All kept digits were '9': 9.996 with 2 fraction digits becomes
                            // digits "1", exponent 2, i.e. 10.
                            exponent = exponent + 1;
                            idx = 0;
                        }
                        else
                        {
                            // '9' + 1 is ':', which the next test treats as a carry.
                            digitChars[idx]++;
                            if (digitChars[idx] > '9')
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    // Digits right of the one that took the carry overflowed and are cut off.
                    fzeros = idx + 1;
                }

                // Set the length based on rounded cut-off point.
                length = fzeros;

                // Drop all trailing zeros at the end once again shorten the
                // length appropriately.
                while (length > 1 && digitChars[length - 1] == '0')
                {
                    length = length - 1;
                }
            }
        }
    }

    /**
     * Sets the digits from the given long.
     * @param l the long value.
     */
    public final void setFromLong(long l)
    {
        if (l > 0L)
        {
            int zoff = 19;
            for(; l > 0L; l = l / 10L)
            {
                // Digits fill from slot 18 leftward; 1200 fills slots 15-18 and gives exponent 4.
                digitChars[--zoff] = (char)(48L + l % 10L);
            }

            exponent = 19 - zoff;

            // Drop off all trailing zeros and shorten the digits.
            int zlen = 18;
            // The scan stops at the leading digit at the latest, and that digit is non-zero.
            for(; digitChars[zlen] == '0'; zlen--) {
                ;
            }

            // 1200 keeps "12"; slots left of zoff may hold stale digits and are not copied.
            length = zlen - zoff + 1;

            // Move the digits for the long destructively to make this value
            // usable as is.
            System.arraycopy(digitChars, zoff, digitChars, 0, length);
        }
        else if (l == Long.MIN_VALUE)
        {
            // Immediately apply a reference to the constant for the minimum
            // value of a long for internal use.
            length = 19;
            // The one negative input expected here. Its magnitude does not fit in a long, so it is
            // copied from the constant; 19 digits give exponent 19.
            exponent = 19;
            System.arraycopy(
                    MIN_LONG_DIGITS, 0, digitChars, 0, length);
        }

        // Remove the digits otherwise for zero value and set the exponent.
        else
        {
            // Zero is stored as no digits; any other negative l also lands here.
            length = 0;
            exponent = 0;
        }
    }

    /**
     * Returns whether these digits are zero.
     * @return true if the digits represent zero.
     */
    final boolean isZero()
    {
        // No digits at all counts as zero.
        for(int pos = 0; pos < length; pos++)
        {
            if (digitChars[pos] != '0')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the digits must be rounded up when cut at the given
     * position.
     * @param pos the position to inspect for rounding rules.
     * @return true if the digit has to be rounded because of the next digit.
     */
    private boolean needsRounding(int pos)
    {
        if (pos < length)
        {
            // Digits greater than 5 always round up.
            if (digitChars[pos] > '5')
            {
                return true;
            }
            // An exact 5 rounds half to even: up only if the digit before it is odd. At position 0
            // it rounds down, so 0.0005 with 3 fraction digits becomes 0.
            if (digitChars[pos] == '5')
            {
                // Any non-zero digit after the 5 rounds up.
                for(int lp = pos + 1; lp < length; lp++)
                {
                    if (digitChars[lp] != '0')
                    {
                        return true;
                    }
                }

                // Handle the round-to-even special case where the digit to the
                // left is odd and thus requires rounding.
                return pos > 0 && (digitChars[pos - 1] % 2) != 0;
            }
        }
        return false;
     }


    // java.lang.Object Methods

    /**
     * Tests <tt>obj</tt> for equality and return true if they are equal, false
     * otherwise.
     * @param obj the object to compare.
     * @return true if <tt>obj</tt> is equal to this instance.
     */
    public final boolean equals(Object obj)
    {
        // Check basic identity.
        if (this == obj)
        {
            return true;
        }

        // Check basic identity and class.
        if (!(obj instanceof DecimalDigits))
        {
            return false;
        }

        // Ensure the exponent is the same and triviality of number length.
        DecimalDigits digits = (DecimalDigits)obj;
        // Equality compares the stored digits exactly; only setFromDouble and setFromLong trim
        // trailing zeros.
        if (length != digits.length || exponent != digits.exponent)
        {
            return false;
        }

        // Check the equality of the digits directly.
        for(int pos = 0; pos < length; pos++)
        {
            if (digitChars[pos] != digits.digitChars[pos])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hash code for this instance. The algorithm must be
     * within reason fast but also distributive for collision avoidance.
     * @return The hash code.
     */
    public final int hashCode()
    {
        // Hash in the exponent and the digits in the current length.
        int hashc = exponent;
        for(int pos = 0; pos < length; pos++)
        {
            // Uses the same fields as equals, so equal values hash alike.
            hashc = hashc * 37 + digitChars[pos];
        }
        return hashc;
    }
    public DecimalDigits()
    {
        exponent = 0;
        length = 0;
        digitChars = new char[19];
    }
    /**
     * The number of digits in the number.
     */
    public int length;

    /**
     * Returns the string representation of this instance.
     * @return a string representation of the given object.
     */
    public final String toString()
    {
        // Fill in the inital representation of the digits.
        if(isZero())
        {
            return "0";
        }
        else
        {
            // Create the buffer on demand.
            if (this.cache == null) {
                // One buffer is reused per instance; the returned String is a separate copy.
                this.cache = new StringBuffer(19);
            } else {
                this.cache.setLength(0);
            }

            // Build the text representation of the digits as a mantissa
            // exponent pair.
            StringBuffer out = cache;

            // Mantissa form: digits 1234 with exponent 3 print "0.1234x10^3".
            out.append("0.");
            out.append(digitChars, 0, length);
            out.append("x10^");
            out.append(exponent);
            return out.toString();
        }

    }

    /**The string buffer cache for formatting.*/
    private StringBuffer cache;
}
