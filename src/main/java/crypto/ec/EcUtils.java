package crypto.ec;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import ecmath.EcCurve;
import ecmath.EcPoint;
import ecparams.EcDomainParameters;

public class EcUtils {

    public static EcCurve toFieldCurve(EllipticCurve curve) {
        ECField f = curve.getField();
        BigInteger a = curve.getA();
        BigInteger b = curve.getB();

        if (f instanceof ECFieldFp) {
            ECFieldFp p = (ECFieldFp)f;
            return new EcCurve.PrimeCurve(p.getP(), a, b);
        } else {
            ECFieldF2m p = (ECFieldF2m)f;
            int m = p.getM();
            int[] terms = PolynomialTerms.normalizeTerms(p.getMidTermsOfReductionPolynomial());
            return new EcCurve.BinaryCurve(m, terms[0], terms[1], terms[2], a, b);
        }
    }

    public static EcPoint toPoint(EcCurve curve, ECPoint endecptoint, boolean canonicalize) {
        return curve.createPoint(endecptoint.getAffineX(), endecptoint.getAffineY(), canonicalize);
    }

    public static EcDomainParameters toDomainParams(ECParameterSpec spec, boolean canonicalize) {
        EcCurve curve = toFieldCurve(spec.getCurve());
        EcPoint g = toPoint(curve, spec.getGenerator(), canonicalize);
        return new EcDomainParameters(curve, g, spec.getOrder(), BigInteger.valueOf(spec.getCofactor()), spec.getCurve().getSeed());
    }

}
