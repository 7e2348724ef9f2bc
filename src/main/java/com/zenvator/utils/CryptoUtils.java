/*
 * Encrypts and decrypts strings with AES and signs parameter maps with an upper-cased MD5 digest.
 * The public static methods delegate to one shared AesCipher and one shared MapSigner. Neither
 * object keeps per-call state. Ciphering builds a key from the given text according to KeyType and
 * runs AES in ECB mode with PKCS7 padding through the Bouncy Castle provider. The ciphertext is
 * carried as Base64 text. Signing drops empty values, sorts the remaining keys, joins the pairs,
 * optionally wraps the result in the sign key, and then hashes it.
 */
package com.zenvator.utils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Key;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import crypto.Base64Codec;
import digest.Md5Digest;

public class CryptoUtils {

    /**
     * Chooses how buildKey reads the key text: PASSWORD pads it to 16 characters, KEYBASE64
     * decodes it from Base64, and NONE yields a null key.
     */
    public static enum KeyType {
        NONE, KEYBASE64, PASSWORD
    }

    private static class AesCipher {

        static {
            // Registering the provider when the class is first initialized must come before the
            // getInstance calls that ask for it by name; otherwise those calls cannot find the
            // provider.
            Security.addProvider(new BouncyCastleProvider());
        }

        public String decrypt(String str, String key, KeyType type)
                throws Exception {
            Key k = buildKey(key, type);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", BouncyCastleProvider.PROVIDER_NAME);
            c.init(Cipher.DECRYPT_MODE, k);
            // The input must be Base64 text such as encrypt produces.
            byte[] decodeBytes = Base64Codec.decode(str);
            byte[] decodeBytes1 = c.doFinal(decodeBytes);
            // The bytes are turned back into text with the platform default charset, matching the
            // getBytes call in encrypt.
            return new String(decodeBytes1);
        }

        public String encrypt(String str, String key, KeyType type)
                throws Exception {
            Key k = buildKey(key, type);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", BouncyCastleProvider.PROVIDER_NAME);
            c.init(Cipher.ENCRYPT_MODE, k);
            byte[] bytes = c.doFinal(str.getBytes());
            return Base64Codec.encode(bytes);
        }

        public Key buildKey(String str, KeyType type)
                throws Exception {
            Key k = null;
            if (type == KeyType.PASSWORD) {
                // Passwords longer than 16 characters are rejected rather than truncated.
                if (str.length() > 16) {
                    throw new RuntimeException("key length greater than 16");
                }

                // pad the password to 16 characters with the hex form of the pad length
                int padLen = 16 - str.length();
                if (padLen > 0) {
                    StringBuilder sb = new StringBuilder(str);
                    for (int i = 0; i < padLen; i++) {
                        // Each pad unit is the hex text of padLen. A 13-character password gets
                        // "3" three times, and a 6-character one gets "a" ten times, so both reach
                        // 16. An empty password gets "10" sixteen times, giving 32 characters.
                        sb.append(String.format("%x", padLen));
                    }
                    str = sb.toString();
                }
                k = new SecretKeySpec(str.getBytes(), "AES");
            } else if (type == KeyType.KEYBASE64) {
                byte[] bytes = Base64Codec.decode(str);
                k = new SecretKeySpec(bytes, "AES");
            }

            // Returns null for NONE, so Cipher.init then receives no key.
            return k;
        }

    }

    private static class SignerBase {

        /**
         * Returns a new map without null or empty values and leaves the caller's map untouched.
         */
        private Map<String, String> filterEmptyValues(
                Map<String, String> params) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            Map<String, String> result = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : entries) {
                if (entry.getValue() != null && !"".equals(entry.getValue())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            return result;
        }

        /**
         * Pairs are appended in sorted key order with no delimiter between pairs. For example,
         * {b=2, a=1, c=} with the default separator gives "a=1b=2". Sorting makes the text
         * independent of HashMap iteration order.
         */
        public String buildSignString(Map<String, String> params, String separator) throws Exception {
            Map<String, String> filterMap = filterEmptyValues(params);
            List<String> keyList = new ArrayList<String>(filterMap.keySet());
            Collections.sort(keyList);
            StringBuilder sb = new StringBuilder();
            if (separator == null) {
                separator = "=";
            }

            for (String key : keyList) {
                sb.append(key);
                sb.append(separator);
                sb.append(filterMap.get(key));
            }

            return sb.toString();
        }

    }

    private static class SignerDefaults extends SignerBase {

    }

    private static class MapSigner extends SignerBase {

        /**
         * With key "k" and sign string "a=1b=2", the digest input is "ka=1b=2k". A null or empty
         * key hashes the sign string alone. Both branches upper-case the digest text.
         */
        public String sign(Map<String, String> params, String key, String separator) throws Exception {
            String signString = buildSignString(params, separator);
            if (key != null && !"".equals(key)) {
                signString = key + signString + key;
                signString = Md5Digest.digestUtf8Hex(signString);
                signString = signString.toUpperCase();
            } else {
                signString = Md5Digest.digestUtf8Hex(signString);
                signString = signString.toUpperCase();
            }

            return signString;
        }
    }

    private final static AesCipher AES_CIPHER = new AesCipher();
    private final static MapSigner SIGNER = new MapSigner();

    static {
        new SignerDefaults();
    }


    public static String encrypt(String data, String key, KeyType keyType) throws Exception {
        return AES_CIPHER.encrypt(data, key, keyType);
    }

    public static String decrypt(String data, String key, KeyType keyType) throws Exception {
        return AES_CIPHER.decrypt(data, key, keyType);
    }

    public static String sign(Map<String, String> params, String signKey) throws Exception {
        // Passing null selects the default "=" separator.
        return SIGNER.sign(params, signKey, null);
    }

}
