/*
 * Wraps validated dotted OID text and compares, hashes and prints by that text alone, so two
 * instances built from the same string are equal and share a hash code.
 */
package asn1.oid;

/**
 * A fixed OID in dotted decimal form, for example 2.5.4.3.
 */
public class ObjectIdentifier extends EquatableOid {
	String text;

	public ObjectIdentifier(String id) {
		// A null id throws NullPointerException at text.length() inside isValid, not
		// IllegalArgumentException.
		if (!isValid(id))
			throw new IllegalArgumentException( "string "+id+" not an OID" );

		text = id;
	}

	/**
	 * Accepts only dotted decimal text whose first arc is a single digit
	 * 0, 1 or 2 followed by at least one more arc, every arc being a
	 * non-empty run of digits. (1), (a), (1.) and (3.1) do not qualify
	 * but (1.1) and (2.1.3) do.
	 */
	private static boolean isValid(String text) {
		if (text.length() < 3)
			return false;

		if (text.charAt(1)!='.')
			return false;

		char ch = text.charAt(0);
		if (ch<'0' || ch>'2')
			return false;

		boolean digitAcceptable = false;
		// Scans from the end down to index 2, so every dot must follow at least one digit and the
		// arc after the first dot must not be empty; in 2.1..3 the second dot reached has no digit
		// since the previous dot and is rejected.
		for (int i=text.length()-1; i>=2; i--) {
			ch = text.charAt(i);
			if ('0' <= ch && ch <= '9')
				digitAcceptable = true;
			else if (ch == '.') {
				if (!digitAcceptable)
					return false;
				digitAcceptable = false;
			} else
				return false;
		}

		return digitAcceptable;
	}

	/**
	 * Returns true if the other node is an ObjectIdentifier with the
	 * same dotted text.
	 */
	@Override
	boolean matches(OidNode other) {
		if (!(other instanceof ObjectIdentifier))
			return false;

		ObjectIdentifier strong = (ObjectIdentifier)other;
		return text.equals(strong.text);
	}

	public String getId() {
		return text;
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return getId();
	}
}
