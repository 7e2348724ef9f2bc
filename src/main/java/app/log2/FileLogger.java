/*
 * Appends tagged lines to one log file set up through static state. log and logThrowable both feed
 * into writeLines. configure must run first with a non-empty name and tag, or every write is
 * silently dropped. All methods share the class lock, so lines from different threads never
 * interleave.
 */
package app.log2;

import util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名: FileLogger
 * 说明: 将日志追加写入日志文件，超过50KB时覆盖重写
 *
 */

public final class FileLogger {

    private static String logDir = "";
    private static String logName = "";
    private static String tag = "";


    public static synchronized void log(String strInfo) {
        List<String> joBuffer = new ArrayList<>();
        joBuffer.add(strInfo);
        writeLines(joBuffer);
    }

    public static synchronized void configure(String strDir, String strName, String strTag) {
        logDir = strDir;
        logName = strName;
        tag = strTag;
    }

    public static synchronized void logThrowable(Throwable e) {
        List<String> joBuffer = new ArrayList<>();
        String strStack = "";

        // A null throwable still writes a line holding only the tag and an empty entry.
        if(e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            strStack = sw.toString();
        }
        joBuffer.add(strStack);

        writeLines(joBuffer);
    }

    private static synchronized void writeLines(List<String> buffers) {
        if(StringUtil.isEmpty(logName) || StringUtil.isEmpty(tag)) {
            return;
        }

        // Each line is the tag, then ", " before every entry, then a newline.
        StringBuffer sb = new StringBuffer();
        sb.append(tag);
        for(String strLine: buffers) {
            sb.append(", " + strLine);
        }
        sb.append("\n");

        try {
            File dir = new File(logDir);
            if(dir.exists() == false) {
                dir.mkdirs();
            }

            File logFile = new File(logDir, logName);
            if(logFile.exists() == false) {
                logFile.createNewFile();
            }

            long lSize = logFile.length();
            FileWriter fw = null;
            // If the file size plus the line's character count would pass 51200, the file is
            // truncated and restarts with this line alone. For example, a 51190-byte file plus a
            // 20-character line gives 51210, which forces a rewrite.
            if(lSize + sb.length() <= 50*1024) {
                fw = new FileWriter(logFile, true);
            } else {
                fw = new FileWriter(logFile);
            }

            try {
                fw.write(sb.toString());

                fw.flush();
            } finally {
                fw.close();
            }
        } catch(Exception e) {}
    }
}
