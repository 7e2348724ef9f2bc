/*
 * Makes every concrete OID node its own resolution target.
 */
package asn1.oid;

/**
 * A node in the Object Identifier tree; it resolves to itself.
 */
public abstract class OidNode extends AbstractResolvable {
	@Override
	public OidNode target() {
		return this;
	}
}
