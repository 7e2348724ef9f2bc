package codec;

import java.nio.charset.StandardCharsets;

/**
 * The bytes of text.
 */
public class StringBytes {

    public static byte[] utf8Bytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
