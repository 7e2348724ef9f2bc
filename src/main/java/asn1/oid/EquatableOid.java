/*
 * Bases equality on the node another Resolvable resolves to, leaving the comparison to matches;
 * being abstract and package-private, matches can only be implemented inside asn1.oid.
 */
package asn1.oid;

/**
 * A node whose equality is decided by {@link #matches(OidNode)} against
 * the node another {@link Resolvable} resolves to.
 */
public abstract class EquatableOid extends OidNode {
	abstract boolean matches(OidNode others);

	@Override
	public final boolean equals(Object other) {
		if (this == other)
			return true;

		if (!(other instanceof Resolvable))
			return false;

		OidNode resolved = ((Resolvable)other).resolve();
		return matches(resolved);
	}
}
