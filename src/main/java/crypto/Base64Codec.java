/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. The static block fills two lookup tables once. ENCODE_TABLE maps a 6-bit value to
 * its character, and DECODE_TABLE maps an ASCII code back to its 6-bit value, or to -1 for
 * anything else. encode walks the input three bytes at a time and pads the tail. decode first
 * strips whitespace with cleanArray, then checks each character with isData, and returns null
 * instead of throwing on bad input.
 */
package crypto;

public final class Base64Codec {

    /**
     * Indexed by character code 0–127, so a code must be bounds-checked before lookup, as isData
     * does.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    private static final char[] ENCODE_TABLE = new char[64];

    static {
        // Every slot starts at -1, so '=' and all other non-alphabet ASCII characters read as
        // invalid.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        // 'A'–'Z' (65–90) map to 0–25; for example 'T' (84) gives 19. Each slot is written once,
        // so the downward loop order does not matter.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        // Lowercase continues at 26, so 'u' (117) maps to 117 - 97 + 26 = 46.
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        // ENCODE_TABLE is the inverse of DECODE_TABLE: ENCODE_TABLE[DECODE_TABLE[c]] == c for each
        // alphabet character c.
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);

        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);

        ENCODE_TABLE[62] = (char) '+';
        ENCODE_TABLE[63] = (char) '/';
    }

    /**
     * Only space, CR, LF and tab are skipped; any other control character makes decode fail.
     */
    private static boolean isWhiteSpace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPad(char octect) {
        return (octect == '=');
    }

    /**
     * The < 128 test runs first so the table is never indexed past its end.
     */
    private static boolean isData(char octect) {
        return (octect < 128) && (DECODE_TABLE[octect] != -1);
    }

