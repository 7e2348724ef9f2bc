/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 text. encryptWithPublicKey
 * loads the key through loadPublicKey, then encrypts the data in consecutive chunks of at most the
 * cipher's block size, each in its own PKCS#1-padded doFinal, and concatenates the results. Any
 * failure is logged and returns null.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import logging.ErrorLogger;

public class RsaCipher {
	 /**
	  * Encrypt with RSA public key
	  * 
	  */
	 public static byte[] encryptWithPublicKey(String data, String publicKey){
		 ByteArrayOutputStream outputStream = null;
	     try{
	    	 // load the public key from its Base64 form
	    	 PublicKey pubKey = loadPublicKey("RSA", publicKey);
	    	 Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	    
	    	 cp.init(Cipher.ENCRYPT_MODE, pubKey);
	    
	    	 byte[] data2 = data.getBytes("UTF-8");
	
	    	 outputStream = new ByteArrayOutputStream();
	    	 int len2 = cp.getBlockSize();
	    
	    	 int temp = 0;
	    	 while(temp < data2.length){
	    		 // Each chunk is the smaller of what remains and the block size, so the last chunk
	    		 // may be shorter.
	    		 int len3 = data2.length - temp < len2 ? data2.length - temp : len2;
	    
	    		 byte[] tempData = cp.doFinal(data2, temp , len3);
	    		 outputStream.write(tempData);
	    
	    		 temp = temp + len3;
	    	 } 
	    
	    	 // Empty data skips the loop and returns an empty array, not null.
	    	 byte[] finalData = outputStream.toByteArray();
	    	 return finalData;
	     }catch(Exception e){
	    	 ErrorLogger.log(e);
	     }finally{
	            if (outputStream != null) {
	                try {
	                    outputStream.close();
	                } catch (IOException e) {
	    				ErrorLogger.log(e);
	                }
	            }
	        }
	     
	     return null;
	}
	
	private static PublicKey loadPublicKey(String pAlgorithm, String lyData)throws NoSuchAlgorithmException, Exception{
        X509EncodedKeySpec encodedKeySpec = null;
        // Malformed Base64 decodes to null, which the key spec rejects with an exception; the
        // caller logs it and returns null.
        encodedKeySpec = new X509EncodedKeySpec(Base64Codec.decode(lyData));
        return KeyFactory.getInstance(pAlgorithm).generatePublic(encodedKeySpec);
    } 

}
