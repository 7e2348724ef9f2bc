/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.main.OnlineStateContentProvider
 * (the UIKit is not served here): the text describing an account's online state.
 */
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
