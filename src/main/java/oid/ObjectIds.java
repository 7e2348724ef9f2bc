package oid;

import ia.f_2;

public interface ObjectIds {
    public static final f_2 commonNameOid = new f_2("1.2.643.2.2.9");
    public static final f_2 signTypeOid = new f_2("1.2.643.2.2.21");
    public static final f_2 issuerOid = new f_2("1.2.643.2.2.20");
    public static final f_2 serviceTypeOid = createServiceTypeOid();

    // 1.2.643.2.2.19 is constructed before 1.2.643.2.2.4 but not kept
    static f_2 createServiceTypeOid() {
        new f_2("1.2.643.2.2.19");
        return new f_2("1.2.643.2.2.4");
    }

    public static final f_2 aliasOid = new f_2("1.2.643.2.2.3");
    public static final boolean start = initOid();

    // constructs the remaining identifiers without keeping them
    public static boolean initOid() {
        new f_2("1.2.643.2.2.30.1");
        new f_2("1.2.643.2.2.32.2");
        new f_2("1.2.643.2.2.32.3");
        new f_2("1.2.643.2.2.32.4");
        new f_2("1.2.643.2.2.32.5");
        new f_2("1.2.643.2.2.33.1");
        new f_2("1.2.643.2.2.33.2");
        new f_2("1.2.643.2.2.33.3");
        new f_2("1.2.643.2.2.35.1");
        new f_2("1.2.643.2.2.35.2");
        new f_2("1.2.643.2.2.35.3");
        new f_2("1.2.643.2.2.36.0");
        new f_2("1.2.643.2.2.36.1");
        new f_2("1.2.643.2.2.36.0");
        new f_2("1.2.643.2.2.36.1");
        return true;
    }
}
