/*
 * Lowercases ASCII letters only and leaves every other character untouched.
 */
package app.util3;

public final class StringUtils {

	/**
	 * Returns <code>s</code> with ASCII uppercase letters converted to lowercase,
	 * or <code>s</code> itself if it has none.
	 */
	public static String toLowerAscii(String s) {
		char[] a = s.toCharArray();
		boolean changed = false;
		for (int i = 0; i != a.length; ++i) {
			char c = a[i];
			if ('A' <= c && c <= 'Z') {
				// Adding 'a' - 'A', which is 32, maps 'Q' (81) to 'q' (113); a null s throws at
				// toCharArray.
				a[i] = (char)(c + ('a' - 'A'));
				changed = true;
			}
		}
		return changed ? new String(a) : s;
	}
	
}
