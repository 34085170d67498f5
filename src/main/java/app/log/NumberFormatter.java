package app.log;

/**
 * NumberFormatter is a simple utility class to format numbers using a
 * decimal pattern such as "#,##0.00".
 */
public final class NumberFormatter
{
    private boolean negative;

    /**The text to prepend.*/
    private String prefix;

    /**The text to append.*/
    private String suffix;

    /**Always display a decimal separator.*/
    private boolean decimalAlways;

    /**True to separate decimal groups with group separators.*/
    private boolean grouping;

    /**The size of a decimal group.*/
    private byte groupSize;

    /**The maximum number of integer digits.*/
    private int maxIntDigits;

    /**The minimum number of integer digits.*/
    private int minIntDigits;

    /**The maximum number of fraction digits.*/
    private int maxFracDigits;

    /**The minimum number of fraction digits.*/
    private int minFracDigits;

    /**A fixed-point decimal value.*/
    private DecimalDigits digits;

    /**
     * applyPattern overwrites the digit limits and decimalAlways; prefix and suffix are appended
     * to the empty strings set here.
     */
    public NumberFormatter(String pattern) {
        prefix = "";
        suffix = "";
        decimalAlways = true;
        grouping = false;
        groupSize = -1;
        maxIntDigits = 40;
        minIntDigits = 1;
        maxFracDigits = 3;
        minFracDigits = 0;
        digits = new DecimalDigits();
        applyPattern(pattern);
    }

    public static char toDigitChar(int i)
    {
        // Maps 0-9 to '0'-'9' and 10-15 to 'a'-'f' (87 + 10 = 97 = 'a'); any other value gives
        // char 0.
        return i < 16 && i >= 0? i < 10? (char)(48 + i): (char)(87 + i): 0;
    }

    NumberFormatter(){
    }

    /**
     * Formats a double using the current pattern.
     * @param d a double.
     * @return the formatted double, or "NaN" for infinite or NaN values.
     */
    private StringBuffer formatDouble(double d, StringBuffer sb){
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            sb.append( "NaN");
            negative = false;
            return sb;
        }

        if (negative) {
            // negative was set by loadDigits, so the digits are loaded from the magnitude and
            // appendDigits prints the '-'.
            d = -d;
        }

