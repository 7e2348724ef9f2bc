/*
 * Integer codes for a download state; 0, meaning not started, has no constant here.
 */
package download;

/**
 * 下载状态（0为未开始）
 */
public final class DownloadStates {

    public static final int success = 1;

    public static final int fail = 2;
}
