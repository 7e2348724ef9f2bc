/*
 * Routes resolve through the abstract target method that subclasses supply.
 */
package asn1.oid;

public abstract class AbstractResolvable implements Resolvable {
	abstract public OidNode target();

	@Override
	public OidNode resolve() {
		return target();
	}
}
