/*
 * Compresses and decompresses whole byte arrays in memory in GZIP format, copying through a
 * 4096-byte buffer. Each call creates and closes its own streams, so no state is shared between
 * calls.
 */
package crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 
 * The tools gzip compression and decompression,
 *
 */
public class GzipUtil {


	/**
	   * 
	   * 
	   * @param
	   *         byte[] input the data to be compressed         
	   * @return  byte[] output compressed data
	   * @exception  java.io.IOException
	   */
	public static byte[] compress(byte[] input) throws IOException {
		byte[] output = null;
		GZIPOutputStream gos = null;
		ByteArrayInputStream bis = null;
		ByteArrayOutputStream bos = null;

		try{
			// A null input fails here with an exception that propagates to the caller.
			bis = new ByteArrayInputStream(input);
			bos = new ByteArrayOutputStream();
			gos = new GZIPOutputStream(bos);
			
			int count;
			byte data[] = new byte[4096];
			while ((count = bis.read(data)) != -1) {
				gos.write(data, 0, count);
			}
			
			gos.flush();
			// finish writes the remaining deflate data and the GZIP trailer into bos; reading bos
			// before this step would give a truncated stream.
			gos.finish();

			output = bos.toByteArray();
    	
			return output;
		} finally {
		    // Close failures are swallowed, so they cannot replace the returned result or an
		    // exception already in flight.
		    if(bis != null)
                try {
                    bis.close();
                } catch (Exception e) { }
		    
			if(bos != null)
				try {
					bos.close();
				} catch (Exception e) { }
			
			if(gos != null)
				try {
					gos.close();
				} catch (Exception e) { }
		}
	}

	/**
	 * 
	 * 
	 * @param input
	 *            the data to decompress
	 * @return output after decompression
	 * @exception IOException
	 */
	public static byte[] decompress(byte[] input) throws IOException {
		byte[] output = null;
		GZIPInputStream gis = null;
		ByteArrayInputStream bis = null;
		ByteArrayOutputStream bos = null;

		try{
			bis = new ByteArrayInputStream(input);
			// The constructor reads the GZIP header, so non-GZIP input throws IOException here; a
			// corrupt body throws from read.
			gis = new GZIPInputStream(bis);
			byte[] data = new byte[4096];
			int count;

			bos = new ByteArrayOutputStream();
			while ((count = gis.read(data, 0, 4096)) != -1) {
				bos.write(data, 0, count);
			}
			
			bos.flush();
			output = bos.toByteArray();
    	
			return output;
		} finally {
			if(bos != null)
				try {
					bos.close();
				} catch (Exception e) { }
			
			if(gis != null)
				try {
					gis.close();
				} catch (Exception e) { }
			
			if(bis != null)
                try {
                    bis.close();
                } catch (Exception e) { }
		}
	}

}
