/*
 * Uploads the newest log file that is not today's, then deletes the older logs in the directory.
 * Files are ordered by name, which matches their age when names follow the yyyyMMdd.log pattern
 * used for today's file. startCleanAsync runs cleanOldLogs on a new thread through LogCleanTask.
 * The method is synchronized, so two runs on one instance never overlap.
 */
package app.log2;

import json.JsonException;
import json.JsonObject;
import upload.ErrorUploader;
import util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 类名: LogFileCleaner
 * 说明: 上传最近一个非当天的日志文件，并删除较旧的日志文件
 *
 * -------------------------------
 *
 * 上传的内容是一个JSON串，内容如下所示：
 * {"type":"id","error":"日志文件内容"}
 *
 */

public final class LogFileCleaner {

    private File logDir = null;
    private ErrorUploader uploader = null;

    /**
     * message ::= {
     *     type: "id",
     *     error: "日志文件内容"
     * }
     */
    private static String buildErrorJson(String errMsg) {
        // Builds the upload payload; if a put fails, an empty string is returned instead.
        JsonObject objErrMsg = new JsonObject();
        String strReturn = "";

        try {
            objErrMsg.put("type", "id");
            objErrMsg.put("error", errMsg);
        } catch(Exception e) {
            return strReturn;
        }

        strReturn = objErrMsg.toString();

        return strReturn;
    }



    public LogFileCleaner(String strDir, ErrorUploader errUploader) {
        logDir = new File(strDir);
        uploader = errUploader;
    }



    final synchronized void cleanOldLogs() throws JsonException {
        String strFileName;

        // A missing directory, a non-directory or an empty one ends the run with no upload.
        if(logDir == null) {
            return;
        }
        if(logDir.exists() == false || logDir.isDirectory() == false) {
            return;
        }
        String[] array = logDir.list();
        if(array.length == 0) {
            return;
        }

        ArrayList<String> listFiles = new ArrayList<>();
        for(String strName: array) {
            listFiles.add(strName);/*遍历日志目录下的日志文件*/
        }
        // After sorting, name order stands for age, with the newest file last.
        Collections.sort(listFiles);

        // Files at indexes i up to j−1 get deleted. j starts at the file count and drops by one to
        // spare today's file, and by one more if the upload fails. For sorted names [a, b, today],
        // j becomes 2 and b is uploaded; success deletes a and b, while failure deletes only a.
        int i = 0;
        int j = listFiles.size();

        String strLastFile = listFiles.get(listFiles.size() - 1);/*获取最后一个日志文件*/
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sfe = new SimpleDateFormat("yyyyMMdd");
        String strToday = sfe.format(today) + ".log";/*当天的日志文件名*/
        if(strToday.equals(strLastFile) == false) {/*判断最后一个文件是否为当天的日志*/
            strFileName = strLastFile;
        } else {
            // If today's log is the only file, nothing is uploaded or deleted.
            if(listFiles.size() < 2) {
                return;
            }

            strLastFile = listFiles.get(listFiles.size() - 2);/*得到非当天的日志*/
            strFileName = strLastFile;
            --j;/*不删除当天的日志*/
        }

        /*上传最近一个非当天的日志*/
        String strContent = FileUtil.readFile(logDir.getAbsolutePath(), strFileName);
        String strErrMsg = buildErrorJson(strContent);
        // After a successful upload the uploaded file is deleted too, since it sits at index j−1.
        if(uploader.upload(strErrMsg) == false) {/*日志的上传*/
            --j;/*如果上传失败，则保留该日志文件*/
        }

        for(; i < j; ++i) {/*删除旧的日志文件*/
            String strDelete = listFiles.get(i);
            new File(logDir, strDelete).delete();
        }
    }



    /**
     * 功能：开启日志清理线程
     **/
    public final void startCleanAsync() {
        Thread cleanThread = new Thread(new LogCleanTask(this));
        cleanThread.start();
    }
}
