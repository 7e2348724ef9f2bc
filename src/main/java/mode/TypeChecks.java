/*
 * Classifies int type codes: 5, 6 or 8 are extended, and only 2 is a pair.
 */
package mode;

public class TypeChecks {

    public static boolean isExtendedType(int type) {
        return type == 8 || type == 6 || type == 5;
    }

    public static boolean isPairType(int type) {
        return type == 2;
    }

}
