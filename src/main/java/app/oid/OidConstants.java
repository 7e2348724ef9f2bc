/*
 * Builds a tree of ASN.1 object identifiers by appending dotted suffixes to parent identifiers.
 * Interface fields are static and final, and they are initialised in textual order, so each field
 * may use only the fields declared above it. For example, rootOid "1.3.6.1.4.1.22554" gives
 * baseOid "…22554.1" and levelOneOid "…22554.1.1". groupEOid is then "…22554.1.1.2", and
 * groupE12Oid is "…22554.1.1.2.1.2".
 */
package app.oid;

import asn1.oid.ObjectIdentifier;

public interface OidConstants {

    public ObjectIdentifier rootOid = new ObjectIdentifier("1.3.6.1.4.1.22554");
    public ObjectIdentifier baseOid = new ObjectIdentifier(rootOid.getId() + ".1");

    public ObjectIdentifier levelOneOid = new ObjectIdentifier(baseOid.getId() + ".1");
    public ObjectIdentifier levelTwoOid = new ObjectIdentifier(baseOid.getId() + ".2.1");

    /**
     * Takes levelOneOid plus ".2" through the helper, so it must stay below levelOneOid.
     */
    ObjectIdentifier groupEOid = createGroupEOid();

    // The intermediate identifiers are built but not kept
    private static ObjectIdentifier createGroupEOid() {
        new ObjectIdentifier(baseOid.getId() + ".2.2");
        new ObjectIdentifier(baseOid.getId() + ".2.3");
        new ObjectIdentifier(baseOid.getId() + ".2.4");

        new ObjectIdentifier(levelOneOid.getId() + ".1");
        return new ObjectIdentifier(levelOneOid.getId() + ".2");
    }

    ObjectIdentifier groupFOid = createGroupFOid();

    /**
     * Returns levelTwoOid plus ".2", giving "…22554.1.2.1.2".
     */
    private static ObjectIdentifier createGroupFOid() {
        new ObjectIdentifier(levelTwoOid.getId() + ".1");
        return new ObjectIdentifier(levelTwoOid.getId() + ".2");
    }

    /**
     * These depend on groupEOid and groupFOid being set above.
     */
    ObjectIdentifier groupE12Oid = new ObjectIdentifier(groupEOid.getId() + ".1.2");
    ObjectIdentifier groupE122Oid = new ObjectIdentifier(groupEOid.getId() + ".1.22");
    ObjectIdentifier groupE142Oid = new ObjectIdentifier(groupEOid.getId() + ".1.42");

    ObjectIdentifier groupF12Oid = new ObjectIdentifier(groupFOid.getId() + ".1.2");
    ObjectIdentifier groupF122Oid = new ObjectIdentifier(groupFOid.getId() + ".1.22");
    ObjectIdentifier groupF142Oid = new ObjectIdentifier(groupFOid.getId() + ".1.42");
}
