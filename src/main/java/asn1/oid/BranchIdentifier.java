/*
 * Extends an OID by appending a dot and a child code; the constructor revalidates the result and
 * throws IllegalArgumentException for a non-digit code.
 */
package asn1.oid;

/**
 * To help building a subtree of OIDs below this one.
 */
public class BranchIdentifier extends ObjectIdentifier {
	public BranchIdentifier(String value) {
		super(value);
	}

	public BranchIdentifier branch(String code) {
		return new BranchIdentifier(getId()+"."+code);
	}
}
