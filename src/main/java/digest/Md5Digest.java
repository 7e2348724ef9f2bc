/*
 * Hashes a UTF-8 string or raw bytes with MD5 and returns the 16-byte digest or its hex text from
 * HexCodec. Each call gets a fresh MessageDigest, so no digest state is shared between callers.
 */
package digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.HexCodec;
import codec.StringBytes;

public class Md5Digest {

    public static byte[] digestUtf8(String input) {
        return digestBytes(StringBytes.utf8Bytes(input));
    }

    public static byte[] digestBytes(byte[] input) {
        return getMd5Digest().digest(input);
    }

    public static String digestUtf8Hex(String input) {
        return HexCodec.encode(digestUtf8(input));
    }

    public static String digestBytesHex(byte[] input) {
        return HexCodec.encode(digestBytes(input));
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException ex) {
            // An unknown algorithm name becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalArgumentException(ex);
        }
    }

}
