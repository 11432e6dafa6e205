package IxvoVan.Utils;

import IxvoVan.Core.Branch;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Vector;

/**
 * Writes branch lengths with one number of fraction digits for the whole tree.
 */

public class NumberUtility
{
    private static int numFractionDigits = 2;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Sets the fraction digits to the most that any branch's length has.
     *     @param branches the branches
     */
    public static void setNumFractionDigits(Vector<Branch> branches) {
        int digits = 0;
        for (Branch branch : branches) {
            if (branch.length != null)
                digits = Math.max(digits, BigDecimal.valueOf(branch.length).stripTrailingZeros().scale());
        }
        numFractionDigits = digits;
    } // end method setNumFractionDigits()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param value a length
     *  @return the length with the set fraction digits and '.' as the separator, whatever the locale
     */
    public static String format(double value) {
        return String.format(Locale.ROOT, "%." + numFractionDigits + "f", value);
    } // end method format()

} // end class NumberUtility
