/*
 * Encrypts text with DES into Base64 and reverses it. Both wrappers go through crypt, which picks
 * the input and output conversions by mode, so any mode other than DECRYPT_MODE takes the
 * encrypting path.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import logging.ErrorLogger;

public class DesCipher {

	public static String encrypt(String pText, final String pwd) {
		return crypt(Cipher.ENCRYPT_MODE, pText, pwd);
	}

	public static String decrypt(String pEncString, final String pwd) {
		return crypt(Cipher.DECRYPT_MODE, pEncString, pwd);
	}

	public static String crypt(int opmode, String text, final String pwd) {
		try {
			// The key bytes come from the platform default charset, while the text uses UTF-8.
			SecretKeySpec key = new SecretKeySpec(pwd.getBytes(), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(opmode, key);

			byte[] dataBytes = null;
			if (opmode == Cipher.DECRYPT_MODE) {
				dataBytes = Base64Codec.decode(text);
			} else {
				dataBytes = text.getBytes("UTF-8");
			}
			
			byte[] data = cipher.doFinal(dataBytes);
			String result = opmode == Cipher.DECRYPT_MODE? new String(data, "UTF-8") : Base64Codec.encode(data);
			return result;
		} catch (Exception e) {
			// Failures, such as a null password or text that does not decode, are logged and give
			// null.
			ErrorLogger.log(e);
		}
		return null;
	}
}
