/*
 * Reads a whole file in a directory into a UTF-8 string, and returns an empty string on any I/O
 * failure, such as a missing file.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public final class FileUtil {

    /**
     * 读取目录下一个文件的全部文本（UTF-8），读取失败返回空串
     */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int count;
            // A read may return fewer bytes than asked, so the loop runs until the buffer is full
            // or the stream ends; a 10-byte file read as 4 and then 6 fills it.
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
