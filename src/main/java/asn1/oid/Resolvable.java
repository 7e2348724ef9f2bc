/*
 * Declares the single operation through which OID references yield their node.
 */
package asn1.oid;

public interface Resolvable {
	OidNode resolve();
}
