/*
 * Copies an int array into a new array of the same length; null returns null.
 */
package app.util3;

public final class ArrayUtils {
    
    public static int[] copy(int[] intArray) {
    	if (intArray == null)
    		return null;

        int[] ret = new int[intArray.length];
        System.arraycopy(intArray, 0, ret, 0, intArray.length);

        return ret;
    }
}
