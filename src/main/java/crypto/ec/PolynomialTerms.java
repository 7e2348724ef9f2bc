/*
 * Puts the middle exponents of a binary-field reduction polynomial into the fixed three-slot
 * layout that ECCurve.F2m takes. A one-element array (trinomial) keeps its exponent in slot 0 with
 * the rest left 0; a three-element array (pentanomial) is sorted ascending by explicit
 * comparisons; any other length, including empty, throws IllegalArgumentException.
 */
package crypto.ec;

public class PolynomialTerms {
    static int[] normalizeTerms(int[] terms) {
        int[] result = new int[3];
        if(terms.length == 1) {
            result[0] = terms[0];
        } else {
            if (terms.length != 3) {
                throw new IllegalArgumentException("Only Trinomials and pentanomials supported");
            }

            // Example {10, 2, 7}: terms[0] is not the smallest and 2 < 7, so slot 0 gets 2; 10 < 7
            // is false, so the result is {2, 7, 10}.
            if (terms[0] < terms[1] && terms[0] < terms[2]) {
                result[0] = terms[0];
                if (terms[1] < terms[2]) {
                    result[1] = terms[1];
                    result[2] = terms[2];
                } else {
                    result[1] = terms[2];
                    result[2] = terms[1];
                }
            } else if (terms[1] < terms[2]) {
                result[0] = terms[1];
                if (terms[0] < terms[2]) {
                    result[1] = terms[0];
                    result[2] = terms[2];
                } else {
                    result[1] = terms[2];
                    result[2] = terms[0];
                }
            } else {
                result[0] = terms[2];
                if (terms[0] < terms[1]) {
                    result[1] = terms[0];
                    result[2] = terms[1];
                } else {
                    result[1] = terms[1];
                    result[2] = terms[0];
                }
            }
        }

        return result;
    }
}
