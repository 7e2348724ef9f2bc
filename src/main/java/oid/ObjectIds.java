/*
 * Holds Bouncy Castle ASN.1 object identifiers as interface constants. No field is a compile-time
 * constant, so the first read of any of them initializes the interface. That runs every
 * initializer in declaration order, including createServiceTypeOid and initOid.
 */
package oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIds {
    public static final ASN1ObjectIdentifier commonNameOid = new ASN1ObjectIdentifier("1.2.643.2.2.9");
    public static final ASN1ObjectIdentifier signTypeOid = new ASN1ObjectIdentifier("1.2.643.2.2.21");
    public static final ASN1ObjectIdentifier issuerOid = new ASN1ObjectIdentifier("1.2.643.2.2.20");
    /**
     * Takes the helper's return value and is set after issuerOid and before aliasOid.
     */
    public static final ASN1ObjectIdentifier serviceTypeOid = createServiceTypeOid();

    // 1.2.643.2.2.19 is constructed before 1.2.643.2.2.4 but not kept
    static ASN1ObjectIdentifier createServiceTypeOid() {
        new ASN1ObjectIdentifier("1.2.643.2.2.19");
        return new ASN1ObjectIdentifier("1.2.643.2.2.4");
    }

    public static final ASN1ObjectIdentifier aliasOid = new ASN1ObjectIdentifier("1.2.643.2.2.3");
    /**
     * Its value is always true, and reading it forces initOid to run. A malformed identifier
     * string would make the constructor throw, and the interface would then fail to initialize.
     */
    public static final boolean start = initOid();

    // constructs the remaining identifiers without keeping them
    public static boolean initOid() {
        new ASN1ObjectIdentifier("1.2.643.2.2.30.1");
        new ASN1ObjectIdentifier("1.2.643.2.2.32.2");
        new ASN1ObjectIdentifier("1.2.643.2.2.32.3");
        new ASN1ObjectIdentifier("1.2.643.2.2.32.4");
        new ASN1ObjectIdentifier("1.2.643.2.2.32.5");
        new ASN1ObjectIdentifier("1.2.643.2.2.33.1");
        new ASN1ObjectIdentifier("1.2.643.2.2.33.2");
        new ASN1ObjectIdentifier("1.2.643.2.2.33.3");
        new ASN1ObjectIdentifier("1.2.643.2.2.35.1");
        new ASN1ObjectIdentifier("1.2.643.2.2.35.2");
        new ASN1ObjectIdentifier("1.2.643.2.2.35.3");
        new ASN1ObjectIdentifier("1.2.643.2.2.36.0");
        new ASN1ObjectIdentifier("1.2.643.2.2.36.1");
        new ASN1ObjectIdentifier("1.2.643.2.2.36.0");
        new ASN1ObjectIdentifier("1.2.643.2.2.36.1");
        return true;
    }
}
