/*
 * Wraps raw smart-card response bytes and sends commands to an NFC IsoDep tag. ApduTransceiver
 * builds ISO 7816 SELECT-by-name commands, sends them, and wraps each reply in a StatusResponse.
 * The last two bytes of that reply are the status word, checked against 0x9000. Transport errors
 * and replies shorter than two bytes both become a fixed two-byte error status, so callers see a
 * failed status rather than an exception.
 */
package app.pboc;

import android.nfc.tech.IsoDep;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

import codec.HexCodec;

public class ApduResponse {
    public static final byte[] DEFAULT_DATA = { 0x00 };
    protected byte[] data;

    protected ApduResponse(final byte[] data) {
        // A null array becomes the one-byte DEFAULT_DATA, so data is never null and toString can
        // always read its length.
        this.data = data == null ? DEFAULT_DATA : data;
    }

    @Override
    public String toString() {
        return HexCodec.bytesToHex(data, data.length);
    }

    public static final class ApduTransceiver {
        private final IsoDep isoDep;

        public ApduTransceiver(final IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        /**
         * Formats bytes as uppercase two-digit hex, each followed by a space; {0x0A, 0xFF} gives
         * "0A FF ".
         */
        public static String toHex(final byte[] data) {
            String name = "";
            for (int i = 0; i < data.length; i++) {
                String str = Integer.toHexString(data[i] & 0xff);
                name = name + (str.length() == 1 ? "0" + str : str).toUpperCase() + " ";
            }
            return name;
        }

        public final StatusResponse transceive(final byte... apdu) {
            // The six extra bytes hold the four header bytes, the Lc length byte and the trailing
            // Le byte; a 7-byte name gives the 13-byte command 00 A4 04 00 07, the name, then 00.
            ByteBuffer buffer = ByteBuffer.allocate(apdu.length + 6);
            buffer.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x04).put((byte) 0x00).put((byte) apdu.length).put(apdu).put((byte) 0x00);
            Log.e("PBOC Transceive", toHex(buffer.array()));
            byte[] bs = transceiveRaw(buffer.array());
            StatusResponse responce = new StatusResponse(bs);
            // Only the payload is logged, so a failed reply logs as empty.
            Log.e("PBOC receive", toHex(responce.getPayload()));
            return responce;
        }

        public final void connect() {
            try {
                // IsoDep must be connected before transceive can reach the card; a failure here is
                // swallowed and shows up later as failed statuses.
                isoDep.connect();
            } catch (Exception e) {
            }
        }

        public final byte[] transceiveRaw(final byte[] apdu) {
            try {
                // Any exception from the tag, such as a lost connection, becomes ERROR_STATUS, so
                // callers always get bytes back.
                return isoDep.transceive(apdu);
            } catch (Exception e) {
                return StatusResponse.ERROR_STATUS;
            }
        }
    }

    public static final class StatusResponse extends ApduResponse {
        public static final byte[] EMPTY_DATA = new byte[]{  };
        public static final byte[] ERROR_STATUS = new byte[] { 0x6F, 0x00 };

        public StatusResponse(final byte[] data) {
            // Replacing short input with ERROR_STATUS keeps at least two bytes in data, which
            // isSuccess relies on when it reads the last two.
            super((data == null || data.length < 2) ? ERROR_STATUS : data);
        }

        public final boolean isSuccess() {
            final int length = data.length;
            // The last two bytes form the status word: a reply ending 90 00 gives 0x9000 and
            // success, while ERROR_STATUS gives 0x6F00 and failure.
            final int sw = (data[length - 2] << 8) & 0xFF00 | data[length - 1] & 0xFF;
            return sw == 0x9000;
        }

        public final byte[] getPayload() {
            if (isSuccess()) {
                // On success the two status bytes are stripped; on failure no payload bytes are
                // returned at all.
                return Arrays.copyOfRange(data, 0, data.length - 2);
            } else {
                return EMPTY_DATA;
            }
        }
    }
}
