/*
 * An immutable pair of an HTTP status code and optional text. The one-argument constructor leaves
 * the content null.
 */
package model;

/**
 * Description: 上传请求的结果：HTTP 状态码和返回内容（或错误提示）
 */
public class ResponseResult {

    private final int code;
    private final String content;

    public ResponseResult(int code) {
        this(code, null);
    }

    public ResponseResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
