package scaffold;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * String helpers used by the Driver.
 */
public class Strings {

    /**
     * Return a comparator that puts strings in natural order: runs of
     * digits are compared by their value, everything else character by
     * character, so that "t2" comes before "t10".
     */
    public static Comparator<String> getNaturalComparator() {
        return (a, b) -> {
            int i = 0, j = 0;
            while (i < a.length() && j < b.length()) {
                // Digit runs are compared only when both strings are at a digit.
                if (Character.isDigit(a.charAt(i)) && Character.isDigit(b.charAt(j))) {
                    int aStart = i, bStart = j;
                    while (i < a.length() && Character.isDigit(a.charAt(i))) i++;
                    while (j < b.length() && Character.isDigit(b.charAt(j))) j++;
                    // BigInteger handles runs of any length. Leading zeros count for nothing, so
                    // "t07" and "t7" compare equal.
                    int c = new BigInteger(a.substring(aStart, i)).compareTo(
                        new BigInteger(b.substring(bStart, j)));
                    if (c != 0) return c;
                } else {
                    // Plain character codes, so upper case sorts before lower case.
                    if (a.charAt(i) != b.charAt(j)) return a.charAt(i) - b.charAt(j);
                    i++;
                    j++;
                }
            }
            // the one with characters left over comes last
            return (a.length() - i) - (b.length() - j);
        };
    }
}
