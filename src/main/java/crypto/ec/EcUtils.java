package crypto.ec;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECCurve;

public class EcUtils {

    public static ECCurve toFieldCurve(EllipticCurve curve) {
        ECField f = curve.getField();
        BigInteger a = curve.getA();
        BigInteger b = curve.getB();

        // Anything that is not ECFieldFp takes the else branch, so an ECField of another subtype
        // fails with ClassCastException at the cast.
        if (f instanceof ECFieldFp) {
            ECFieldFp p = (ECFieldFp)f;
            return new ECCurve.Fp(p.getP(), a, b);
        } else {
            ECFieldF2m p = (ECFieldF2m)f;
            int m = p.getM();
            // The terms come back ascending in three slots with unused slots zero, so a trinomial
            // passes its one exponent and then 0, 0.
            int[] terms = PolynomialTerms.normalizeTerms(p.getMidTermsOfReductionPolynomial());
            return new ECCurve.F2m(m, terms[0], terms[1], terms[2], a, b);
        }
    }

    public static org.bouncycastle.math.ec.ECPoint toPoint(ECCurve curve, ECPoint endecptoint, boolean canonicalize) {
        return curve.createPoint(endecptoint.getAffineX(), endecptoint.getAffineY());
    }

    public static ECDomainParameters toDomainParams(ECParameterSpec spec, boolean canonicalize) {
        ECCurve curve = toFieldCurve(spec.getCurve());
        org.bouncycastle.math.ec.ECPoint g = toPoint(curve, spec.getGenerator(), canonicalize);
        // The int cofactor is widened to BigInteger, and the seed comes from the JCA curve, which
        // may be null when none was given.
        return new ECDomainParameters(curve, g, spec.getOrder(), BigInteger.valueOf(spec.getCofactor()), spec.getCurve().getSeed());
    }

}