        // appendDigits reads the shared digits, so loading and appending must happen under the
        // same lock.
        synchronized(this.digits) {
            // Load into digits.
            this.digits.setFromDouble(d, maxFracDigits);

            // Try to print format for double values.
            sb.append(prefix);
            sb = appendDigits(sb, false, maxIntDigits, minIntDigits,
                    maxFracDigits, minFracDigits);
            return sb.append(suffix);
        }
    }

    /**
     * Formats a long using the current format pattern.
     * @param l a long.
     * @return the formatted long.
     */
    private StringBuffer formatLong(long l, StringBuffer sb){
        if (negative) {
            // -Long.MIN_VALUE overflows back to MIN_VALUE; setFromLong maps that value to its
            // 19-digit magnitude.
            l = -l;
        }

        synchronized(this.digits) {
            // Load into digits.
            this.digits.setFromLong(l);

            // Try to print format for long values.
            sb.append(prefix);
            sb = appendDigits(sb, true, maxIntDigits, minIntDigits,
                    maxFracDigits, minFracDigits);
            return sb.append(suffix);
        }
    }

    /**
     * Appends the digit string to the string buffer with grouping and padding.
     * This method must be called inside synchronization on digits.
     * @param sb the string buffer.
     * @param isLong true if a long is being formatted; fraction digits are ignored then.
     * @param maxIntDigits the maximum number of integer digits.
     * @param minIntDigits the minimum number of integer digits.
     * @param maxFracDigits the maximum number of fraction digits.
     * @param minFracDigits the minimum number of fraction digits.
     * @return the string buffer.
     */
    private StringBuffer appendDigits(StringBuffer sb, boolean isLong,
                                      int maxIntDigits, int minIntDigits, int maxFracDigits,
                                      int minFracDigits)
    {
        // Reset the exponent for a zero number before formatting.
        if (digits.isZero())
        {
            digits.exponent = 0;
        }

        // Print the sign and re-set the negative flag for future use.
        if (negative)
        {
            sb.append('-');
            negative = false;
        }

        // Increase the minimum number of integer digits if the exponent is
        // larger.
        if (digits.exponent > 0 && minIntDigits < digits.exponent)
        {
            // Every integer digit of the value is shown, even past the pattern minimum: 12345 with
            // "0.00" shows five integer digits.
            minIntDigits = digits.exponent;
        }

        // If more integer digits are needed than allowed, skip the leading
        // digits that do not fit.
        int dstart, idigits;
        if (minIntDigits > maxIntDigits)
        {
            // With more integer digits than allowed, the leading ones are skipped: exponent 5 and
            // maxIntDigits 4 print 12345 as 2345.
            dstart = digits.exponent - maxIntDigits;
            idigits = maxIntDigits;
        }
        else
        {
            idigits = minIntDigits;
            dstart = 0;
        }

        // Print the integer digits and grouping separators if required.
        int slen = sb.length();
        for(int pos = idigits - 1; pos >= 0; pos--)
        {
            // Places left of the value's first digit are padded with '0': 12 with four minimum
            // integer digits prints 0012.
            if (pos < digits.exponent && dstart < digits.length) {
                sb.append(digits.digitChars[dstart++]);
            } else {
                sb.append('0');
            }
            // A separator follows a digit when the places still to its right are a multiple of
            // groupSize: 1234567 with size 3 gives 1,234,567. groupSize 0 is excluded to avoid a
            // modulo by zero.
            if (grouping && pos > 0 && groupSize != 0 && pos % groupSize == 0) {
                sb.append( ',');
            }
        }

        // True when fraction digits must or may follow: a required minimum, or unused double
        // digits after the integer part.
        boolean nonZeroInteger = minFracDigits > 0 || !isLong && dstart < digits.length? true:
                false;

        // An empty integer part with no fraction still prints a single '0'.
        if (!nonZeroInteger && sb.length() == slen) {
            sb.append('0');
        }

        // Write a decimal separator if it is always shown or fraction digits
        // follow.
        if (decimalAlways || nonZeroInteger) {
            sb.append('.');
        }

        // Print the fraction digits only if required.
        for(int pos = 0; pos < maxFracDigits; pos++)
        {
            // Past the minimum, stop once the digits are used up; longs never print optional
            // fraction digits.
            if (pos >= minFracDigits && (isLong || dstart >= digits.length)) {
                break;
            }

            // Same as pos < -exponent: zeros between the point and the first significant digit.
            // 0.05 (digits "5", exponent -1) prints '0' then '5'.
            if (-1 - pos > digits.exponent - 1) {
                sb.append('0');
            } else {
                if (!isLong && dstart < digits.length) {
                    sb.append(digits.digitChars[dstart++]);
                } else {
                    sb.append('0');
                }
            }
        }

        return sb;
    }

    /**
     * Applies the given pattern to the formatter.
     * @param pattern the pattern to apply.
     * @throws IllegalArgumentException if the pattern is malformed.
     */
    private void applyPattern(String pattern)
    {
        // The decimal separator is only shown when the pattern requires it.
        decimalAlways = false;

        // leadingHashes are '#' before any '0', hashes are '#' after one; decimal is the digit
        // count before '.', groups the digits after the last ','.
        int zeros = 0, hashes = 0, leadingHashes = 0, decimal = -1,
                groups = -1;

        boolean quoted = false;
        for(int pos = 0; pos < pattern.length(); pos++)
        {
            char c = pattern.charAt(pos);

            if (c == '#') {
                quoted = false;

                // Count hashes before and after the zero digits.
                if (zeros > 0) {
                    hashes++;
                } else {
                    leadingHashes++;
                }

                if (groups >= 0 && decimal < 0) {
                    // Only integer-part digits after the last ',' count toward the group size;
                    // "#,##0.00" gives 3.
                    groups = (byte)(groups + 1);
                }
            }

            else if (c == '0') {
                quoted = false;

                // Process the pattern digits.
                if (hashes > 0) {
                    // A '0' after a '#' that followed a '0', as in "0#0", is rejected.
                    throw new IllegalArgumentException(
                            "Unexpected '0' in pattern \"" + pattern + "\"");
                }

                zeros++;

                if (groups >= 0 && decimal < 0) {
                    groups = (byte)(groups + 1);
                }
            }

            else if (c == ',') {
                quoted = false;

                // Store grouping flag.
                groups = 0;
            }

            else if (c == '.') {
                quoted = false;

                // Store decimal flag.
                if (decimal >= 0) {
                    throw new IllegalArgumentException(
                            "Multiple decimal separators in pattern \"" +
                                    pattern + "\"");
                }

                decimal = leadingHashes + zeros + hashes;
            }

            else if (pos != 0 && !quoted) {
                // Text after the digits goes to the suffix.
                suffix = suffix + new Character((c)).toString();
            } else {
                // Leading text goes to the prefix.
                prefix = prefix + new Character((c)).toString();
                // Literal text goes to the prefix until a pattern character appears: "$ #0" gives
                // prefix "$ "; later text becomes the suffix.
                quoted = true;
            }
        }

        // Ensure at least one zero digit if the pattern has no zeros but
        // hashes and a decimal separator.
        if (zeros == 0 && leadingHashes > 0 && decimal >= 0)
        {
            // "##.##" becomes the equivalent of "#0.##": the digit just before '.' turns into a
            // required zero.
            int minDecimal = decimal == 0? decimal + 1: decimal;
            zeros = 1;
            hashes = leadingHashes - minDecimal;
            leadingHashes = minDecimal - 1;
        }

        // Reject a malformed pattern.
        if (decimal < 0 && hashes > 0 || decimal >= 0 &&
                (decimal < leadingHashes ||
                        decimal > leadingHashes + zeros) || groups == 0)
        {
            // Rejects '#' after '0' with no '.', a '.' that does not fit the digit counts, and a
            // ',' with no digit after it, as in "#,.00".
            throw new IllegalArgumentException(
                    "Malformed pattern \"" + pattern + "\"");
        }

        // Apply the digit pattern from the variables.
        int integers = hashes + leadingHashes + zeros;

        // "#,##0.00" has decimal 4, leadingHashes 3 and zeros 3, giving at least 1 integer digit
        // (every integer digit of the value is shown) and exactly 2 fraction digits.
        minIntDigits = (decimal >= 0? decimal: integers) - leadingHashes;
        maxIntDigits = Integer.MAX_VALUE;

        maxFracDigits = decimal >= 0? integers - decimal: 0;
        minFracDigits = decimal >= 0? leadingHashes + zeros - decimal: 0;

        // Update grouping configuration based on the derived pattern.
        if (groups > 0) {
            grouping = true;
        }

        // 0 means no grouping; appendDigits also checks the grouping flag.
        groupSize = groups > 0? (byte)groups: (byte)0;

        // Use default formats if the pattern string is empty.
        if (pattern.length() == 0)
        {
            // An empty pattern sets no integer minimum and no digit limits.
            minIntDigits = 0;
            maxIntDigits = Integer.MAX_VALUE;
            minFracDigits = 0;
            maxFracDigits = Integer.MAX_VALUE;
        }
    }

    private final boolean loadDigits(String value){
        DecimalDigits localDigits = digits;
        int dcount;
        boolean fdigits, point;
        digits.length  = 0;
        localDigits.exponent = 0;
        dcount = 0;
        fdigits = point = false;
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);

            if (new Character(c).equals(new Character('+'))){
                continue;
            } else if (new Character(c).equals(new Character('-'))){
                negative = true;
                continue;
            }

            int j = c - 48;
            if (j == 0) {
                if (digits.length == 0)
                {
                    // Leading zeros are skipped before the point and lower
                    // the exponent after it.
                    if (!point)
                    {
                        fdigits = true;
                        continue;
                    }
                    localDigits.exponent--;
                    fdigits = true;
                } else
                {
                    dcount++;
                    localDigits.append2((char)(48 + j));
                    fdigits = true;
                }
            } else if (j > 0 && j <= 9) {
                dcount++;
                localDigits.append2((char)(48 + j));
                fdigits = true;
            } else if (c == '.')
            {
                if (point) {
                    return true;
                }
                localDigits.exponent = dcount;
                point = true;
            } else if (c != ',' || !grouping || point)
            {
                // Any other character, such as the 'E' of an exponent, ends parsing.
                return true;
            }

            if (!point) {
                digits.exponent = dcount;
            }

            if (!fdigits && dcount == 0) {
                // A separator before any digit ends parsing with false; format ignores the result.
                return false;
            }
        }
        return true;

    }

    public final String format(double value){
        // prepare
        synchronized(this.digits) {
            loadDigits(Double.toString(value));
            StringBuffer res = formatDouble(value,new StringBuffer());
            return res.toString();
        }
    }

    public final String format(long value){
        synchronized(this.digits) {
            loadDigits(Long.toString(value));
            StringBuffer res = formatLong(value,new StringBuffer());
            return res.toString();
        }
    }


}
