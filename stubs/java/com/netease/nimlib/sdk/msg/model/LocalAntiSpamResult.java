/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult (the SDK is
 * not served here): what the local anti-spam check found in a text. Operator 0: nothing matched;
 * 1: matched words were replaced (getContent is the masked text); 2: the text may not be sent;
 * 3: the text goes to the server's check.
 */
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
