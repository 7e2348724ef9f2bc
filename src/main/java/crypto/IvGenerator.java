/*
 * Returns one cipher block of bytes. Each byte is the low 7 bits of a character of str, cycling
 * through str, XORed with a SecureRandom byte. A null or empty str is replaced by the text of a
 * random double. Only the second half of iv is returned, and a block size of 0 yields an empty
 * array.
 */
package crypto;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

class IvGenerator {
	
	static byte[] generateIv(final Cipher pCipher,String str) {
		SecureRandom rnd = new SecureRandom();
		
        byte[] tmp = new byte[pCipher.getBlockSize()];
        byte[] iv  = new byte[tmp.length * 2];
        byte[] iv2 = new byte[iv.length - tmp.length];;
        

		if(TextUtils.isEmpty(str))
            str = String.valueOf(rnd.nextDouble());
        rnd.nextBytes(tmp);
        
        for(int i=1; i < iv.length; i++) {
            iv[i] = (byte) (str.codePointAt(i % str.length()) & 0x7F);
            if(i >= tmp.length)
                iv[i] ^= tmp[i - tmp.length];
        }
        
        System.arraycopy(iv, tmp.length, iv2, 0, iv2.length);
        return iv2;
	}

}
