package upload;

/**
 * 上传错误日志
 */
public interface ErrorUploader {

    /**
     * @param message 日志内容（JSON串）
     * @return 上传成功返回true
     */
    boolean upload(String message);
}
