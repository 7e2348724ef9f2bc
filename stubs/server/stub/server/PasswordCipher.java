// Part of the local stand-in for the app's backend (see StubServer): the server side of the app's
// com.zenvator.utils.CryptoUtils with KeyType.PASSWORD, written again here so the server does not
// depend on app code. AES/ECB/PKCS7Padding (BouncyCastle); the key string (at most 16 chars) is
// padded to 16 chars by appending the pad length in hex, padLen times ("123" -> "123ddddddddddddd");
// text bytes are UTF-8; the cipher text is standard Base64 with '=' padding, as crypto.Base64Codec.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class PasswordCipher {

    private static final Provider BC = new BouncyCastleProvider();
    private static final String TRANSFORMATION = "AES/ECB/PKCS7Padding";

    private PasswordCipher() {
    }

    /** The key the app uses for login/register/reset: the last three characters of loginTime. */
    public static String last3(String loginTime) {
        if (loginTime == null || loginTime.length() < 3) {
            throw new IllegalArgumentException("loginTime shorter than 3 characters");
        }
        return loginTime.substring(loginTime.length() - 3);
    }

    public static String encrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance(TRANSFORMATION, BC);
        c.init(Cipher.ENCRYPT_MODE, buildKey(key));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64, String key) throws Exception {
        // Base64Codec drops whitespace before decoding; a '+' that reached us unescaped in a form
        // body has become a space, so put it back instead of dropping it.
        String clean = base64.replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
        Cipher c = Cipher.getInstance(TRANSFORMATION, BC);
        c.init(Cipher.DECRYPT_MODE, buildKey(key));
        return new String(c.doFinal(Base64.getDecoder().decode(clean)), StandardCharsets.UTF_8);
    }

    static SecretKeySpec buildKey(String key) {
        if (key.length() > 16) {
            throw new IllegalArgumentException("key length greater than 16");
        }
        int padLen = 16 - key.length();
        StringBuilder sb = new StringBuilder(key);
        for (int i = 0; i < padLen; i++) {
            sb.append(String.format("%x", padLen));
        }
        return new SecretKeySpec(sb.toString().getBytes(StandardCharsets.UTF_8), "AES");
    }
}