    public static String encode(byte pArray[]) {
        if (pArray == null) return null;
        int numberQuadruple = (pArray.length * 8) / (3 * 8);
        // Leftover bits after the full groups are 0, 8 or 16. For 4 input bytes: 32 / 24 = 1 group
        // and 32 % 24 = 8, so the output is 8 characters ending in '=='.
        int numberTriplet = pArray.length * 8 % (3 * 8);
        // Any remainder adds one more 4-character block, so the output length is a multiple of 4,
        // and an empty input gives an empty string.
        char[] encodedData = new char[(numberTriplet != 0) ?
                (numberQuadruple + 1) * 4 : numberQuadruple * 4];
        byte k, l, b1, b2, b3;
        byte val1, val2, val3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberQuadruple; i++) {
            b1 = pArray[dataIndex++];
            b2 = pArray[dataIndex++];
            b3 = pArray[dataIndex++];
            // l (b2's low 4 bits) and k (b1's low 2 bits) become the high bits of the third and
            // second output sextets.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // shift right without keeping the sign bits of negative bytes
            if ((b1 & 0x80) == 0)
                val1 = (byte) (b1 >> 2);
            else
                val1 = (byte) ((b1 >> 2) ^ 0xc0);
            // For b2 = (byte) 0xF0, b2 >> 4 is -1, and XOR with 0xf0 leaves 15 after the byte
            // cast: the unsigned high nibble.
            if ((b2 & 0x80) == 0)
                val2 = (byte) (b2 >> 4);
            else
                val2 = (byte) ((b2 >> 4) ^ 0xf0);
            if ((b3 & 0x80) == 0)
                val3 = (byte) (b3 >> 6);
            else
                val3 = (byte) ((b3 >> 6) ^ 0xfc);
            // For "Man" (77, 97, 110): 77>>2 = 19 'T'; 6 | (1<<4) = 22 'W'; (1<<2) | 1 = 5 'F';
            // 110 & 0x3f = 46 'u', giving "TWFu".
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) (val2 | (k << 4))];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) ((l << 2) | val3)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) (b3 & 0x3f)];
        }
        // One leftover byte gives its top 6 bits, then its low 2 bits followed by four zero bits,
        // then two pads.
        if (numberTriplet == 8) {
            b1 = pArray[dataIndex];
            k = (byte) (b1 & 0x03);
            if ((b1 & 0x80) == 0)
                val1 = (byte) (b1 >> 2);
            else
                val1 = (byte) ((b1 >> 2) ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) (k << 4)];
            encodedData[encodedIndex++] = (char) '=';
            encodedData[encodedIndex++] = (char) '=';
        } else if (numberTriplet == 16) {
            b1 = pArray[dataIndex++];
            b2 = pArray[dataIndex];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            if ((b1 & 0x80) == 0)
                val1 = (byte) (b1 >> 2);
            else
                val1 = (byte) ((b1 >> 2) ^ 0xc0);
            if ((b2 & 0x80) == 0)
                val2 = (byte) (b2 >> 4);
            else
                val2 = (byte) ((b2 >> 4) ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) (val2 | (k << 4))];
            encodedData[encodedIndex++] = ENCODE_TABLE[(int) (l << 2)];
            encodedData[encodedIndex++] = (char) '=';
        }
        return new String(encodedData);
    }

    /**
     * Moves the non-whitespace characters to the front in order and returns their count. Slots
     * past that count keep stale characters, so callers must read only up to the returned size.
     */
    private static int cleanArray(char[] pArray) {
        if (pArray == null) {
            return 0;
        }
        int size = pArray.length;
        int i = 0;
        int j = 0;
        int k = 0;
        for (; i < size; i++) {
            if (!isWhiteSpace(pArray[i])) {
                pArray[k++] = pArray[i];
                j++;
            }
        }
        return j;
    }

    public static byte[] decode(String pObj) {
        if (pObj == null) return null;
        char encodedData[] = pObj.toCharArray();
        int size = cleanArray(encodedData);
        if ((size % 4) != 0)
            return null;
        int numberQuadruple = (int) (size / 4);
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0)
            return new byte[0];
        // Sized for full blocks; when the last block has padding, the bytes are copied into a
        // shorter array below.
        byte decodedData[] = new byte[numberQuadruple * 3];
        byte b1, b2, b3, b4;
        char dataChar = 0;
        char padChar = 0;
        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // Every block but the last must hold four alphabet characters; a '=' here returns null.
        for (; i < numberQuadruple - 1; i++) {
            dataChar = encodedData[encodedIndex++];
            if (!isData((char) (dataChar)))
                return null;
            b1 = DECODE_TABLE[(int) dataChar];

            dataChar = encodedData[encodedIndex++];
            if (!isData((char) (dataChar)))
                return null;
            b2 = DECODE_TABLE[(int) dataChar];

            dataChar = encodedData[encodedIndex++];
            if (!isData((char) (dataChar)))
                return null;
            b3 = DECODE_TABLE[(int) dataChar];

            dataChar = encodedData[encodedIndex++];
            if (!isData((char) (dataChar)))
                return null;
            b4 = DECODE_TABLE[(int) dataChar];

            // Rebuilds 24 bits: b1's 6 bits plus b2's top 2, then b2's low 4 plus b3's top 4, then
            // b3's low 2 plus b4.
            decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[dataIndex++] =
                    (byte) (((b2 & 0x000f) << 4) | ((b3 >> 2) & 0x000f));
            decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
        }
        // the last quadruple may end with padding
        if (!isData((char) (dataChar = encodedData[encodedIndex++]))) {
            return null;
        }
        b1 = DECODE_TABLE[(int) dataChar];
        if (!isData((char) (dataChar = encodedData[encodedIndex++]))) {
            return null;
        }
        b2 = DECODE_TABLE[(int) dataChar];
        // The last two characters are read together to tell the three accepted endings apart: two
        // data characters, '==', or data then '='.
        dataChar = encodedData[encodedIndex++];
        padChar = encodedData[encodedIndex++];
        if (isData((char) (dataChar)) && isData((char) (padChar))) {
            b3 = DECODE_TABLE[(int) dataChar];
            b4 = DECODE_TABLE[(int) padChar];
            decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[dataIndex++] =
                    (byte) (((b2 & 0x000f) << 4) | ((b3 >> 2) & 0x000f));
            decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
            return decodedData;
        }
        // With '==' only one byte is encoded, and b2's unused low 4 bits must be zero. For
        // example, "TQ==" gives 19<<2 | 16>>4 = 77. Here dataIndex equals i * 3.
        if (isPad((char) (dataChar)) && isPad((char) (padChar))) {
            if ((b2 & 0x0f) != 0)
                return null;
            byte tmp[] = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
            return tmp;
        }
        // With one '=' two bytes are encoded, and b3's unused low 2 bits must be zero.
        if (!isPad((char) (dataChar)) && isPad((char) (padChar))) {
            b3 = DECODE_TABLE[(int) dataChar];
            if ((b3 & 0x3) != 0)
                return null;
            byte tmp[] = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
            tmp[dataIndex] = (byte) (((b2 & 0x000f) << 4) | ((b3 >> 2) & 0x000f));
            return tmp;
        }
        // Any other ending, such as '=' followed by a data character, is rejected.
        return null;
    }
}
