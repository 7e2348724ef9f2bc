/*
 * Holds one user action and formats it as a comma-separated log line. Fields are set once in the
 * constructor and read only by toString.
 */
package app.log2;

import util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 类名: LogRecord
 * 说明: 日志记录的实体
 *
 * 日志记录格式如下所示：
 *
 * 日志时间,用户ID,会话ID,用户模块,用户动作代码,附加信息1,附加信息2,附加信息3
 *
 * 附加信息最多保留20个字符
 */

public final class LogRecord {
    /** 用户ID */
    private String userId;
    /** 会话ID */
    private String sessionId;
    /** 内部模块名称, 比如按钮, 弹框等 */
    private String module;
    /** 动作内容, 比如点击, 返回等 */
    private String action;
    /** 动作的附加信息 */
    private String extra1, extra2, extra3;

    public LogRecord(String strUserId, String strSessionId,
                     String strModule, String strAction,
                     String strExtra1, String strExtra2, String strExtra3) {
        userId = strUserId;
        sessionId = strSessionId;
        module = strModule;
        action = strAction;
        extra1 = strExtra1;
        extra2 = strExtra2;
        extra3 = strExtra3;
    }



    @Override
    public final String toString() {
        // The timestamp is taken each time toString runs, not when the record is built, so
        // formatting a record twice gives two times. Each stamp is 17 digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String strTime = sdf.format(Calendar.getInstance().getTime());

        StringBuffer sb = new StringBuffer();
        sb.append(strTime)
        .append("," + userId)
        .append("," + sessionId)
        .append("," + module)
        .append("," + action)
        .append("," + ((StringUtil.isEmpty(extra1) || extra1.length() < 20) ? extra1 : extra1.substring(0, 20)))
        .append("," + ((StringUtil.isEmpty(extra2) || extra2.length() < 20) ? extra2 : extra2.substring(0, 20)))
        .append("," + ((StringUtil.isEmpty(extra3) || extra3.length() < 20) ? extra3 : extra3.substring(0, 20)));

        return sb.toString();
    }

}
